/*
 * Describes the navigation action from the search history screen to the web view, carrying a URL,
 * a source tag and a flag as Bundle arguments. The companion function is the entry point and
 * builds an ActionSearch2ToWebview. Its arguments getter writes the same three keys each time it
 * is read, and equals, hashCode and toString all use all three fields.
 */
package cc.elrotia.app.ui.search

import android.os.Bundle
import androidx.navigation.NavDirections
import cc.elrotia.R

@Suppress("NAME_SHADOWING")
class Search2FragmentDirections private constructor() {
  class ActionSearch2ToWebview(
    val argUrl: String = "",
    val argFrom: String = "",
    val argIsSearch3: Boolean = false,
  ) : NavDirections {
    override val actionId: Int = R.id.action_search2_to_webview

    /**
     * A new Bundle is built on every read, so changes made to a returned Bundle do not feed back
     * into the action.
     */
    override val arguments: Bundle
      get() {
      val result = Bundle()
      result.putString("argUrl", this.argUrl)
      result.putString("argFrom", this.argFrom)
      result.putBoolean("argIsSearch3", this.argIsSearch3)
      return result
    }

    override fun hashCode(): Int {
      var result = argUrl.hashCode()
      result = 31 * result + argFrom.hashCode()
      result = result + if (argIsSearch3) 1 else 0
      return result
    }

    /**
     * Two actions are equal only when the URL, the source tag and the flag all match, which is
     * consistent with hashCode combining all three.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other == null || other !is ActionSearch2ToWebview) {
        return false
      }
      if (argUrl != other.argUrl) {
        return false
      }
      if (argFrom != other.argFrom) {
        return false
      }
      if (argIsSearch3 != other.argIsSearch3) {
        return false
      }
      return true
    }

    override fun toString(): String {
      return "ActionSearch2ToWebview(" +
        "argUrl=$argUrl, " +
        "argFrom=$argFrom, " +
        "argIsSearch3=$argIsSearch3" +
        ")"
    }
  }

  companion object {
    fun actionSearch2ToWebview(
      argUrl: String = "",
      argFrom: String = "",
      argIsSearch3: Boolean = false,
    ): NavDirections = ActionSearch2ToWebview(argUrl, argFrom, argIsSearch3)
  }
}
