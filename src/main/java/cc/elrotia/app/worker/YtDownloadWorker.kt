/*
 * Runs a WorkManager background job that reads a URL, title, format and quality from its input
 * data. It builds a youtube-dl request with a format selector and an output path, then hands the
 * request to downloadWithYoutubeDL on the IO dispatcher. Callers build the input with
 * getInputData, whose keys are the ones doWork reads back. A missing URL, title or file extension
 * ends the job with a failure result and a download_end event. The report item is filled in during
 * doWork and sent by reportDownloadResult.
 */
package cc.elrotia.app.worker

import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.webkit.MimeTypeMap
import android.webkit.URLUtil

import androidx.core.content.FileProvider
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.report.DownloadReportItem
import cc.elrotia.app.repository.DownloadRecordRepository
import cc.elrotia.app.util.abr2ReadableString
import cc.elrotia.app.util.createFilename
import cc.elrotia.app.util.getDownloadDir
import cc.elrotia.app.util.isAudio
import cc.elrotia.app.util.isYoutubeUrl
import cc.elrotia.app.util.safeLaunch

import com.yausername.youtubedl_android.YoutubeDL
import com.yausername.youtubedl_android.YoutubeDLRequest

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import java.io.File
import java.util.Locale

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * Downloads a media file with youtube-dl and reports the result.
 */
