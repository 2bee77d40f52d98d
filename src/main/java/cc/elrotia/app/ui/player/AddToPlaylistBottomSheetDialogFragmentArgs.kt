/*
 * Carries one SongEntity argument between navigation destinations by writing it into a Bundle
 * under the key "argSongEntity" and reading it back. toBundle chooses Parcelable or Serializable
 * storage by checking the SongEntity class at runtime. fromBundle reads the same key and rejects a
 * missing or null value.
 */
package cc.elrotia.app.ui.player

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import cc.elrotia.app.vo.SongEntity
import java.io.Serializable

data class AddToPlaylistBottomSheetDialogFragmentArgs(
    val argSongEntity: SongEntity
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a SongEntity implementing both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(SongEntity::class.java)) {
            result.putParcelable("argSongEntity", this.argSongEntity as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SongEntity::class.java)) {
            result.putSerializable("argSongEntity", this.argSongEntity as Serializable)
        } else {
            throw UnsupportedOperationException(
                SongEntity::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddToPlaylistBottomSheetDialogFragmentArgs {
            // Setting the class loader lets the Bundle resolve the SongEntity class when it
            // unpacks the stored value.
            bundle.classLoader = AddToPlaylistBottomSheetDialogFragmentArgs::class.java.classLoader
            val __argSongEntity: SongEntity?
            if (bundle.containsKey("argSongEntity")) {
                if (Parcelable::class.java.isAssignableFrom(SongEntity::class.java) ||
                    Serializable::class.java.isAssignableFrom(SongEntity::class.java)
                ) {
                    // get returns the value whichever way it was stored; the nullable cast defers
                    // null handling to the check below.
                    __argSongEntity = bundle.get("argSongEntity") as SongEntity?
                } else {
                    throw UnsupportedOperationException(
                        SongEntity::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                if (__argSongEntity == null) {
                    throw IllegalArgumentException("Argument \"argSongEntity\" is marked as non-null but was passed a null value.")
                }
            } else {
                // There is no default value, so a bundle without the key cannot produce arguments.
                throw IllegalArgumentException("Required argument \"argSongEntity\" is missing and does not have an android:defaultValue")
            }
            return AddToPlaylistBottomSheetDialogFragmentArgs(__argSongEntity)
        }
    }
}
