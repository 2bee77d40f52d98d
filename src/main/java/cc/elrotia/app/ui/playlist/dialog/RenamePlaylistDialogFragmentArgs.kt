/*
 * Carries the single required playlist argument for the rename dialog and moves it into and out of
 * a Bundle under the key argPlaylistEntity. toBundle stores the entity as Parcelable or
 * Serializable, depending on which interface PlaylistEntity implements, and checks Parcelable
 * first. fromBundle reads it back under the same key and throws IllegalArgumentException when the
 * key is missing or holds null.
 */
package cc.elrotia.app.ui.playlist.dialog

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import cc.elrotia.app.vo.PlaylistEntity
import java.io.Serializable

data class RenamePlaylistDialogFragmentArgs(val argPlaylistEntity: cc.elrotia.app.vo.PlaylistEntity) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The check is made on the class, not on the instance, so every call takes the same branch,
    // and Parcelable wins when both interfaces apply.
    if (Parcelable::class.java.isAssignableFrom(PlaylistEntity::class.java)) {
      result.putParcelable("argPlaylistEntity", this.argPlaylistEntity as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PlaylistEntity::class.java)) {
      result.putSerializable("argPlaylistEntity", this.argPlaylistEntity as Serializable)
    } else {
      throw UnsupportedOperationException(PlaylistEntity::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RenamePlaylistDialogFragmentArgs {
      // Setting the class loader before reading lets the Bundle rebuild the app's own
      // PlaylistEntity class.
      bundle.setClassLoader(RenamePlaylistDialogFragmentArgs::class.java.classLoader)
      val __argPlaylistEntity : cc.elrotia.app.vo.PlaylistEntity?
      if (bundle.containsKey("argPlaylistEntity")) {
        if (Parcelable::class.java.isAssignableFrom(PlaylistEntity::class.java) ||
            Serializable::class.java.isAssignableFrom(PlaylistEntity::class.java)) {
          __argPlaylistEntity = bundle.get("argPlaylistEntity") as cc.elrotia.app.vo.PlaylistEntity?
        } else {
          throw UnsupportedOperationException(PlaylistEntity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected just like a missing key, so the
        // returned args always hold a non-null entity.
        if (__argPlaylistEntity == null) {
          throw IllegalArgumentException("Argument \"argPlaylistEntity\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"argPlaylistEntity\" is missing and does not have an android:defaultValue")
      }
      return RenamePlaylistDialogFragmentArgs(__argPlaylistEntity)
    }
  }
}
