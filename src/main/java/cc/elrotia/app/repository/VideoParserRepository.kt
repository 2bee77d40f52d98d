/*
 * Starts video downloads and parses video metadata. getVideo enqueues a YtDownloadWorker as unique
 * work and returns the enqueue state as a Flow. getVideoInfo runs youtube-dl for raw JSON, saves
 * it to outputFile, maps it to the app's VideoInfo and returns null on failure or when no formats
 * result.
 */
package cc.elrotia.app.repository

import android.content.Context
import androidx.lifecycle.asFlow
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Operation
import androidx.work.WorkManager
import cc.elrotia.app.VideoParserImpl
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.util.addAudioMP3List
import cc.elrotia.app.util.convertToMyVideoInfo
import cc.elrotia.app.vo.VideoInfo
import cc.elrotia.app.worker.YtDownloadWorker
import com.fasterxml.jackson.databind.ObjectMapper
import com.yausername.youtubedl_android.YoutubeDL
import com.yausername.youtubedl_android.YoutubeDLRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import timber.log.Timber
import java.io.File

class VideoParserRepository(
    context: Context,
    private val parser: VideoParserImpl,
    private val ioDispatcher: CoroutineDispatcher,
) {

    fun getVideo(
        worker: WorkManager,
        url: String,
        title: String,
        formatId: String,
        videoHeightSize: String,
        audioAsr: Int,
        fileExtension: String,
        downloadSource: String
    ): Flow<Operation.State> {
        // All seven parameters go into the request's input Data through
        // YtDownloadWorker.getInputData.
        val workRequest = OneTimeWorkRequestBuilder<YtDownloadWorker>().let {
            val builder = it.setInputData(
                YtDownloadWorker.getInputData(
                    url,
                    title,
                    formatId,
                    videoHeightSize,
                    audioAsr,
                    fileExtension,
                    downloadSource
                )
            )
            builder.build()
        }
        // Only url, formatId, height and audioAsr form the name. Title, extension and source are
        // left out. For example, "u" + "137" + "1080" + 4 gives "u13710804_download".
        val workUniqueName = url + formatId + videoHeightSize + audioAsr

        val uniqueWorkName = "${workUniqueName}_download"
        // With KEEP, a call whose name matches pending or running work leaves that work in place
        // and drops this request.
        val workOperation =
            worker.enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.KEEP, workRequest)

        // This reports the enqueue Operation's state, not download progress.
        return workOperation.state.asFlow().flowOn(Dispatchers.IO)
    }


    suspend fun getVideoInfo(
        url: String,
        outputFile: File,
        pidCallback: (pid: String) -> Unit
    ): VideoInfo? = withContext(ioDispatcher) {
        val startTime = System.currentTimeMillis()
        Timber.d("getVideoInfo, url: $url")

        val request = YoutubeDLRequest(url).apply {
            // Formats sort by codec, then height, audio sample rate and extension. A playlist URL
            // yields only its single video.
            addOption("--format-sort", "codec,height,asr,ext")
            addOption("--no-playlist")
        }
        try {

            // Blocks until youtube-dl finishes and hands its process id to pidCallback.
            val output = YoutubeDL.getInstance().getInfoRaw(request) { pidCallback(it) }
            // The file ends up existing and empty before the raw output is written.
            if (outputFile.exists()) {
                outputFile.writeText("")
            } else {
                outputFile.createNewFile()
            }
            Timber.d("VideoParserImpl output:$output")

            outputFile.writeText(output)

            val originVideoInfo = ObjectMapper().readValue(
                output,
                com.yausername.youtubedl_android.mapper.VideoInfo::class.java
            )

            // playlist do not support at this time
            val videoInfo = originVideoInfo.convertToMyVideoInfo(url)

            addAudioMP3List(videoInfo)
            // A null or empty videoFormats counts as failure: null is returned and no event is
            // reported.
            return@withContext if (videoInfo.videoFormats.isNullOrEmpty()) null else {
                // events-拿取格式后的耗时
                AppEventReporter2.reportParseEndEvent(((System.currentTimeMillis() - startTime) / 1000).toString(), url)
                videoInfo
            }
        } catch (e: Exception) {
            // Failures from youtube-dl, file I/O or JSON mapping all become null, like an empty
            // parse.
            Timber.e(e)
            return@withContext null
        }
    }
}
