/*
 * Shows a confirmation dialog for deleting a task. It reads a process id and an optional message
 * from its arguments. On confirm, it records the click and hands the id to the listener that the
 * host sets.
 */
package cc.elrotia.app.ui.download

import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import cc.elrotia.R
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.util.buildAlertDialog
import cc.elrotia.app.util.setDialogButtonStyle

class DeleteTaskDialogFragment : DialogFragment() {

    interface DeleteTaskListener {
        fun onConfirmDeleteTask(processId: String)
    }

    var listener: DeleteTaskListener? = null

    companion object {
        private const val ARG_PROCESS_ID = "arg_process_id"
        private const val ARG_MESSAGE = "arg_message"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing argument yields an empty process id, and that empty id is still passed to the
        // listener on confirm.
        val processId = arguments?.getString(ARG_PROCESS_ID) ?: ""
        val message = arguments?.getString(ARG_MESSAGE)
            ?: getString(R.string.dialog_message_delete_task)
        // run needs a host activity; when the fragment is detached this throws instead of building
        // a dialog.
        return activity?.run {
            val builder = buildAlertDialog()
            builder.setTitle(R.string.dialog_title_delete_task)
            builder.setMessage(message)
            builder.setPositiveButton(R.string.delete) { _, _ ->
                AppEventReporter2.myFileClick("delete_task_sure")
                // With no listener set, confirming only records the event.
                listener?.onConfirmDeleteTask(processId)
            }
            builder.setNegativeButton(R.string.cancel) { _, _ ->
                AppEventReporter2.myFileClick("delete_task_cancel")
                dismiss()
            }
            builder.create().apply {
                setDialogButtonStyle()
            }
        } ?: throw IllegalStateException("Activity cannot be null")


    }
}
