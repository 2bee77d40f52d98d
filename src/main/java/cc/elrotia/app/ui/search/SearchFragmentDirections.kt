/*
 * Describes navigation from the search screen to the webview destination, packing the URL, its
 * origin and a search3 flag into the action's argument Bundle.
 */
package cc.elrotia.app.ui.search

import android.os.Bundle

import androidx.navigation.NavDirections

import cc.elrotia.R

class SearchFragmentDirections private constructor() {
    /**
     * Every argument has a default, so actionSearchToWebview() with no arguments navigates with
     * two empty strings and false.
     */
    data class ActionSearchToWebview(
        val argUrl: String = "",
        val argFrom: String = "",
        val argIsSearch3: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_search_to_webview

        /**
         * A new Bundle is built from the current properties on each read.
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
        fun actionSearchToWebview(argUrl: String = "", argFrom: String = "", argIsSearch3: Boolean = false): NavDirections =
                ActionSearchToWebview(argUrl, argFrom, argIsSearch3)
    }
}
