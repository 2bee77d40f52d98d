/*
 * Resolves a video URL into its format list and picks one format for download, using the NewPipe
 * extractor when remote config enables it for the URL and youtube-dl otherwise. It also falls back
 * to youtube-dl when the extractor throws. Either path stores the parsed info through the video
 * info repository. It swaps the pending download record keyed by the input format values for a new
 * record keyed by the chosen format, and marks that record DOWNLOADING. On success it returns the
 * URL, title and chosen format keys as output data. The mutable fields carry the chosen format and
 * the youtube-dl process id across lambdas.
 */
package cc.elrotia.app.worker

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.repository.DownloadRecordRepository
import cc.elrotia.app.repository.FirebaseRemoteConfigRepository
import cc.elrotia.app.repository.VideoInfoRepository
import cc.elrotia.app.util.addAudioMP3List
import cc.elrotia.app.util.convertToMyVideoInfo
import cc.elrotia.app.util.createCacheInfo
import cc.elrotia.app.util.filterFormatList
import cc.elrotia.app.util.isNewPipeLibraryEnabled
import cc.elrotia.app.util.killProcess
import cc.elrotia.app.vo.DownloadRecord
import cc.elrotia.app.vo.DownloadStatus
import cc.elrotia.app.vo.VideoInfo
import com.fasterxml.jackson.databind.ObjectMapper
import com.yausername.youtubedl_android.YoutubeDL
import com.yausername.youtubedl_android.YoutubeDLRequest
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.stream.StreamInfo
import timber.log.Timber

