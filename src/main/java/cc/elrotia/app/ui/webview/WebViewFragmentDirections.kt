/*
 * Builds the navigation directions that leave the web view screen. The search action carries a
 * nullable URL under the argUrl key. The other action carries no arguments and goes only by its
 * action id.
 */
package cc.elrotia.app.ui.webview

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import cc.elrotia.R

class WebViewFragmentDirections {
    class ActionWebviewToSearch(val argUrl: String?) : NavDirections {
        override val actionId: Int
            get() = R.id.action_webview_to_search

        /**
         * A new Bundle is built on each read, and a null argUrl is stored as a null string.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("argUrl", this.argUrl)
                return result
            }

        override operator fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is ActionWebviewToSearch) {
                return false
            }
            // Equal exactly when both argUrl values are equal, with two nulls counting as equal.
            // This matches hashCode, which maps null to 0.
            val search = other as ActionWebviewToSearch?
            return if (if (argUrl != search?.argUrl) false else true) true else false
        }

        override fun hashCode(): Int {
            return if (argUrl != null) argUrl.hashCode() else 0
        }

        override fun toString(): String {
            return "ActionWebviewToSearch(argUrl=" + argUrl + ')'
        }
    }

    companion object {
        fun actionWebviewToSearch(argUrl: String?): NavDirections =
                ActionWebviewToSearch(argUrl)

        fun actionWebviewToMyfile(): NavDirections {
            // No arguments are attached, so the destination receives an empty argument set.
            return ActionOnlyNavDirections(R.id.action_webview_to_myfile)
        }
    }
}
