/*
 * Builds the navigation action from DeviceFileFragment that opens add-to-playlist, packing the
 * chosen SongEntity into the action's arguments Bundle.
 */
package cc.elrotia.app.ui.download

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import cc.elrotia.R
import cc.elrotia.app.vo.SongEntity

import java.io.Serializable

/**
 * DeviceFileFragment -> Add to playlist
 */
class DeviceFileFragmentDirections private constructor() {
    data class ActionAddToPlaylist(
        val argSongEntity: SongEntity
    ) : NavDirections {
        override val actionId: Int = R.id.action_add_to_playlist

        override val arguments: Bundle
          get() {
            val result = Bundle()
            // The Bundle is rebuilt on each read of arguments. Parcelable is checked before
            // Serializable, so a type implementing both is stored as Parcelable. A type
            // implementing neither throws when arguments is read.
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
    }

    companion object {
        fun actionAddToPlaylist(argSongEntity: SongEntity): NavDirections =
                ActionAddToPlaylist(argSongEntity)
    }
}
