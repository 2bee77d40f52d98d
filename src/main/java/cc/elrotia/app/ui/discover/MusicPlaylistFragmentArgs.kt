/*
 * Moves three string navigation arguments for the playlist screen between a Bundle and a typed
 * object. toBundle writes each field under its own key and fromBundle reads those same keys back,
 * so the key strings in both methods must stay in step. Keys that are absent fall back to the
 * constructor defaults.
 */
package cc.elrotia.app.ui.discover

import android.os.Bundle
import androidx.navigation.NavArgs

data class MusicPlaylistFragmentArgs(
  val category: String = "Top tracks",
  val displayName: String = "Top tracks",
  val imgUrl: String = ""
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("category", this.category)
    result.putString("displayName", this.displayName)
    result.putString("imgUrl", this.imgUrl)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): MusicPlaylistFragmentArgs {
      bundle.classLoader = MusicPlaylistFragmentArgs::class.java.classLoader
      val __category : String
      // containsKey tells a missing key apart from a key stored with a null value: a missing key
      // gets the default "Top tracks", while a stored null throws IllegalArgumentException.
      if (bundle.containsKey("category")) {
        __category = bundle.getString("category") ?:
            throw IllegalArgumentException("Argument \"category\" is marked as non-null but was passed a null value.")
      } else {
        __category = "Top tracks"
      }
      val __displayName : String
      if (bundle.containsKey("displayName")) {
        __displayName = bundle.getString("displayName") ?:
            throw IllegalArgumentException("Argument \"displayName\" is marked as non-null but was passed a null value.")
      } else {
        __displayName = "Top tracks"
      }
      val __imgUrl : String
      if (bundle.containsKey("imgUrl")) {
        __imgUrl = bundle.getString("imgUrl") ?:
            throw IllegalArgumentException("Argument \"imgUrl\" is marked as non-null but was passed a null value.")
      } else {
        __imgUrl = ""
      }
      return MusicPlaylistFragmentArgs(__category, __displayName, __imgUrl)
    }
  }
}
