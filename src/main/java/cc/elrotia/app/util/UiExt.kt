package cc.elrotia.app.util

import android.content.Context
import android.view.LayoutInflater
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import cc.elrotia.R
import cc.elrotia.app.databinding.ItemPlaylistToastBinding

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

@JvmName("setDialogButtonStyleExt")
fun AlertDialog.setDialogButtonStyle(): AlertDialog = setDialogButtonStyle(this)

/**
 * The builder every dialog of the app starts from; the caller sets the content and calls
 * create(), then styles the buttons with setDialogButtonStyle.
 */
fun Context.buildAlertDialog(): AlertDialog.Builder = AlertDialog.Builder(this)

@JvmName("buildAlertDialogFor")
fun buildAlertDialog(context: Context): AlertDialog.Builder = context.buildAlertDialog()

fun Context.toast(@StringRes resId: Int) {
    Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
}

/**
 * Needs an attached fragment: requireContext throws otherwise.
 */
fun Fragment.toast(@StringRes resId: Int) {
    requireContext().toast(resId)
}

@JvmName("toastFor")
fun toast(context: Context, @StringRes resId: Int) = context.toast(resId)

@JvmName("toastFor")
fun toast(fragment: Fragment, @StringRes resId: Int) = fragment.toast(resId)

/**
 * A short toast drawn with the item_playlist_toast layout, used for playlist and favorite
 * messages.
 */
fun Context.toastPlaylist(message: String) {
    val binding = ItemPlaylistToastBinding.inflate(LayoutInflater.from(this))
    binding.textToast.text = message
    Toast(this).apply {
        duration = Toast.LENGTH_SHORT
        @Suppress("DEPRECATION")
        view = binding.root
        show()
    }
}

@JvmName("toastPlaylistFor")
fun toastPlaylist(context: Context, message: String) = context.toastPlaylist(message)
