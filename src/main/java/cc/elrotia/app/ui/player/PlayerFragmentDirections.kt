/*
 * Builds the navigation actions that leave the player screen: one carries no arguments, and the
 * other packs a SongEntity into a Bundle under "argSongEntity".
 */
package cc.elrotia.app.ui.player

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import cc.elrotia.R
import cc.elrotia.app.vo.SongEntity
import java.io.Serializable

/**
 * The private constructor keeps callers on the companion factory functions.
 */
class PlayerFragmentDirections private constructor() {
    data class ActionPlayerToAddToPlaylist(
        val argSongEntity: SongEntity
    ) : NavDirections {
        override val actionId: Int = R.id.action_player_to_add_to_playlist

        override val arguments: Bundle
                @Suppress("CAST_NEVER_SUCCEEDS")
                get() {
                    val result = Bundle()
                    // This check runs each time arguments is read, and Parcelable is tried before
                    // Serializable, so a type implementing both is stored as a Parcelable.
                    if (Parcelable::class.java.isAssignableFrom(SongEntity::class.java)) {
                        result.putParcelable("argSongEntity", this.argSongEntity as Parcelable)
                    } else if (Serializable::class.java.isAssignableFrom(SongEntity::class.java)) {
                        result.putSerializable("argSongEntity", this.argSongEntity as Serializable)
                    } else {
                        // A SongEntity implementing neither interface makes reading arguments
                        // throw, while constructing the action still succeeds.
                        throw UnsupportedOperationException(SongEntity::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum.")
                    }
                    return result
                }
    }

    companion object {
        fun actionPlayerToMusicList(): NavDirections = ActionOnlyNavDirections(R.id.action_player_to_music_list)

        fun actionPlayerToAddToPlaylist(argSongEntity: SongEntity): NavDirections =
                ActionPlayerToAddToPlaylist(argSongEntity)
    }
}