@HiltWorker
class YtDownloadWorker @AssistedInject constructor(
    @Assisted val appContext: Context,
    @Assisted params: WorkerParameters,
    val repoDownloadRecord: DownloadRecordRepository
) : CoroutineWorker(appContext, params) {

    companion object {
        const val SUFFIX_WORKER_DOWNLOAD = "_download"
        const val KEY_PROGRESS = "key_progress"

        /**
         * Packs the parameters under the private keys that doWork reads; a null title or file
         * extension is stored as absent, so doWork fails the job for it.
         */
        fun getInputData(
            url: String,
            title: String?,
            formatId: String,
            videoHeightSize: String,
            audioAsr: Int,
            fileExtension: String?,
            downloadSource: String
        ): Data = Data.Builder()
            .putString(KEY_URL, url)
            .putString(KEY_TITLE, title)
            .putString(KEY_FORMAT_ID, formatId)
            .putString(KEY_VIDEO_HEIGHT_SIZE, videoHeightSize)
            .putInt(KEY_AUDIO_ASR, audioAsr)
            .putString(KEY_FILE_EXTENSION, fileExtension)
            .putString(KEY_DOWNLOAD_SOURCE, downloadSource)
            .build()

        private const val KEY_URL = "key_url"
        private const val KEY_TITLE = "key_title"
        private const val KEY_FORMAT_ID = "key_format_id"
        private const val KEY_VIDEO_HEIGHT_SIZE = "key_video_height_size"
        private const val KEY_AUDIO_ASR = "key_audio_asr"
        private const val KEY_FILE_EXTENSION = "key_file_extension"
        private const val KEY_DOWNLOAD_SOURCE = "key_download_source"
    }

    // Collected for the app event reporter
    private var downloadReportItem = DownloadReportItem()

    /**
     * Delegates to the top-level util function of the same name, passing the app context.
     */
    private fun getDownloadDir(): File = getDownloadDir(appContext)

    /**
     * Builds a content URI for the file through the FileProvider authority and sends two
     * broadcasts with it. It then asks MediaScannerConnection to scan the absolute path with a
     * MIME type found from that URI, and the scan callback ignores its result.
     */
    fun notifyFileSaved(file: File) {
        val context = appContext
        Timber.d("notifyImageFileSaved file path: ${file.absolutePath}")

        val uri = FileProvider.getUriForFile(
            context,
            "cc.elrotia.fileprovider",
            file
        )

        context.sendBroadcast(Intent("com.android.camera.NEW_PICTURE", uri))
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))

        // A content URI takes its type from the content resolver; any other scheme looks up the
        // lowercased URL extension in MimeTypeMap.
        val mimeType = if (uri.scheme == "content") {
            context.contentResolver.getType(uri)
        } else {
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase(Locale.getDefault()))
        }
        Timber.d("File mimeType: $mimeType")
        MediaScannerConnection.scanFile(
            context.applicationContext, arrayOf(file.absolutePath), arrayOf(mimeType) // mimeTypes
        ) { _, _ -> }
    }

    /**
     * Stores the outcome in the shared report item and sends the collected fields as one
     * download_end event. When called from the early returns in doWork, the source, type, domain
     * and URL fields have not been set yet.
     */
    fun reportDownloadResult(successState: String, fail: String) {
        downloadReportItem.apply {
            reason = fail
            successful = successState
        }
        AppEventReporter2.sendEvent(
            "download_end",
            mapOf(
                "from" to downloadReportItem.source,
                "selected_type" to downloadReportItem.selectedType,
                "isMusic" to downloadReportItem.isMusic,
                "domain" to downloadReportItem.domain,
                "url" to downloadReportItem.url,
                "reason" to downloadReportItem.reason,
                "successful" to downloadReportItem.successful
            )
        )
    }

    override suspend fun doWork(): Result {
        val url =
            inputData.getString(KEY_URL) ?: return run {
                Timber.d("KEY_URL should not be null")
                reportDownloadResult("false", "KEY_URL should not be null")
                // Each input failure puts a short reason under key_result in the output data.
                Result.failure(workDataOf("key_result" to "no url input"))
            }

        val title =
            inputData.getString(KEY_TITLE) ?: return run {
                Timber.e("KEY_TITLE should not be null")
                reportDownloadResult("false", "KEY_TITLE should not be null")
                Result.failure(workDataOf("key_result" to "no title input"))
            }

        // An absent format id becomes empty, which sends request building to the height or bitrate
        // selectors below.
        val formatId = inputData.getString(KEY_FORMAT_ID).orEmpty()

        // "0" means no video height was selected
        val videoHeightSize = inputData.getString(KEY_VIDEO_HEIGHT_SIZE) ?: "0"

        val audioAsr = inputData.getInt(KEY_AUDIO_ASR, 0)

        // The final file format; "mp3" is turned into "m4a" for the output name below
        var fileExtension = inputData.getString(KEY_FILE_EXTENSION) ?: return run {
            Timber.e("KEY_FILE_EXTENSION should not be null")
            reportDownloadResult("false", "KEY_FILE_EXTENSION should not be null")
            Result.failure(workDataOf("key_result" to "no file extension input"))
        }

        val isYoutubeSource = isYoutubeUrl(url)
        Timber.d("isYoutubeSource: $isYoutubeSource")

        val downloadSource = inputData.getString(KEY_DOWNLOAD_SOURCE).orEmpty()
        // Labels the choice for the report; for example, height "720" with extension "mp4" gives
        // "720P - MP4", and with no height the bitrate text is used.
        val selectedType = if (videoHeightSize == "0") {
            "${abr2ReadableString(audioAsr)} - ${fileExtension.uppercase()}"
        } else {
            "${videoHeightSize}P - ${fileExtension.uppercase()}"
        }

        // for app report -------------------------------------------------------
        downloadReportItem.apply {
            source = downloadSource
            this.selectedType = selectedType
            isMusic = isAudio(fileExtension).toString()
            // Records the URL host when the URL is valid and has one; otherwise the whole URL
            // string stands as the domain.
            domain = if (URLUtil.isValidUrl(url)) {
                try {
                    val uri = Uri.parse(url)
                    uri.host ?: url
                } catch (e: Exception) {
                    Timber.e("getUrlDomain error, url: $url")
                    url
                }
            } else {
                url
            }
            this.url = url
        }
        // for app report -------------------------------------------------------

        val request = YoutubeDLRequest(url)

        // A non-blank format id takes priority over height and bitrate; for mp3, the readable
        // bitrate is also passed as the audio quality.
        if (formatId.isNotBlank()) {
            if (fileExtension == "mp3") {
                // Audio: extract it and convert to mp3
                request.addOption("-f", formatId)
                request.addOption("-x")
                request.addOption("--audio-quality", abr2ReadableString(audioAsr).toString())
                Timber.d("Audio mp3 quality: ${abr2ReadableString(audioAsr).toString()}")
                request.addOption("--audio-format", "mp3")
            } else {
                // Video: the selected format plus the worst audio, else the best single file
                request.addOption("-f", "${formatId}+wa/b")
            }
        } else {
            // Without a format id, height "720" with mp4 gives "bv*[ext=mp4][height<=720]+wa/b",
            // and bitrate 128 with m4a gives "ba[ext=m4a][abr=128]/ba*". When neither is set, the
            // selector uses only the extension.
            if (videoHeightSize != "0") {
                request.addOption("-f", "bv*[ext=${fileExtension}][height<=$videoHeightSize]+wa/b")
            } else if (audioAsr != 0) {
                request.addOption("-f", "ba[ext=${fileExtension}][abr=${audioAsr}]/ba*")
            } else {
                request.addOption("-f", "ba[ext=${fileExtension}]/ba*")
            }
        }

        // This runs after the options are built, so the request still asks for mp3 while the
        // output name uses m4a.
        if (fileExtension == "mp3") {
            fileExtension = "m4a"
        }

        // Quality tag for the filename: "720P" for a height, the readable bitrate for audio, or
        // null when neither was chosen.
        val bitrate = if (videoHeightSize != "0") "${videoHeightSize}P" else
            if (audioAsr != 0) abr2ReadableString(audioAsr) else null

        with(request.options.options) {
            put("--no-mtime", null)  // don't take the file time from the server
            put("--no-playlist", null)  // don't download an entire playlist
        }
        val filename = createFilename(title, fileExtension, bitrate)
        val ytOutputFilePath = "${getDownloadDir().absolutePath}/$filename"

        request.options.options.put("-o", ytOutputFilePath)

        // Runs the download on the IO dispatcher and returns its Result as the work result; the
        // extension goes in as a mutable object reference holding the value after the mp3 rename.
        return withContext(Dispatchers.IO) {
            downloadWithYoutubeDL(
                this, url, title, request, formatId, videoHeightSize, audioAsr, isYoutubeSource,
                Ref.ObjectRef<String>().apply { element = fileExtension }
            )
        }
    }
}