@HiltWorker
class YtGetInfoWithDefaultFormatWorker @AssistedInject constructor(
    @Assisted val appContext: Context,
    @Assisted params: WorkerParameters,
    private val repoDownloadRecord: DownloadRecordRepository,
    private val repoVideoInfo: VideoInfoRepository,
    private val remoteConfigRepository : FirebaseRemoteConfigRepository,

    ) : CoroutineWorker(appContext, params) {
    /**
     * KEY_RESULT is the only key put in failure output, where it is null or a short reason.
     */
    companion object {
        private const val JOB_TIMEOUT = 3 * 60 * 1000L
        private const val KEY_RESULT = "key_result"
    }

    /**
     * These four fields hold the chosen format's keys, written inside the selection lambda and
     * read back for the status update and the success output.
     */
    var downloadFormatId = ""
    var downloadVideoHeight =  "0"
    var downloadAsr =  0
    var downloadExt =  ""
    /**
     * Holds the id reported by youtube-dl's process callback, so the catch block can kill that
     * process; it stays empty if the callback never fires.
     */
    var processId = ""

    override suspend fun doWork(): Result {
        Timber.d("YtGetInfoWithDefaultFormatWorker doWork")
        // A missing URL is the only failure returned before any repository work, so no record is
        // touched in that case.
        val originUrl = inputData.getString("key_url") ?: run {
            Timber.e("KEY_URL should not be null")
            return Result.failure(workDataOf(
                KEY_RESULT to "not url input"))
        }
        var url = originUrl
        // When the extractor is enabled, everything from "&list" onward is cut off, so for example
        // "v=abc&list=PL1" becomes "v=abc". The request, the cache file and every record lookup
        // below then use the shortened URL.
        if (isNewPipeLibraryEnabled(remoteConfigRepository, originUrl)) {
            val idx = originUrl.indexOf("&list")
            url = if (idx != -1) {
                originUrl.substring(0, idx)
            } else {
                originUrl // If "&list" is not found, return the original URL
            }
        }
        // These three values identify the record created before this worker ran; delete and
        // updateProgressId find it by URL plus these keys.
        val convertFormatId = inputData.getString("key_format_id") ?: ""
        val convertVideoHeight = inputData.getString("key_video_height_size") ?: "0"
        val convertAsr = inputData.getInt("key_audio_asr", 0)
        val request = YoutubeDLRequest(url)
        // Sorting by codec, then height, asr and ext sets the order of formats in the returned
        // info, and the fallback choice below depends on that order.
        request.addOption("--format-sort","codec,height,asr,ext")
        request.addOption("--no-playlist")
        Timber.d("get info worker url: $url, originUrl:$originUrl")

        val fileCache = appContext.createCacheInfo(url) // Use to save the video info
        var videoInfoLibrary: VideoInfo? = null //Use for NewPipe library
        // Use the NewPipe library when it is enabled for this url
        if (isNewPipeLibraryEnabled(remoteConfigRepository, url)) {
            val calStartTime = System.currentTimeMillis()
            // Any extractor exception leaves streamInfo null, so videoInfoLibrary stays null and
            // control falls through to the youtube-dl path below.
            val streamInfo = try{
                StreamInfo.getInfo(NewPipe.getService(0), url)
            }catch (e:Exception){
                Timber.e("Devon getVideoInfo exception:$e")
                AppEventReporter2.reportNewPipeLibraryEvent(e.toString())
                null
            }
            val calEndTime = System.currentTimeMillis()
            Timber.d("Devon Library convert time:${calEndTime - calStartTime}")
            if(streamInfo != null){
                val availableFormatList = filterFormatList(streamInfo)
                videoInfoLibrary = VideoInfo(url, streamInfo.name, "", streamInfo.duration.toInt(),
                    "", "", streamInfo.thumbnailUrl, availableFormatList.toMutableList())
                addAudioMP3List(videoInfoLibrary) //Add MP3 List

                repoVideoInfo.insert(videoInfoLibrary!!)
            }

        }

        if(videoInfoLibrary != null) {
            videoInfoLibrary?.let {
                // The first format whose abr equals the requested asr wins. Otherwise
                // reversed().first() takes the last format in the list. For example, with abrs
                // [128, 160] and a requested asr of 0, the 160 entry is chosen.
                var videoFormat = it.videoFormats?.find { it.abr == convertAsr }
                if (videoFormat == null) {
                    if (it.videoFormats != null && it.videoFormats!!.size > 0) {
                        videoFormat = it.videoFormats!!.reversed().first()
                    }
                }
                Timber.d("Current videoFormat: $videoFormat")
                // Insert the first record before the YouTube normal process
                videoFormat?.let { vf ->
                    repoDownloadRecord.insert(
                        DownloadRecord(
                            it.originUrl, it.title, it.thumbnail,
                            System.currentTimeMillis(), 0f, DownloadStatus.CONVERTING.value, vf.formatId, vf.height.toString(),
                            vf.abr, vf.ext, isFromIntent = false,
                            downloadFrom = "recommend", duration = it.duration)
                    )
                    repoDownloadRecord.delete(url, convertFormatId, convertVideoHeight, convertAsr)

                    downloadFormatId = vf.formatId
                    downloadVideoHeight = vf.height.toString()
                    downloadAsr = vf.abr
                    downloadExt = vf.ext
                }

                // The return statements inside this let are non-local returns from doWork, because
                // let is inline. So on this path the youtube-dl branch never runs.
                if (it.videoFormats.isNullOrEmpty()|| videoFormat == null) {
                    repoDownloadRecord.delete(url, convertFormatId, convertVideoHeight, convertAsr)

                    return Result.failure(
                        workDataOf(
                            KEY_RESULT to null
                        )
                    )
                }
                // The status update looks up the new record by the chosen format's keys, not by
                // the input keys.
                repoDownloadRecord.updateStatus(url, downloadFormatId, downloadVideoHeight, downloadAsr, DownloadStatus.DOWNLOADING.value)
                return Result.success(
                    workDataOf(
                        "key_url" to url,
                        "key_title" to it.title,
                        "key_format_id" to downloadFormatId,
                        "key_video_height_size" to downloadVideoHeight,
                        "key_audio_asr" to downloadAsr,
                        "key_file_extension" to downloadExt,
                    )
                )
            }
        }

        // Timing starts only for the youtube-dl path and is reported as elapsed seconds once
        // parsing succeeds.
        var startTime = System.currentTimeMillis()

        return withContext(Dispatchers.IO) {
            try {
                // The callback launches a child coroutine in the withContext scope, so withContext
                // does not finish until that coroutine has stored the pid on the original record.
                val videoInfo = YoutubeDL.getInfoRaw(request) { pid ->
                    launch {
                        Timber.d("Get info worker process id: $pid")

                        processId = pid

                        repoDownloadRecord.updateProgressId(
                            url,
                            convertFormatId,
                            convertVideoHeight,
                            convertAsr,
                            pid
                        )
                    }
                }
                // The cache file is created if missing, and the later writeText replaces any older
                // contents with the raw JSON.
                fileCache.run {
                    if(exists()) {
                        writeText("")
                    }else{
                        createNewFile()
                    }

                    writeText(videoInfo)
                }

                // The raw JSON is parsed into youtube-dl's own VideoInfo type and then converted
                // to the app's VideoInfo keyed by the request URL.
                val videoInfoCasted =
                    ObjectMapper().readValue(
                        videoInfo,
                        com.yausername.youtubedl_android.mapper.VideoInfo::class.java
                    )

                val videoInfoCustom =
                    videoInfoCasted.convertToMyVideoInfo(url)
                addAudioMP3List(videoInfoCustom)

                repoVideoInfo.insert(videoInfoCustom)

                // Format choice, record swap and failure handling match the extractor branch
                // above; return@withContext exits the IO block with the result.
                var videoFormat = videoInfoCustom.videoFormats?.find { it.abr == convertAsr }
                if (videoFormat == null) {
                    if (videoInfoCustom.videoFormats != null && videoInfoCustom.videoFormats!!.size > 0) {
                        videoFormat = videoInfoCustom.videoFormats?.reversed()?.first()
                    }
                }
                Timber.d("Current videoFormat: $videoFormat")
                // Insert the first record before the YouTube normal process
                videoFormat?.let {
                    repoDownloadRecord.insert(
                        DownloadRecord(
                            videoInfoCustom.originUrl, videoInfoCustom.title, videoInfoCustom.thumbnail,
                            System.currentTimeMillis(), 0f, DownloadStatus.CONVERTING.value, it.formatId, it.height.toString(),
                            it.abr, it.ext, isFromIntent = false,
                            downloadFrom = "recommend", duration = videoInfoCustom.duration)
                    )
                    repoDownloadRecord.delete(url, convertFormatId, convertVideoHeight, convertAsr)

                    downloadFormatId = it.formatId
                    downloadVideoHeight = it.height.toString()
                    downloadAsr = it.abr
                    downloadExt = it.ext
                }

                if (videoInfoCustom.videoFormats.isNullOrEmpty()|| videoFormat == null) {
                    repoDownloadRecord.delete(url, convertFormatId, convertVideoHeight, convertAsr)
                    return@withContext Result.failure(
                        workDataOf(
                            KEY_RESULT to null
                        )
                    )
                }

                repoDownloadRecord.updateStatus(
                    url,
                    downloadFormatId,
                    downloadVideoHeight,
                    downloadAsr,
                    DownloadStatus.DOWNLOADING.value
                )
                // Integer division truncates, so 2500 ms is reported as "2".
                AppEventReporter2.reportParseEndEvent(
                    ((System.currentTimeMillis() - startTime) / 1000).toString(),
                    url
                )

                return@withContext Result.success(
                    workDataOf(
                        "key_url" to url,
                        "key_title" to videoInfoCustom.title,
                        "key_format_id" to downloadFormatId,
                        "key_video_height_size" to downloadVideoHeight,
                        "key_audio_asr" to downloadAsr,
                        "key_file_extension" to downloadExt,
                    )
                )


            }catch (e: Exception){
                // Any exception from fetching, file writing, parsing or the repository calls ends
                // here.
                Timber.e("Exception: $e")

                // The original record is removed and the youtube-dl process started for this URL
                // is killed by the id captured in the callback.
                repoDownloadRecord.delete(url, convertFormatId, convertVideoHeight, convertAsr)
                killProcess(processId)

                return@withContext Result.failure(
                    workDataOf(
                        KEY_RESULT to null
                    )
                )
            }

        }
    }
}
