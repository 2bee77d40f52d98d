/*
 * Reads and writes the single argUrl navigation argument for the search screen through a Bundle.
 */
package cc.elrotia.app.ui.search

import android.os.Bundle

import androidx.navigation.NavArgs

data class SearchFragmentArgs(
    val argUrl: String?
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("argUrl", this.argUrl)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SearchFragmentArgs {
            // Sets the bundle's class loader to this class's so its contents are read with the
            // app's classes.
            bundle.classLoader = SearchFragmentArgs::class.java.classLoader
            val __argUrl : String?
            if (bundle.containsKey("argUrl")) {
                __argUrl = bundle.getString("argUrl")
            } else {
                throw IllegalArgumentException("Required argument \"argUrl\" is missing and does not have an android:defaultValue")
            }
            return SearchFragmentArgs(__argUrl)
        }
    }
}
