/*
 * Builds a YtGetInfoWorker from WorkManager's context and parameters, plus the download-record and
 * video-info repositories read from the component's singletonC.
 */
package cc.elrotia.app

import android.content.Context
import androidx.work.WorkerParameters
import cc.elrotia.app.worker.YtGetInfoWorker
import cc.elrotia.app.worker.YtGetInfoWorker_AssistedFactory

class YtGetInfoWorkerFactory(private val component: DaggerApp_HiltComponents_SingletonC): YtGetInfoWorker_AssistedFactory {
    /**
     * Same wiring as the default-format factory, but with no remote-config repository.
     */
    override fun create(appContext: Context, params: WorkerParameters): YtGetInfoWorker = YtGetInfoWorker(
        appContext = appContext,
        params = params,
        repoDownloadRecord = component
            .singletonC
            .downloadRecordRepository(),
        repoVideoInfo = component
            .singletonC
            .videoInfoRepository()
    )
}
