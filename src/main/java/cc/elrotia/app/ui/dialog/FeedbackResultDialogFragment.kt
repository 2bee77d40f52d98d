/*
 * Shows a one-button dialog confirming that feedback was sent, and tells an optional listener
 * whenever the dialog is dismissed, whether by its button or any other way.
 */
package cc.elrotia.app.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import cc.elrotia.R
import cc.elrotia.app.util.buildAlertDialog
import cc.elrotia.app.util.setDialogButtonStyle

class FeedbackResultDialogFragment : DialogFragment() {

    companion object

    interface FeedbackResultListener {
        fun onDismiss()
    }

    /**
     * Assigned by the caller; being a plain field, it is not restored if the fragment is
     * recreated.
     */
    var listener: FeedbackResultListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = activity?.let {
            buildAlertDialog(it).apply {
                setTitle(R.string.feedback_submit_success_title)
                setMessage(R.string.feedback_submit_success_description)
                setPositiveButton(R.string.feedback_submit_success_btn) { _, _ -> dismiss() }
            }.create()?.apply {
                setDialogButtonStyle(this)
            }
        }
        // With no attached activity, no dialog can be built, so this throws instead.
        return dialog ?: throw IllegalStateException("Activity cannot be null")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
    }
}
