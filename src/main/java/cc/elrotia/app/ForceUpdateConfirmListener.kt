/*
 * Handles the confirm tap of the force-update dialog. With no network it only shows a toast.
 * Otherwise it deletes any file of the same name already in public Downloads, then starts the
 * download through the main activity.
 */
package cc.elrotia.app

import android.os.Environment
import cc.elrotia.R
import cc.elrotia.app.dto.OfflineUpdateInfo
import cc.elrotia.app.ui.dialog.ForceUpdateDialogFragment
import cc.elrotia.app.util.hasNetworkToDownload
import cc.elrotia.app.util.toast
import java.io.File

class ForceUpdateConfirmListener(
    private val fragment: ForceUpdateDialogFragment,
    private val updateInfo: OfflineUpdateInfo,
    private val mainActivity: MainActivity
) : ForceUpdateDialogFragment.AppUpdateListener {
    override fun onConfirm() {
        val activity = fragment.requireActivity()
        if (activity.hasNetworkToDownload().not()) {
            fragment.toast(R.string.toast_alert_no_network)
        } else {
            // The file name is the text after the last slash, so a URL ending in "/files/app.apk"
            // gives "app.apk".
            val fileName = updateInfo.url.split("/").last().trim()
            val targetPath = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName)
            if (targetPath.exists()) {
                targetPath.delete()
            }
            mainActivity.downloadUpdate(updateInfo)
        }
    }
}
