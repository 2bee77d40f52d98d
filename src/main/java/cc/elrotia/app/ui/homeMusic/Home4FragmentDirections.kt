/*
 * Builds navigation requests for leaving the home4 screen: each factory returns a NavDirections
 * that pairs an action id with an argument Bundle. The search3 and webview actions carry a URL, a
 * source string and a flag under fixed string keys, which the receiving destinations must read
 * back under the same names. The other actions carry no arguments.
 */
package cc.elrotia.app.ui.homeMusic

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import cc.elrotia.R

class Home4FragmentDirections {
  data class ActionHome4ToSearch3(
    val argUrl: String = "",
    val argFrom: String = "",
    val argIsSearch3: Boolean = false
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.action_home4_to_search3

    override val arguments: Bundle
      get() {
        // A new Bundle is built on every read, so changing the returned Bundle never alters this
        // object. Defaults still write empty strings and false rather than leaving keys out.
        val result = Bundle()
        result.putString("argUrl", this.argUrl)
        result.putString("argFrom", this.argFrom)
        result.putBoolean("argIsSearch3", this.argIsSearch3)
        return result
      }
  }

  data class ActionHome4ToWebview(
    val argUrl: String = "",
    val argFrom: String = "",
    val argIsSearch3: Boolean = false
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.action_home4_to_webview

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
    /**
     * ActionOnlyNavDirections supplies an empty argument Bundle, so these destinations get no
     * values from here.
     */
    fun actionHome4ToDownload(): NavDirections = ActionOnlyNavDirections(R.id.action_home4_to_download)

    fun actionHome4ToSearch2(): NavDirections = ActionOnlyNavDirections(R.id.action_home4_to_search2)

    fun actionHome4ToHowtouse(): NavDirections = ActionOnlyNavDirections(R.id.action_home4_to_howtouse)

    fun actionOpenDownloadViaLinkDialog(): NavDirections = ActionOnlyNavDirections(R.id.action_open_download_via_link_dialog)

    fun actionHome4ToWebview(argUrl: String = "", argFrom: String = "", argIsSearch3: Boolean = false): NavDirections =
        ActionHome4ToWebview(argUrl, argFrom, argIsSearch3)

    public fun actionHome4ToSearch3(
      argUrl: String = "",
      argFrom: String = "",
      argIsSearch3: Boolean = false
    ): NavDirections = ActionHome4ToSearch3(argUrl, argFrom, argIsSearch3)
  }
}
