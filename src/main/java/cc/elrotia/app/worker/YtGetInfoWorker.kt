/*
 * Fetches a video's metadata with youtube-dl as a background WorkManager job, caches the raw JSON
 * in a file, stores a converted copy and then sets the status of the matching download record.
 * That record is found by four values: url, format id, height string and audio rate. getInputData
 * packs them under the same keys that doWork reads back. While the fetch runs, the process id that
 * youtube-dl reports is saved on that record.
 */
package cc.elrotia.app.worker

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import cc.elrotia.app.repository.DownloadRecordRepository
import cc.elrotia.app.repository.VideoInfoRepository
import cc.elrotia.app.util.addAudioMP3List
import cc.elrotia.app.util.convertToMyVideoInfo
import cc.elrotia.app.util.createCacheInfo
import cc.elrotia.app.util.safeLaunch
import cc.elrotia.app.vo.DownloadStatus
import com.fasterxml.jackson.databind.ObjectMapper
import com.yausername.youtubedl_android.YoutubeDL
import com.yausername.youtubedl_android.YoutubeDLRequest
import com.yausername.youtubedl_android.mapper.VideoInfo
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

@HiltWorker
class YtGetInfoWorker @AssistedInject constructor(
    @Assisted val appContext: Context,
    @Assisted params: WorkerParameters,
    private val repoDownloadRecord: DownloadRecordRepository,
    private val repoVideoInfo: VideoInfoRepository
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {

        Timber.d("YtGetInfoWorker doWork")

        val url = inputData.getString("key_url")
        // Missing optional inputs fall back to an empty format id, a height of "0" and an audio
        // rate of 0. These defaults are still used to match the record.
        val formatId = inputData.getString("key_format_id") ?: ""
        val videoHeightSize = inputData.getString("key_video_height_size") ?: "0"
        val audioAsr = inputData.getInt("key_audio_asr", 0)

        // Without a url the work fails at once, with no request made and no record updated.
        if (url == null) {
            Timber.e("KEY_URL should not be null")
            return Result.failure(workDataOf(KEY_RESULT to "not url input"))
        }

        val request = YoutubeDLRequest(url).apply {
            // Formats are ranked by codec, then height, then audio sample rate, then extension.
            // --no-playlist limits a playlist link to its single video.
            addOption("--format-sort", "codec,height,asr,ext")
            addOption("--no-playlist")
        }

        Timber.d("get info worker url: $url")

        val cacheFile = appContext.createCacheInfo(url)

        return withContext(Dispatchers.IO) {
            try {
                // getInfoRaw blocks this IO thread and returns the raw JSON string. The callback
                // receives the process id and launches the record update without waiting for it.
                val info = YoutubeDL.getInstance().getInfoRaw(request) { processId ->
                    safeLaunch() {
                        Timber.d("get info worker process id: $processId")
                        repoDownloadRecord.updateProgressId(
                            url,
                            formatId,
                            videoHeightSize,
                            audioAsr,
                            processId
                        )
                    }
                }


                // write to file cache
                if(cacheFile.exists()) {
                    cacheFile.writeText("")
                } else {
                    cacheFile.createNewFile()
                }

                // writeText replaces any earlier content, so the cache holds only this fetch's
                // JSON.
                cacheFile.writeText(info)

                val defaultMapper = ObjectMapper()
                val videoInfo = defaultMapper.readValue(info, VideoInfo::class.java)
                val myVideoInfo = videoInfo.convertToMyVideoInfo(url)
                addAudioMP3List(myVideoInfo)
                // The info is stored before the format check, so a result later marked expired
                // still leaves its info row.
                repoVideoInfo.insert(myVideoInfo)

                // A result with no video formats marks the record EXPIRED and fails with a null
                // result value.
                if (myVideoInfo.videoFormats.isNullOrEmpty()) {
                    repoDownloadRecord.updateStatus(
                        url,
                        formatId,
                        videoHeightSize,
                        audioAsr,
                        DownloadStatus.EXPIRED.value
                    )
                    return@withContext Result.failure(workDataOf(KEY_RESULT to null))
                }

                repoDownloadRecord.updateStatus(
                    url,
                    formatId,
                    videoHeightSize,
                    audioAsr,
                    DownloadStatus.DOWNLOADING.value
                )

                Result.success()
            } catch (e: Exception) {
                // Any exception from the fetch, the parsing, the conversion or the repository
                // calls lands here. It marks the record EXPIRED and fails the work.
                Timber.e("Exception: $e")
                repoDownloadRecord.updateStatus(
                    url,
                    formatId,
                    videoHeightSize,
                    audioAsr,
                    DownloadStatus.EXPIRED.value
                )
                Result.failure(workDataOf(KEY_RESULT to null))
            }

        }
    }

    companion object {
        private const val KEY_RESULT = "key_result"

        /**
         * The keys written here must stay identical to the ones doWork reads, or the work fails or
         * matches the wrong record.
         */
        fun getInputData(
            url: String,
            formatId: String,
            videoHeightSize: String,
            audioAsr: Int
        ): Data {
            return Data.Builder()
                .putString("key_url", url)
                .putString("key_format_id", formatId)
                .putString("key_video_height_size", videoHeightSize)
                .putInt("key_audio_asr", audioAsr)
                .build()
        }
    }
}
