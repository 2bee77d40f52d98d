/*
 * Builds the navigation action to the add-to-playlist destination, carrying one SongEntity in its
 * argument bundle.
 */
package cc.elrotia.app.ui.download

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import cc.elrotia.R
import cc.elrotia.app.vo.SongEntity

import java.io.Serializable

class DownloadFragmentDirections private constructor() {
    data class ActionAddToPlaylist(
    val argSongEntity: SongEntity
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_add_to_playlist

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is checked first, so a SongEntity that implements both interfaces is
                // stored as Parcelable. If it implements neither, reading arguments throws
                // UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(SongEntity::class.java)) {
                    result.putParcelable("argSongEntity", this.argSongEntity as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(SongEntity::class.java)) {
                    result.putSerializable("argSongEntity", this.argSongEntity as Serializable)
                } else {
                    throw UnsupportedOperationException(SongEntity::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        /**
         * The only entry point to the action, because the outer class has a private constructor;
         * it returns the action typed as NavDirections.
         */
        fun actionAddToPlaylist(argSongEntity: SongEntity): NavDirections =
                ActionAddToPlaylist(argSongEntity)
    }
}
