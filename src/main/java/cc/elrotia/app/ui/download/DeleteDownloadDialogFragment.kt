/*
 * Confirmation dialog for deleting a downloaded file. It reads the target URL from its arguments,
 * or uses an empty string when none is given, and reports each button press through
 * AppEventReporter2. On confirm it hands the URL to the listener, which the caller must assign;
 * when it is null, confirming only reports the event.
 */
package cc.elrotia.app.ui.download

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import cc.elrotia.R
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.util.buildAlertDialog
import cc.elrotia.app.util.setDialogButtonStyle

class DeleteDownloadDialogFragment : DialogFragment() {

    companion object {
        private const val ARG_URL = "arg_url"
    }

    /**
     * Held only in memory, so it is not restored if the dialog is recreated.
     */
    var listener: DeleteDownloadListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val url =
            arguments?.getString(ARG_URL) ?: ""
        // Building needs a hosting activity; without one, or if the builder yields null, an
        // IllegalStateException is thrown.
        return activity?.buildAlertDialog()?.apply {
            setTitle(R.string.dialog_title_delete_file)
            setMessage(R.string.dialog_message_delete_file)
            setPositiveButton(R.string.delete) { _, _ ->
                AppEventReporter2.myFileClick("delete_sure")
                listener?.onConfirmDeleteDownload(url)
            }
            setNegativeButton(R.string.cancel) { _, _ ->
                AppEventReporter2.myFileClick("delete_cancel")
                dismiss()
            }
        }?.create()?.apply {
            // Applied after create() so the dialog's buttons already exist when they are styled.
            setDialogButtonStyle()
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    interface DeleteDownloadListener {
        fun onConfirmDeleteDownload(url: String)
    }
}
