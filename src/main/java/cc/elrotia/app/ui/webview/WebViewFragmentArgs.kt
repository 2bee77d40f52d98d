/*
 * Holds the web view screen's three navigation arguments and converts them to and from a Bundle,
 * using the property names as keys. toBundle writes all three keys. fromBundle reads each key only
 * when it is present and otherwise falls back to the constructor default, so a bundle made by
 * toBundle reads back as an equal instance.
 */
package cc.elrotia.app.ui.webview

import android.os.Bundle
import androidx.navigation.NavArgs

data class WebViewFragmentArgs(

    val argUrl: String = "",

    val argFrom: String = "",

    val argIsSearch3: Boolean = false

) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("argUrl", this.argUrl)
        result.putString("argFrom", this.argFrom)
        result.putBoolean("argIsSearch3", this.argIsSearch3)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
            // The class loader is set before any read, so values are unparcelled with this class's
            // loader.
            bundle.classLoader = WebViewFragmentArgs::class.java.classLoader
            return WebViewFragmentArgs(
                if (bundle.containsKey("argUrl")) {
                    // A present key holding null throws instead of taking the default, so only an
                    // absent key yields the empty string.
                    val argUrl = bundle.getString("argUrl")
                        ?: throw IllegalArgumentException("Argument \"argUrl\" is marked as non-null but was passed a null value.")
                    argUrl
                } else {
                    ""
                },
                if (bundle.containsKey("argFrom")) {
                    val argFrom = bundle.getString("argFrom")
                        ?: throw IllegalArgumentException("Argument \"argFrom\" is marked as non-null but was passed a null value.")
                    argFrom
                } else {
                    ""
                },
                if (bundle.containsKey("argIsSearch3")) {
                    bundle.getBoolean("argIsSearch3")
                } else {
                    false
                }
            )
        }
    }
}
