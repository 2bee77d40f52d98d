/*
 * Builds the navigation action from the watch-later screen to the web view, packing its three
 * arguments into a Bundle.
 */
package cc.elrotia.app.ui.homeMusic.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import cc.elrotia.R

/**
 * Private constructor: actions are made only through the companion function.
 */
class WatchLaterFragmentDirections private constructor() {
  data class ActionWatchlaterToWebview(
    val argUrl: String = "",
    val argFrom: String = "",
    val argIsSearch3: Boolean = false,
  ) : NavDirections {
    override val actionId: Int = R.id.action_watchlater_to_webview

    override val arguments: Bundle
      get() {
        // A new Bundle is built on each read of arguments, so changes to one copy do not affect
        // the action.
        val result = Bundle()
        // Keys must match the argument names the receiving destination reads.
        result.putString("argUrl", this.argUrl)
        result.putString("argFrom", this.argFrom)
        result.putBoolean("argIsSearch3", this.argIsSearch3)
        return result
      }
  }

  companion object {
    /**
     * Omitted arguments default to empty strings and false, so all three keys are always present.
     */
    fun actionWatchlaterToWebview(
      argUrl: String = "",
      argFrom: String = "",
      argIsSearch3: Boolean = false,
    ): NavDirections = ActionWatchlaterToWebview(argUrl, argFrom, argIsSearch3)
  }
}
