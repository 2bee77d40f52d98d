/*
 * Defines a closed set of two Parcelable singleton cases that travel as the dialog's argType
 * argument.
 */
package cc.elrotia.app.ui.dialog

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
sealed class WhatsNewDialogType : Parcelable {

    @Keep
    @Parcelize
    object UpdatedUser : WhatsNewDialogType()

    @Keep
    @Parcelize
    object OldUser : WhatsNewDialogType()
}
