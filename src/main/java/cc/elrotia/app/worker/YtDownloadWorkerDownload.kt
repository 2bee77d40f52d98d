/*
 * Runs one yt-dlp download inside a WorkManager worker and mirrors its progress into the
 * download-record repository, keyed by url, formatId, videoHeight and asr. The worker first goes
 * foreground under a random notification id. YoutubeDL.execute then feeds a progress callback that
 * launches repository writes on the given scope, and a process callback that starts a one-second
 * polling loop which destroys the process when the record disappears or turns PAUSE or EXPIRED.
 * After execution, the stored or last-seen progress decides between FINISHED with a completion
 * notification and PAUSE with a failure result. Each caught exception maps to a status and a
 * reported failure reason.
 */
package cc.elrotia.app.worker

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri

import androidx.work.ListenableWorker
import androidx.work.workDataOf

import cc.elrotia.R
import cc.elrotia.app.MainActivity
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.util.createForegroundInfo
import cc.elrotia.app.util.getFileFromRecord
import cc.elrotia.app.util.hasNetworkToDownload
import cc.elrotia.app.util.showDownloadCompleteNotification
import cc.elrotia.app.vo.DownloadStatus

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.yausername.youtubedl_android.YoutubeDL
import com.yausername.youtubedl_android.YoutubeDLException
import com.yausername.youtubedl_android.YoutubeDLRequest

import java.io.File

import kotlin.jvm.internal.Ref
import kotlin.random.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * The record for this key must already exist: the polling loop kills the process at once when it
 * is null, and the completion check reads it back. The scope has to stay active for the whole
 * call, because the progress writes and the polling loop are launched on it.
 */
