/*
 * Describes two navigation actions out of the playlist details screen, each pairing an action id
 * with the Bundle of arguments that its destination reads. The companion factories are the entry
 * points and return the actions typed as NavDirections. The private constructor keeps the outer
 * class from being instantiated.
 */
package cc.elrotia.app.ui.playlist

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import cc.elrotia.R
import cc.elrotia.app.vo.SongEntity
import java.io.Serializable

public class PlaylistDetailsFragmentDirections private constructor() {
  public data class ActionPlaylistDetailToAddSongs(
    val argPlaylistId: Long = 1
  ) : NavDirections {
    override val actionId: Int = R.id.action_playlist_detail_to_add_songs

    /**
     * The Bundle is rebuilt on every read of arguments, so it always reflects this instance's
     * value.
     */
    override val arguments: Bundle
      get() {
      val result = Bundle()
      result.putLong("argPlaylistId", this.argPlaylistId)
      return result
    }
  }

  public data class ActionAddToPlaylist(
    val argSongEntity: SongEntity
  ) : NavDirections {
    override val actionId: Int = R.id.action_add_to_playlist

    override val arguments: Bundle
      get() {
      val result = Bundle()
      // Parcelable is checked before Serializable, so a class implementing both is stored as
      // Parcelable.
      if (Parcelable::class.java.isAssignableFrom(SongEntity::class.java)) {
        result.putParcelable("argSongEntity", this.argSongEntity)
      } else if (Serializable::class.java.isAssignableFrom(SongEntity::class.java)) {
        result.putSerializable("argSongEntity", this.argSongEntity as Serializable)
      } else {
        throw UnsupportedOperationException(SongEntity::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  public companion object {
    fun actionPlaylistDetailToAddSongs(argPlaylistId: Long = 1): NavDirections =
        ActionPlaylistDetailToAddSongs(argPlaylistId)

    fun actionAddToPlaylist(argSongEntity: SongEntity): NavDirections =
        ActionAddToPlaylist(argSongEntity)
  }
}
