/*
 * Holds the two navigation arguments of the what's-new dialog and converts them to and from a
 * Bundle under the keys "argType" and "argUpdateInfo". fromBundle requires both keys to be
 * present, while toBundle writes both keys, so a Bundle made by toBundle always has every key that
 * fromBundle checks for. For each key, the Parcelable or Serializable check is made on the
 * declared class, not on the stored value.
 */
package cc.elrotia.app.ui.dialog

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import cc.elrotia.app.dto.OfflineUpdateInfo
import java.io.Serializable

/**
 * argType must not be null, but argUpdateInfo may be; even so, its key must still be in the
 * Bundle.
 */
data class WhatsNewDialogFragmentArgs(
        val argType: WhatsNewDialogType,
        val argUpdateInfo: OfflineUpdateInfo?
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): WhatsNewDialogFragmentArgs {
            // Setting the class loader lets bundle.get rebuild Parcelable values of this app's own
            // classes, such as WhatsNewDialogType, when it unparcels them.
            bundle.classLoader = WhatsNewDialogFragmentArgs::class.java.classLoader
            val __argType: WhatsNewDialogType
            if (bundle.containsKey("argType")) {
                // WhatsNewDialogType is Parcelable, so this test passes and the
                // UnsupportedOperationException branch below is not reached for it.
                if (Parcelable::class.java.isAssignableFrom(WhatsNewDialogType::class.java) ||
                        Serializable::class.java.isAssignableFrom(WhatsNewDialogType::class.java)) {
                    // If the key is present but holds null, this throws, because argType is
                    // non-null.
                    __argType =
                            bundle.get("argType") as WhatsNewDialogType? ?: throw IllegalArgumentException("Argument \"argType\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(WhatsNewDialogType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"argType\" is missing and does not have an android:defaultValue")
            }
            val __argUpdateInfo: OfflineUpdateInfo?
            if (bundle.containsKey("argUpdateInfo")) {
                if (Parcelable::class.java.isAssignableFrom(OfflineUpdateInfo::class.java) ||
                        Serializable::class.java.isAssignableFrom(OfflineUpdateInfo::class.java)) {
                    // Unlike argType, a stored null is accepted here and passed through as-is.
                    __argUpdateInfo =
                            bundle.get("argUpdateInfo") as OfflineUpdateInfo?
                } else {
                    throw UnsupportedOperationException(OfflineUpdateInfo::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // This throws even though the value is nullable, so whoever builds the Bundle must
                // put the key explicitly, even when the value is null.
                throw IllegalArgumentException("Required argument \"argUpdateInfo\" is missing and does not have an android:defaultValue")
            }
            return WhatsNewDialogFragmentArgs(__argType, __argUpdateInfo)
        }
    }

    fun toBundle(): Bundle {
        val __result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(WhatsNewDialogType::class.java)) {
            // argType is a WhatsNewDialogType, which is Parcelable, so it is always written with
            // putParcelable.
            __result.putParcelable("argType", this.argType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(WhatsNewDialogType::class.java)) {
            __result.putSerializable("argType", this.argType as Serializable)
        } else {
            throw UnsupportedOperationException(WhatsNewDialogType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(OfflineUpdateInfo::class.java)) {
            // The nullable cast lets a null argUpdateInfo still be written under its key, which is
            // what later lets fromBundle pass its missing-key check.
            __result.putParcelable("argUpdateInfo", this.argUpdateInfo as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(OfflineUpdateInfo::class.java)) {
            __result.putSerializable("argUpdateInfo", this.argUpdateInfo as Serializable?)
        } else {
            throw UnsupportedOperationException(OfflineUpdateInfo::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return __result
    }
}
