/*
 * Shows a confirmation alert for deleting all search history. It hands the actual deletion to a
 * caller-supplied listener.
 */
package cc.elrotia.app.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import cc.elrotia.R
import cc.elrotia.app.util.buildAlertDialog
import cc.elrotia.app.util.setDialogButtonStyle

class DeleteAllSearchHistoryDialogFragment : DialogFragment() {

    /**
     * A plain field set by the caller, so it is not restored when the fragment is recreated and is
     * null then.
     */
    var listener: DeleteAllSearchHistoryListener? = null

    interface DeleteAllSearchHistoryListener {
        fun onConfirm()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = requireActivity().buildAlertDialog().apply {
            setTitle(R.string.dialog_title_delete_all_search_history)
            setMessage(R.string.dialog_message_delete_all_search_history)
            // With no listener set, confirming only closes the dialog.
            setPositiveButton(R.string.sure) { _, _ ->
                listener?.onConfirm()
            }
            setNegativeButton(R.string.cancel) { _, _ ->
                dismiss()
            }
        }.create()
        setDialogButtonStyle(dialog)
        return dialog
    }

    companion object
}
