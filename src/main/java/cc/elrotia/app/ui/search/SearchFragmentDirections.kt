package cc.elrotia.app.ui.search

import android.os.Bundle

import androidx.navigation.NavDirections

import cc.elrotia.R

class SearchFragmentDirections private constructor() {
    /**
     * Unset arguments default to an empty string and false. getArguments always writes all three
     * keys, so the destination never finds one missing.
     */
    data class ActionSearchToWebview(
        val argUrl: String = "",
        val argFrom: String = "",
        val argIsSearch3: Boolean = false
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_search_to_webview

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("argUrl", this.argUrl)
            result.putString("argFrom", this.argFrom)
            result.putBoolean("argIsSearch3", this.argIsSearch3)
            return result
        }
    }

    companion object
}
