/*
 * Builds navigation requests for the four actions leaving the discover screen. Each data class
 * pairs a fixed action id with its argument values and packs them into a Bundle under fixed keys
 * whenever arguments is read. The companion factories return these objects typed only as
 * NavDirections. A caller hands the result to the navigation controller, which reads actionId and
 * arguments.
 */
package cc.elrotia.app.ui.discover

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections

import cc.elrotia.R
import cc.elrotia.app.dto.CategoryList

import java.io.Serializable

/**
 * The private constructor leaves the companion factories as the entry point at this level; the
 * nested classes can still be built directly.
 */
class DiscoverFragmentDirections private constructor() {
  data class ActionDiscoverToTopArtist(
    val category: String = "Top Artist",
    val displayName: String = "Top Artist",
    val imgUrl: String = "",
  ) : NavDirections {
    override val actionId: Int = R.id.action_discover_to_top_artist

    /**
     * A new Bundle is built on every read, so changing the returned Bundle does not change the
     * object; string values are stored even when empty.
     */
    override val arguments: Bundle
      get() {
      val result = Bundle()
      result.putString("category", this.category)
      result.putString("displayName", this.displayName)
      result.putString("imgUrl", this.imgUrl)
      return result
    }
  }

  data class ActionDiscoverToMusicPlaylist(
    val category: String = "Top tracks",
    val displayName: String = "Top tracks",
    val imgUrl: String = "",
  ) : NavDirections {
    override val actionId: Int = R.id.action_discover_to_music_playlist

    override val arguments: Bundle
      get() {
      val result = Bundle()
      result.putString("category", this.category)
      result.putString("displayName", this.displayName)
      result.putString("imgUrl", this.imgUrl)
      return result
    }
  }

  data class ActionDiscoverToMoreGenre(
    val genreList: CategoryList,
  ) : NavDirections {
    override val actionId: Int = R.id.action_discover_to_more_genre

    @Suppress("UNCHECKED_CAST")
    override val arguments: Bundle
      get() {
      val result = Bundle()
      // The check runs on the declared class, not the runtime object; Parcelable is tried first,
      // so a type implementing both is stored as Parcelable.
      if (Parcelable::class.java.isAssignableFrom(CategoryList::class.java)) {
        result.putParcelable("genre_list", this.genreList as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(CategoryList::class.java)) {
        result.putSerializable("genre_list", this.genreList as Serializable)
      } else {
        // Reached only when CategoryList implements neither interface, and then on every read of
        // arguments rather than at construction.
        throw UnsupportedOperationException("${CategoryList::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  data class ActionDiscoverToWebview(
    val argUrl: String = "",
    val argFrom: String = "",
    val argIsSearch3: Boolean = false,
  ) : NavDirections {
    override val actionId: Int = R.id.action_discover_to_webview

    override val arguments: Bundle
      get() {
      val result = Bundle()
      result.putString("argUrl", this.argUrl)
      result.putString("argFrom", this.argFrom)
      // Stored with putBoolean, so a false default is still written rather than left absent.
      result.putBoolean("argIsSearch3", this.argIsSearch3)
      return result
    }
  }

  public companion object {
    /**
     * The defaults repeat those of the data class, so a call with no arguments yields the same
     * values either way.
     */
    fun actionDiscoverToTopArtist(category: String = "Top Artist", displayName: String = "Top Artist", imgUrl: String = ""): NavDirections =
        ActionDiscoverToTopArtist(category, displayName, imgUrl)

    fun actionDiscoverToMusicPlaylist(category: String = "Top tracks", displayName: String = "Top tracks", imgUrl: String = ""): NavDirections =
        ActionDiscoverToMusicPlaylist(category, displayName, imgUrl)

    fun actionDiscoverToMoreGenre(genreList: CategoryList): NavDirections =
        ActionDiscoverToMoreGenre(genreList)

    public fun actionDiscoverToWebview(
      argUrl: String = "",
      argFrom: String = "",
      argIsSearch3: Boolean = false,
    ): NavDirections = ActionDiscoverToWebview(argUrl, argFrom, argIsSearch3)
  }
}
