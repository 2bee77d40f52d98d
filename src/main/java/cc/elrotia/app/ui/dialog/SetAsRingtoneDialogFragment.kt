/*
 * Shows a dialog asking the user to allow setting a ringtone, and hands a Uri back to a listener
 * when they agree. newInstance stores the Uri in the fragment arguments. onCreateDialog reads it
 * back, and the positive button passes it to whatever listener the caller has set.
 */
package cc.elrotia.app.ui.dialog

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import cc.elrotia.R
import cc.elrotia.app.util.buildAlertDialog
import cc.elrotia.app.util.setDialogButtonStyle

class SetAsRingtoneDialogFragment : DialogFragment() {
    interface SetAsRingtoneListener {
        fun onConfirm(uri: Uri?)
    }

    var listener: SetAsRingtoneListener? = null

    companion object {
        private const val ARGS_URI = "args_uri"
        fun newInstance(uri: Uri) =
            SetAsRingtoneDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARGS_URI, uri)
                }
            }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This is null when the fragment was not built through newInstance, and the listener then
        // receives null.
        val uri: Uri? = arguments?.getParcelable<Uri>(ARGS_URI)
        return requireActivity().buildAlertDialog().apply {
            setTitle(R.string.ringtone_dialog_title)
            setMessage(R.string.ringtone_dialog_content)
            setPositiveButton(R.string.allow) { _, _ ->
                listener?.onConfirm(uri)
            }
            setNegativeButton(R.string.cancel) { _, _ -> dismiss() }
        }.create().apply { setDialogButtonStyle(this) }
    }
}
