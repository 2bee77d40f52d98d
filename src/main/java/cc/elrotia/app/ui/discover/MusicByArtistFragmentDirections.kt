/*
 * Builds the navigation action from the artist music screen to the web view. The companion factory
 * returns a NavDirections that carries the action id and an argument Bundle holding the URL,
 * source and search flag.
 */
package cc.elrotia.app.ui.discover

import android.os.Bundle
import androidx.navigation.NavDirections
import cc.elrotia.R

class MusicByArtistFragmentDirections private constructor() {
  data class ActionMusicByArtistToWebview(
    val argUrl: String = "",
    val argFrom: String = "",
    val argIsSearch3: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_music_by_artist_to_webview

    /**
     * A fresh Bundle is built on every read, and an argument left unset is stored as an empty
     * string or false.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("argUrl", this.argUrl)
        result.putString("argFrom", this.argFrom)
        result.putBoolean("argIsSearch3", this.argIsSearch3)
        return result
      }
  }

  companion object {
    fun actionMusicByArtistToWebview(argUrl: String = "", argFrom: String = "", argIsSearch3: Boolean = false): NavDirections =
        ActionMusicByArtistToWebview(argUrl, argFrom, argIsSearch3)
  }
}