internal suspend fun YtDownloadWorker.downloadWithYoutubeDL(
    scope: CoroutineScope,
    url: String,
    title: String,
    request: YoutubeDLRequest,
    formatId: String,
    videoHeight: String,
    asr: Int,
    isYoutubeSource: Boolean,
    fileExtension: Ref.ObjectRef<String>
): ListenableWorker.Result {
    try {
        Timber.d("worker get url: $url")

        // The id falls in 1..29999 because the upper bound is exclusive, and the same id is passed
        // to showDownloadCompleteNotification later.
        val notificationId = Random.nextInt(1, 30000)
        setForeground(
            createForegroundInfo(
                applicationContext,
                notificationId,
                title,
                applicationContext.getString(R.string.downloading)
            )
        )

        // 下载进度
        var downloadProgress = 0.0f
        // Makes sure the DOWNLOADING status is written only once, together with the first saved
        // progress value.
        var statusUpdatedFlag = false

        val response = YoutubeDL.execute(
            request,
            { progress, eta, line ->
                val progressChanged = downloadProgress != progress
                // Saves only on a change, and then on the first report, on whole tens or at 100.
                // For example, 3.4 is saved first, 5.1 is skipped, 20.3 and 20.7 are both saved
                // since each truncates to 20, and a repeated 20.7 is skipped.
                val shouldSaveInDb = progressChanged && (progress.toInt() % 10 == 0 || progress == 100.00f || !statusUpdatedFlag)
                if (shouldSaveInDb) {
                    downloadProgress = progress
                    // Copies the var so the launched coroutine writes the value seen now, not a
                    // later callback's value.
                    val savedProgress = downloadProgress
                    // Launched and not awaited, so this write may finish after execute returns.
                    scope.launch {
                        repoDownloadRecord.updateProgress(
                            url,
                            formatId,
                            videoHeight,
                            asr,
                            savedProgress
                        )
                    }
                    if (!statusUpdatedFlag) {
                        scope.launch {
                            repoDownloadRecord.updateStatus(
                                url,
                                formatId,
                                videoHeight,
                                asr,
                                DownloadStatus.DOWNLOADING.value
                            )
                        }
                        statusUpdatedFlag = true
                    }
                }
            },
            { process ->
                scope.launch(Dispatchers.IO) {
                    // 定时监测status，暂停或者过期时杀掉youtubeDL执行的process
                    while (true) {
                        // Runs on IO once per second until a stop condition appears in the stored
                        // status.
                        val record = repoDownloadRecord.getRecord(url, formatId, videoHeight, asr)
                        val killFlag = record == null ||
                            record.status == DownloadStatus.PAUSE.value ||
                            record.status == DownloadStatus.EXPIRED.value
                        if (killFlag) {
                            Timber.d("killFlag:${killFlag}")
                            process.destroy()
                            break
                        }
                        // Stops polling without killing the process. After execute returns, the
                        // loop also ends once this function writes FINISHED or PAUSE.
                        if (record?.status == DownloadStatus.FINISHED.value) {
                            break
                        }
                        delay(1000)
                    }
                }
            }
        )

        Timber.d("finish response: ${response.out}")

        // 这里拦截403错误
        if (response.err.contains("HTTP Error 403: Forbidden")) {
            // Routes a 403 in stderr to the YoutubeDLException handler, which marks the record
            // EXPIRED.
            throw YoutubeDLException(response.err)
        }

        // 如果下载进度是100，则转到下载完成处理
        var processFinished = false
        val downloadedRecord = repoDownloadRecord.getRecord(url, formatId, videoHeight, asr)
        if (downloadedRecord != null) {
            // Treated as done if the progress hit exactly 100 (stored, or seen here: the launched
            // write may not have landed yet) or the output says the file already existed, since no
            // progress may be reported in that case.
            val hasDownloaded = downloadedRecord.progress == 100.00f || downloadProgress == 100.00f ||
                response.out.contains("has already been downloaded")
            Timber.d("file : ${downloadedRecord.title}, progress: ${downloadedRecord.progress}, hasDownloaded: $hasDownloaded")
            if (hasDownloaded) {
                // The FINISHED write below also ends the polling loop.
                notifyFileSaved(getFileFromRecord(appContext, downloadedRecord))
                delay(1500)
                repoDownloadRecord.updateStatus(
                    url,
                    formatId,
                    videoHeight,
                    asr,
                    DownloadStatus.FINISHED.value
                )
                processFinished = true
            }
        }

        // This is reached when the process was killed by a status change or ended without reaching
        // 100. The reason recorded is "Network is not available" when hasNetworkToDownload fails,
        // and "user pause" otherwise.
        if (!processFinished) {
            val failReason = if (!appContext.hasNetworkToDownload()) {
                Timber.d("network is not available")
                "Network is not available"
            } else {
                "user pause"
            }
            repoDownloadRecord.updateStatus(
                url,
                formatId,
                videoHeight,
                asr,
                DownloadStatus.PAUSE.value
            )
            reportDownloadResult("false", failReason)
            return ListenableWorker.Result.failure()
        }

        // 文件路径
        var downloadedFile: File? = null
        // Reads the record again for the file path. If it is gone, filePath stays null and no
        // finish broadcast is sent.
        val record = repoDownloadRecord.getRecord(url, formatId, videoHeight, asr)
        record?.let {
            downloadedFile = getFileFromRecord(appContext, it)
        }

        val filePath = downloadedFile?.absolutePath
        Timber.d("filePath:$filePath")

        // 跳转到播放界面
        val intent = Intent(appContext, MainActivity::class.java)
        intent.putExtra("ARG_FILE_PATH", filePath)

        // With request code 0 and FLAG_UPDATE_CURRENT, every completion notification built here
        // shares one PendingIntent, whose extras are replaced by the latest file path.
        val pendingIntent = PendingIntent.getActivity(
            appContext,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // 显示下载完成通知
        showDownloadCompleteNotification(
            appContext,
            notificationId,
            title,
            appContext.resources.getString(R.string.resource_downloaded),
            pendingIntent
        )
        AppEventReporter2.push("push_show")

        withContext(Dispatchers.Main) {
            // Sends the file URI string to sendDownloadFinished on the main thread.
            downloadedFile?.let { sendDownloadFinished(Uri.fromFile(it).toString(), this@downloadWithYoutubeDL) }
        }

        // 上报下载完成事件
        reportDownloadResult("true", "")

        return ListenableWorker.Result.success()
    } catch (ex: YoutubeDLException) {
        Timber.e("YoutubeDLException: $ex")

        var status = DownloadStatus.PAUSE.value
        // Tells an expired link apart from other yt-dlp failures. Throwable.toString includes the
        // message thrown above.
        if (ex.toString().contains("HTTP Error 403: Forbidden")) {
            status = DownloadStatus.EXPIRED.value
        }
        repoDownloadRecord.updateStatus(
            url, formatId, videoHeight, asr, status
        )

        // 通知链接过期
        if (status == DownloadStatus.EXPIRED.value) {
            // The expiry notice is sent only for the EXPIRED case, on the main thread.
            withContext(Dispatchers.Main) {
                notifyLinkExpire(
                    url, formatId, videoHeight, asr
                )
            }
        }
        reportDownloadResult("false", "YoutubeDLException: $ex")
        // Returns the exception text under "key_result" so observers of the work can read it.
        return ListenableWorker.Result.failure(workDataOf("key_result" to ex.toString()))
    } catch (ex: InterruptedException) {
        FirebaseCrashlytics.getInstance().recordException(ex)
        Timber.e("InterruptedException: $ex")
        // An interrupted run is stored as PAUSE, the same as an ordinary stop.
        repoDownloadRecord.updateStatus(
            url, formatId, videoHeight, asr,
            DownloadStatus.PAUSE.value
        )
        reportDownloadResult("false", "InterruptedException: $ex")
        return ListenableWorker.Result.failure(workDataOf("key_result" to ex.toString()))
    } catch (ex: Exception) {
        FirebaseCrashlytics.getInstance().recordException(ex)

        repoDownloadRecord.updateStatus(
            url, formatId, videoHeight, asr,
            DownloadStatus.PAUSE.value
        )

        Timber.e("exception: $ex")
        reportDownloadResult("false", ex.toString())

        // Re-initialises YoutubeDL after this error so a later run can succeed. This run still
        // returns failure.
        if (ex.toString().contains("instance not initialized")) {
            YoutubeDL.init(appContext)
        }
        return ListenableWorker.Result.failure()
    }
}
