/*
 * Carries the playlist that the playlist details screen needs, moving it into and out of a Bundle
 * under the key "argPlaylistEntity". toBundle stores it as Parcelable or Serializable, whichever
 * PlaylistEntity implements, and checks Parcelable first. fromBundle reads it back and throws on a
 * missing, null or unsupported value, so a round trip works only when both sides use the same key.
 */
package cc.elrotia.app.ui.playlist

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import cc.elrotia.app.vo.PlaylistEntity
import java.io.Serializable

data class PlaylistDetailsFragmentArgs(
  val argPlaylistEntity: PlaylistEntity
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The test is on the class, not the instance, so every call takes the same branch.
    if (Parcelable::class.java.isAssignableFrom(PlaylistEntity::class.java)) {
      result.putParcelable("argPlaylistEntity", this.argPlaylistEntity)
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
    fun fromBundle(bundle: Bundle): PlaylistDetailsFragmentArgs {
      // A Bundle needs the app's class loader to rebuild a custom type such as PlaylistEntity
      // after it has been unparceled.
      bundle.setClassLoader(PlaylistDetailsFragmentArgs::class.java.classLoader)
      val __argPlaylistEntity : PlaylistEntity?
      if (bundle.containsKey("argPlaylistEntity")) {
        if (Parcelable::class.java.isAssignableFrom(PlaylistEntity::class.java) ||
            Serializable::class.java.isAssignableFrom(PlaylistEntity::class.java)) {
          // A value of some other type under this key fails with ClassCastException at this cast.
          __argPlaylistEntity = bundle.get("argPlaylistEntity") as PlaylistEntity?
        } else {
          throw UnsupportedOperationException(PlaylistEntity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The cast to a nullable type lets an explicit null reach this check instead of failing at
        // the cast.
        if (__argPlaylistEntity == null) {
          throw IllegalArgumentException("Argument \"argPlaylistEntity\" is marked as non-null but was passed a null value.")
        }
      } else {
        // Unlike argPlaylistId in the directions, this argument has no default, so its absence is
        // an error.
        throw IllegalArgumentException("Required argument \"argPlaylistEntity\" is missing and does not have an android:defaultValue")
      }
      return PlaylistDetailsFragmentArgs(__argPlaylistEntity)
    }
  }
}
