/*
 * Builds a DbMigrationWorker by hand from the context and parameters WorkManager supplies, plus
 * the download-record repository read from the component's singletonC.
 */
package cc.elrotia.app

import android.content.Context
import androidx.work.WorkerParameters
import cc.elrotia.app.worker.DbMigrationWorker
import cc.elrotia.app.worker.DbMigrationWorker_AssistedFactory

class DbMigrationWorkerFactory (private val component: DaggerApp_HiltComponents_SingletonC):DbMigrationWorker_AssistedFactory{
    override fun create(
        appContext: Context,
        params: WorkerParameters
    ): DbMigrationWorker {
        // Each create call builds a new worker and fetches the repository again.
        return DbMigrationWorker(
            appContext = appContext, params = params, repoDownloadRecord = component
                .singletonC
                .downloadRecordRepository()
        )
    }
}
