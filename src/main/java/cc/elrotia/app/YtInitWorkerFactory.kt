/*
 * Builds a YtInitWorker, handing it a download manager from a provider and the shared-preferences
 * repository, both read from the component's singletonC.
 */
package cc.elrotia.app

import android.content.Context
import androidx.work.WorkerParameters
import cc.elrotia.app.worker.YtInitWorker
import cc.elrotia.app.worker.YtInitWorker_AssistedFactory

class YtInitWorkerFactory(
    private val component: DaggerApp_HiltComponents_SingletonC) : YtInitWorker_AssistedFactory {
    override fun create(appContext: Context, params: WorkerParameters): YtInitWorker {
        // The provider's get() runs on every create call.
        return YtInitWorker(appContext = appContext, params = params, dm = component
            .singletonC
            .bindDownloadManagerProvider
            .get(), repoSharedPref = component.singletonC.getSharedPreferencesRepo())
    }
}
