package cc.elrotia.app.worker

import android.content.Intent
import android.os.Bundle

import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Local broadcast carrying the stored download record that matches
 * the given url and format.
 */
internal suspend fun YtDownloadWorker.notifyLinkExpire(
    url: String,
    formatId: String,
    videoHeight: String,
    asr: Int
): Boolean {
    // Receivers must register for this exact action string to get the expired record.
    val intent = Intent("local_app_operation")
    val record = repoDownloadRecord.getRecord(url, formatId, videoHeight, asr)
    Bundle().apply {
        putParcelable("download_expired_record", record)
    }.let {
        intent.putExtra("download_expired_bundle", it)
    }
    // True only if at least one receiver was registered for the action.
    return LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent)
}
