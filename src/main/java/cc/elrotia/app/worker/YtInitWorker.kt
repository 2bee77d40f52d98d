/*
 * Downloads a zip archive with the platform DownloadManager as a foreground WorkManager job,
 * reports percent progress while polling, then unpacks the archive into the app's no-backup
 * directory. Callers build the input with getInputData and read KEY_RESULT or KEY_PROGRESS from
 * the output. A shared-preferences flag is cleared at the start and set to true only after
 * download and unzip both succeed. The extracted yt_dlp file's size is saved as its library
 * version.
 */
package cc.elrotia.app.worker

import android.app.DownloadManager
import android.content.Context
import android.database.Cursor
import android.net.Uri
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import cc.elrotia.R
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.util.unzip
import cc.elrotia.app.util.createForegroundInfo
import cc.elrotia.app.util.updateForegroundInfo
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.yausername.youtubedl_common.SharedPrefsHelper
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.io.File
import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * WorkManager supplies the context and parameters as assisted arguments, and Hilt injects the
 * DownloadManager and the preferences repository.
 */
@HiltWorker
class YtInitWorker @AssistedInject constructor(
    @Assisted private val appContext: Context,
    @Assisted private val params: WorkerParameters,
    private val dm: DownloadManager,
    private val repoSharedPref: SharedPreferencesRepository
) : CoroutineWorker (appContext, params)
{
    companion object {
        private const val KEY_URL = "key_url"
        private const val KEY_DESTINATION = "key_destination"
        private const val KEY_FILENAME = "key_filename"
        const val KEY_RESULT = "key_result"
        const val KEY_PROGRESS = "key_progress"

        const val NAME = "worker_ytdlp_0408"

        /**
         * Use this to build the input so that the keys match what doWork reads.
         */
        fun getInputData(url:String, destination:String, filename:String):Data = Data.Builder()
            .putString(KEY_URL, url)
            .putString(KEY_DESTINATION, destination)
            .putString(KEY_FILENAME, filename)
            .build()
    }

    // 解压后，咋们探测当前库的版本：实际是 ytdlp executable binary 的字节数
    private fun checkYtDlpLibrary() {
        // This is where the unzip step is expected to place the binary. If the file is absent, the
        // stored version is left unchanged.
        val cfgPath = File(File(File(appContext.noBackupFilesDir, "youtubedl-android"), "ytdlp"), "yt_dlp")
        if(cfgPath.exists()) {
            val ytDlpSize = cfgPath.length().toString()
            Timber.d("New library ytDlpSize:$ytDlpSize")
            SharedPrefsHelper.update(appContext, "ytDlpLibVersion", ytDlpSize)
        }
    }

    override suspend fun doWork(): Result {
        // The flag is cleared first, so any failed or interrupted run leaves it false.
        repoSharedPref.setInitialized(false) // 本次开始下载，重置状态
        // If any input is missing, the work fails before anything is enqueued.
        val url = inputData.getString(KEY_URL) ?: return Result.failure(workDataOf(KEY_RESULT to "no url input")) // 外壳函数传入的参数
        val destination = inputData.getString(KEY_DESTINATION) ?: return Result.failure(workDataOf(KEY_DESTINATION to "no destination input")) // 外壳函数传入的参数
        val filename = inputData.getString(KEY_FILENAME) ?: return Result.failure(workDataOf(KEY_RESULT to "no file name input")) // 外壳函数传入的参数

        val dlReq = DownloadManager.Request(Uri.parse(url))
        dlReq.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
        dlReq.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
        dlReq.setTitle(appContext.resources.getString(R.string.dialog_title_init_library))
        // This is the same file that is later unzipped and deleted.
        dlReq.setDestinationUri(Uri.fromFile(File(destination, filename)))

        val dlId = dm.enqueue(dlReq)
        val started_ts = System.currentTimeMillis()
        var dlQuery = DownloadManager.Query().setFilterById(dlId)
        var cursor : Cursor? = null

        try {
            // The worker goes to the foreground before polling starts, so the long wait runs with
            // an ongoing notification. The worker's own notification is visible even though the
            // download's is hidden.
            setForeground(createForegroundInfo(appContext, Int.MAX_VALUE, appContext.getString(R.string.dialog_title_init_library), ""))
            setProgress(workDataOf(KEY_PROGRESS to "0"))
            // Polls once a second. The loop ends only on success, a failed status, or an
            // exception.
            while (true) {
                cursor = dm.query(dlQuery)
                if(cursor.moveToFirst()) {
                    val bytesDownloadedSoFar = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                    val totalSizeBytes = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                    val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))

                    // For example, 512 of 2048 bytes gives 25.0, which is formatted as "25.00".
                    val progressInt = (Math.abs(bytesDownloadedSoFar).toFloat() * 100.0 / Math.abs(totalSizeBytes).toFloat())
                    // Locales that use a comma as the decimal separator would otherwise produce
                    // "25,00", which toFloat below cannot parse.
                    val progressStr = "%.2f".format(progressInt).replace(',', '.')
                    setProgress(workDataOf(KEY_PROGRESS to progressStr))
                    updateForegroundInfo(
                        appContext, Int.MAX_VALUE,
                        appContext.getString(R.string.dialog_title_init_library),
                        progressStr.toFloat()
                    )
                    if(status == DownloadManager.STATUS_SUCCESSFUL)
                        break
                    if(status == DownloadManager.STATUS_FAILED) {
                        cursor.close()
                        return Result.failure(workDataOf(KEY_RESULT to "download init file failed"))
                    }
                }
                // Each query opens a new cursor, so it is closed on every pass.
                cursor?.close()
                delay(1000)
            }
            cursor?.close()

            // 解压，返回错误的时候，下次重新下载!!!
            try {
                // An unzip error fails the work with the flag still false, so the next run
                // downloads again.
                val zipFile = File(destination, filename)
                unzip(zipFile, appContext.noBackupFilesDir.absolutePath)
                zipFile.delete()
                checkYtDlpLibrary()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                repoSharedPref.setInitialized(false)
                Timber.e("unzip error: $e")
                return Result.failure(workDataOf(KEY_RESULT to "unzip init file error: $e"))
            }

            // This is the only place where the flag becomes true.
            repoSharedPref.setInitialized(true)
            return Result.success()
        }
        catch (e: Exception) {
            // A coroutine CancellationException from delay is also an Exception, so cancellation
            // ends up here and is returned as a failure.
            FirebaseCrashlytics.getInstance().recordException(e)
            return Result.failure(workDataOf(KEY_RESULT to "Exception: $e"))
        }
    }
}
