/*
 * Carries the artist name and avatar for MusicByArtistFragment and converts them to and from a
 * Bundle under the keys "artist" and "avatar". A missing key becomes an empty string. A key that
 * is present but holds null makes fromBundle throw IllegalArgumentException.
 */
package cc.elrotia.app.ui.discover

import android.os.Bundle

import androidx.navigation.NavArgs

data class MusicByArtistFragmentArgs(
    val artist: String = "",
    val avatar: String = ""
): NavArgs {
    /**
     * Always writes both keys, so passing the result to fromBundle gives back an equal object.
     */
    fun toBundle() = Bundle().apply {
        putString("artist", this@MusicByArtistFragmentArgs.artist)
        putString("avatar", this@MusicByArtistFragmentArgs.avatar)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MusicByArtistFragmentArgs {
            bundle.classLoader = MusicByArtistFragmentArgs::class.java.classLoader
            // For example, a bundle without "artist" gives artist "". After putString("artist",
            // null), this call throws instead.
            val __artist : String?
            if (bundle.containsKey("artist")) {
                __artist = bundle.getString("artist")
                if (__artist == null) {
                    throw IllegalArgumentException("Argument \"artist\" is marked as non-null but was passed a null value.")
                }
            } else {
                __artist = ""
            }
            val __avatar : String?
            if (bundle.containsKey("avatar")) {
                __avatar = bundle.getString("avatar")
                if (__avatar == null) {
                    throw IllegalArgumentException("Argument \"avatar\" is marked as non-null but was passed a null value.")
                }
            } else {
                __avatar = ""
            }
            return MusicByArtistFragmentArgs(__artist, __avatar)
        }
    }
}
