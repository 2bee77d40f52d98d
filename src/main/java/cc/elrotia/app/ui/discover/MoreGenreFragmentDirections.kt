/*
 * Builds the navigation action from the genre screen to the playlist screen, packing the category,
 * display name and image URL as string arguments. The destination reads these values by key.
 */
package cc.elrotia.app.ui.discover

import android.os.Bundle

import androidx.navigation.NavDirections

import cc.elrotia.R

class MoreGenreFragmentDirections private constructor() {

    /**
     * The defaults apply only to arguments the caller leaves out, and an empty imgUrl is still
     * written into the bundle.
     */
    data class ActionGenreToPlaylist(
        val category: String = "Top tracks",
        val displayName: String = "Top tracks",
        val imgUrl: String = ""
    ) : NavDirections {
        override val actionId: Int = R.id.action_genre_to_playlist

        /**
         * A new Bundle is built on each read, and its keys must match the argument names the
         * destination expects.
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
    companion object {
        fun actionGenreToPlaylist(
            category: String = "Top tracks",
            displayName: String = "Top tracks",
            imgUrl: String = ""
        ): NavDirections =
            ActionGenreToPlaylist(
                category,
                displayName,
                imgUrl
            )
    }
}
