/*
 * Carries the playlist id navigation argument to the add-songs screen. It writes the id to a
 * Bundle and reads it back under the key argPlaylistId.
 */
package cc.elrotia.app.ui.playlist

import android.os.Bundle
import androidx.navigation.NavArgs

data class AddSongsToPlaylistFragmentArgs(
    val argPlaylistId: Long = 1L
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("argPlaylistId", this.argPlaylistId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddSongsToPlaylistFragmentArgs {
            bundle.setClassLoader(AddSongsToPlaylistFragmentArgs::class.java.classLoader)
            val __argPlaylistId : Long
            // A missing key falls back to 1L, matching the constructor default.
            if (bundle.containsKey("argPlaylistId")) {
                __argPlaylistId = bundle.getLong("argPlaylistId")
            } else {
                __argPlaylistId = 1L
            }
            return AddSongsToPlaylistFragmentArgs(__argPlaylistId)
        }
    }
}
