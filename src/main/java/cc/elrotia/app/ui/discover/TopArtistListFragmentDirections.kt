/*
 * Describes the navigation action from the top artist list to the by-artist screen, pairing the
 * action id with a Bundle that holds "artist" and "avatar".
 */
package cc.elrotia.app.ui.discover

import android.os.Bundle
import androidx.navigation.NavDirections
import cc.elrotia.R

class TopArtistListFragmentDirections private constructor() {
    data class ActionTopArtistToMusicByArtist(
        val artist: String = "",
        val avatar: String = "",
    ) : NavDirections {
        override val actionId: Int = R.id.action_top_artist_to_music_by_artist

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("artist", this.artist)
                result.putString("avatar", this.avatar)
                return result
            }
    }

    companion object {
        fun actionTopArtistToMusicByArtist(artist: String = "", avatar: String = ""): NavDirections =
            ActionTopArtistToMusicByArtist(artist, avatar)
    }
}
