/*
 * Asks the user to confirm downloading a new app version. The download itself is started by the
 * listener the caller supplies.
 */
package cc.elrotia.app.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import cc.elrotia.R
import cc.elrotia.app.util.buildAlertDialog
import cc.elrotia.app.util.setDialogButtonStyle

class DownloadUpdateDialogFragment : DialogFragment() {

    var listener: DownloadUpdateListener? = null

    interface DownloadUpdateListener {
        fun onConfirmDownload()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = requireActivity().buildAlertDialog().apply {
            setMessage(R.string.dialog_message_download_new_version)
            // If the listener is null, for example after the fragment is recreated, confirming
            // only closes the dialog.
            setPositiveButton(R.string.sure) { _, _ ->
                listener?.onConfirmDownload()
            }
            setNegativeButton(R.string.cancel) { _, _ ->
                dismiss()
            }
        }.create()

        // The button style is applied after create(), to the dialog object that is returned.
        setDialogButtonStyle(dialog)

        return dialog
    }

    companion object
}
