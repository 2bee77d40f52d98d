/*
 * Carries the single required SongEntity navigation argument to and from a Bundle under the key
 * "argSongEntity". toBundle chooses putParcelable or putSerializable by checking at run time which
 * interface SongEntity's class implements. fromBundle reads the same key back and throws
 * IllegalArgumentException when the key is missing or holds null. Both directions throw
 * UnsupportedOperationException if SongEntity implements neither interface.
 */
package cc.elrotia.app.ui.playlist

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import cc.elrotia.app.vo.SongEntity
import java.io.Serializable

data class AddToPlaylistFragmentArgs(
  val argSongEntity: SongEntity
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type implementing both interfaces is stored as Parcelable;
    // fromBundle's plain get reads back either form.
    if (Parcelable::class.java.isAssignableFrom(SongEntity::class.java)) {
      result.putParcelable("argSongEntity", this.argSongEntity as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SongEntity::class.java)) {
      result.putSerializable("argSongEntity", this.argSongEntity as Serializable)
    } else {
      throw UnsupportedOperationException(SongEntity::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AddToPlaylistFragmentArgs {
      // The class loader is set before any read so the Bundle can unmarshal the app's own
      // SongEntity class.
      bundle.setClassLoader(AddToPlaylistFragmentArgs::class.java.classLoader)
      val __argSongEntity : SongEntity?
      if (bundle.containsKey("argSongEntity")) {
        if (Parcelable::class.java.isAssignableFrom(SongEntity::class.java) ||
            Serializable::class.java.isAssignableFrom(SongEntity::class.java)) {
          __argSongEntity = bundle.get("argSongEntity") as SongEntity?
        } else {
          throw UnsupportedOperationException(SongEntity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__argSongEntity == null) {
          throw IllegalArgumentException("Argument \"argSongEntity\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"argSongEntity\" is missing and does not have an android:defaultValue")
      }
      return AddToPlaylistFragmentArgs(__argSongEntity)
    }
  }
}
