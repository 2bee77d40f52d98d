/*
 * Receives download broadcasts and installs an update only when the broadcast's download id equals
 * the update download id held by meViewModel.
 */
package cc.elrotia.app

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class DownloadReceiver(private val activity: MainActivity) : BroadcastReceiver() {
  override fun onReceive(context: Context?, intent: Intent?) {
    // A missing extra gives -1, and a null intent gives null.
    val id = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
    val updateId = activity.meViewModel.getUpdateDownloadReferenceId()
    // A null id returns early, as does any id that differs from the stored one.
    if (id == null || id != updateId) {
      return
    }
    activity.installUpdate(id)
  }
}
