/*
 * Sends a local broadcast with a finished download's URI string through the worker's app context,
 * returning whether any receiver got it.
 */
package cc.elrotia.app.worker

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

internal suspend fun sendDownloadFinished(uriString: String, worker: YtDownloadWorker): Boolean {
    val intent = Intent("download_finished").putExtra("download_finished_uri", uriString)
    return LocalBroadcastManager.getInstance(worker.appContext).sendBroadcast(intent)
}
