/*
 * Builds a YtDownloadWorker from WorkManager's context and parameters plus the download-record
 * repository, which is fetched from the component's singletonC on each create call.
 */
package cc.elrotia.app

import android.content.Context
import androidx.work.WorkerParameters
import cc.elrotia.app.worker.YtDownloadWorker
import cc.elrotia.app.worker.YtDownloadWorker_AssistedFactory

class YtDownloadWorkerFactory(
    private val component: DaggerApp_HiltComponents_SingletonC) : YtDownloadWorker_AssistedFactory {
    override fun create(appContext: Context, params: WorkerParameters): YtDownloadWorker {
        return YtDownloadWorker(appContext = appContext, params = params, repoDownloadRecord = component
            .singletonC
            .downloadRecordRepository())
    }
}
