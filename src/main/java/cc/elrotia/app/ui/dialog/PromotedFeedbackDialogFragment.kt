/*
 * Shows a feedback prompt dialog with bold positive and negative buttons coloured by selector
 * resources. The dialog is built and shown inside onCreateDialog, styled after showing, and then
 * returned to the DialogFragment.
 */
package cc.elrotia.app.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import cc.elrotia.R
import cc.elrotia.app.databinding.DialogPromotedFeedbackBinding
import cc.elrotia.app.util.buildAlertDialog
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PromotedFeedbackDialogFragment : Hilt_PromotedFeedbackDialogFragment() {
    private lateinit var binding: DialogPromotedFeedbackBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogPromotedFeedbackBinding.inflate(LayoutInflater.from(context))
        val dialog = requireActivity().buildAlertDialog().apply {
            setView(binding.root)
            // Both listeners are empty, so a tap only triggers AlertDialog's default dismissal.
            setPositiveButton(R.string.feedback_title) { dialogInterface, _ -> }
            setNegativeButton(R.string.cancel) { dialogInterface, _ -> }
        }.show()
        // getButton returns the buttons only after the dialog has been shown, which is why styling
        // follows show(). The null-safe calls skip a button that is absent.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.let {
            it.setTextAppearance(it.context, R.style.word_bold)
            it.setTextColor(it.resources.getColorStateList(R.color.selector_dialog_btn_positive))
        }
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.let {
            it.setTextAppearance(it.context, R.style.word_bold)
            it.setTextColor(it.resources.getColorStateList(R.color.selector_dialog_btn_negative))
        }
        // Tapping this image closes the dialog without going through either button.
        binding.imgToUse.setOnClickListener {
            dismiss()
        }
        return dialog
    }


    companion object {
        const val TAG = "PromotedFeedBackDialogFragment"
    }

}
