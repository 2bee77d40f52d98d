package cc.elrotia.app.util

import androidx.appcompat.app.AlertDialog
import cc.elrotia.R

/**
 * getButton returns the buttons only after the dialog is shown, so styling waits for the show
 * listener. This replaces any OnShowListener set earlier.
 */
fun setDialogButtonStyle(dialog: AlertDialog): AlertDialog {
    dialog.setOnShowListener {
        val positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        positive.setTextAppearance(positive.context, R.style.word_bold)
        positive.setTextColor(positive.resources.getColorStateList(R.color.selector_dialog_btn_positive))

        val negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        negative.setTextAppearance(negative.context, R.style.word_bold)
        negative.setTextColor(negative.resources.getColorStateList(R.color.selector_dialog_btn_negative))
    }
    return dialog
}
