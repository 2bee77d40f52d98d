/*
 * Builds a YtGetInfoWithDefaultFormatWorker, wiring in the download-record repository, the
 * video-info repository and a remote-config repository, all pulled from the component's singletonC
 * when create runs.
 */
package cc.elrotia.app

import android.content.Context
import androidx.work.WorkerParameters
import cc.elrotia.app.worker.YtGetInfoWithDefaultFormatWorker
import cc.elrotia.app.worker.YtGetInfoWithDefaultFormatWorker_AssistedFactory

class YtGetInfoWithDefaultFormatWorkerFactory(private val component: DaggerApp_HiltComponents_SingletonC):
    YtGetInfoWithDefaultFormatWorker_AssistedFactory {
    /**
     * The remote-config repository comes through a provider's get(), while the other two
     * repositories come from accessor methods.
     */
    override fun create(appContext: Context, params: WorkerParameters): YtGetInfoWithDefaultFormatWorker = YtGetInfoWithDefaultFormatWorker(
        appContext = appContext,
        params = params,
        repoDownloadRecord = component
            .singletonC
            .downloadRecordRepository(),
        repoVideoInfo = component
            .singletonC
            .videoInfoRepository(),
        remoteConfigRepository = component.singletonC.provideFirebaseRemoteConfigRepositoryProvider.get()
    )
}
