/*
 * Starts one-time background setup run by YtInitWorker. init prepares a directory under
 * noBackupFilesDir and picks a cache directory. It then hands the worker a remote-config URL, that
 * cache directory's path and a zip file name, and enqueues it as unique work. It returns the
 * enqueue operation's state as LiveData, or null when any exception is thrown, after logging it
 * and reporting it to Crashlytics.
 */
package cc.elrotia.app.util

import android.content.Context
import android.os.Environment

import androidx.lifecycle.LiveData
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Operation
import androidx.work.WorkManager

import cc.elrotia.app.worker.YtInitWorker

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import java.io.File

import timber.log.Timber

object InitEnv {
    fun init(context: Context): LiveData<Operation.State>? {

        return try {
            val baseDir = File(context.noBackupFilesDir, "youtubedl-android")
            if (!baseDir.exists()) {
                baseDir.mkdir()
            }

            // Fallback chain: external cache, then the app's external files dir, then the public
            // Downloads folder. Each is used only when the previous one is null.
            var cacheDir: File? = context.externalCacheDir
            if (cacheDir == null) {
                cacheDir = context.getExternalFilesDir(null)
            }
            if (cacheDir == null) {
                cacheDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            }

            // The URL is read at enqueue time, so a later remote-config change does not alter a
            // request that is already queued.
            val ytInitWorker = OneTimeWorkRequestBuilder<YtInitWorker>()
                .setInputData(
                    YtInitWorker.getInputData(
                        FirebaseRemoteConfig.getInstance().getString("library_url_0408"),
                        cacheDir!!.absolutePath,
                        "youtubedl-android.zip"
                    )
                )
                .build()

            // With KEEP, existing unfinished work under this unique name wins and this request is
            // dropped, so repeated init calls do not start a second run.
            val operation = WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    "worker_ytdlp_0408",
                    ExistingWorkPolicy.KEEP,
                    ytInitWorker
                )


            // This LiveData tracks the enqueueing of the request, not the worker's own result.
            return operation.state
        } catch (e: SecurityException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Timber.e("SecurityException: $e")

            null
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Timber.e("Exception: $e")
            null
        }

    }
}
