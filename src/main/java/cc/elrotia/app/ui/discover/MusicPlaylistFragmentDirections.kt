/*
 * Builds the navigation action from the playlist screen to the webview destination, pairing the
 * action id with a Bundle of three arguments. Callers use the companion factory, because the
 * private constructor keeps the outer class from being instantiated.
 */
package cc.elrotia.app.ui.discover

import android.os.Bundle
import androidx.navigation.NavDirections
import cc.elrotia.R

class MusicPlaylistFragmentDirections private constructor() {
  data class ActionMusicPlaylistToWebview(
    val argUrl: String = "",
    val argFrom: String = "",
    val argIsSearch3: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_music_playlist_to_webview

    override val arguments: Bundle
      get() {
      val result = Bundle()
      result.putString("argUrl", this.argUrl)
      result.putString("argFrom", this.argFrom)
      // argIsSearch3 is stored as a Boolean, so the receiving side must read it with getBoolean.
      result.putBoolean("argIsSearch3", this.argIsSearch3)
      return result
    }
  }

  companion object {
    fun actionMusicPlaylistToWebview(argUrl: String = "", argFrom: String = "", argIsSearch3: Boolean = false): NavDirections =
        ActionMusicPlaylistToWebview(argUrl, argFrom, argIsSearch3)
  }
}
