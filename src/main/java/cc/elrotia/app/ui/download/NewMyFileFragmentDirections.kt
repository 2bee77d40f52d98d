/*
 * Defines the navigation actions that leave the files screens. Each action is a NavDirections that
 * holds its action id and the argument Bundle the destination reads. The companion functions are
 * the entry points and return the concrete data classes typed as NavDirections. The two
 * playlist-entity actions store the entity under the key argPlaylistEntity, and the add-songs
 * action stores a Long under argPlaylistId.
 */
package cc.elrotia.app.ui.download

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import cc.elrotia.R
import cc.elrotia.app.vo.PlaylistEntity

import java.io.Serializable

/**
 * The constructor is private, so callers use the companion factories and never create an instance.
 */
class NewMyFileFragmentDirections private constructor() {
  data class ActionPlaylistToRename(
    val argPlaylistEntity: PlaylistEntity
  ) : NavDirections {
    override val actionId: Int = R.id.action_playlist_to_rename

    /**
     * The Bundle is rebuilt each time arguments is read. Parcelable is tested before Serializable,
     * so a type that implements both is stored as Parcelable. A type that implements neither makes
     * the getter throw UnsupportedOperationException.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
      val result = Bundle()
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
  }

  /**
   * Handles its argument the same way as ActionPlaylistToRename, but under the playlist detail
   * action id.
   */
  data class ActionDownloadToPlaylistDetail(
    val argPlaylistEntity: PlaylistEntity
  ) : NavDirections {
    override val actionId: Int = R.id.action_download_to_playlist_detail

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
      val result = Bundle()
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
  }

  data class ActionPlaylistDetailToAddSongs(
    val argPlaylistId: Long = 1L
  ) : NavDirections {
    override val actionId: Int = R.id.action_playlist_detail_to_add_songs

    override val arguments: Bundle
      get() {
      val result = Bundle()
      result.putLong("argPlaylistId", this.argPlaylistId)
      return result
    }
  }

  companion object {
    fun actionPlaylistToRename(argPlaylistEntity: PlaylistEntity): NavDirections =
        ActionPlaylistToRename(argPlaylistEntity)

    fun actionDownloadToPlaylistDetail(argPlaylistEntity: PlaylistEntity): NavDirections =
        ActionDownloadToPlaylistDetail(argPlaylistEntity)

    /**
     * Takes the same 1L default as the class, so calling it with no argument gives the same
     * Bundle.
     */
    fun actionPlaylistDetailToAddSongs(argPlaylistId: Long = 1L): NavDirections =
        ActionPlaylistDetailToAddSongs(argPlaylistId)
  }
}
