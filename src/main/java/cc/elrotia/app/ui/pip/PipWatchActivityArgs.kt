/*
 * Converts the activity's two navigation arguments to and from a Bundle under the keys pip_link
 * and argFrom. Both default to an empty string. toBundle always writes both keys, while fromBundle
 * uses the default for an absent key and throws IllegalArgumentException for a key present with a
 * null value.
 */
package cc.elrotia.app.ui.pip

import android.os.Bundle

import androidx.navigation.NavArgs

data class PipWatchActivityArgs(
    val pipLink: String = "",
    val argFrom: String = "",
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("pip_link", this.pipLink)
        result.putString("argFrom", this.argFrom)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PipWatchActivityArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.classLoader = PipWatchActivityArgs::class.java.classLoader
            val __pipLink : String?
            if (bundle.containsKey("pip_link")) {
                __pipLink = bundle.getString("pip_link")
                if (__pipLink == null) {
                    throw IllegalArgumentException("Argument \"pip_link\" is marked as non-null but was passed a null value.")
                }
            } else {
                __pipLink = ""
            }
            val __argFrom : String?
            if (bundle.containsKey("argFrom")) {
                __argFrom = bundle.getString("argFrom")
                if (__argFrom == null) {
                    throw IllegalArgumentException("Argument \"argFrom\" is marked as non-null but was passed a null value.")
                }
            } else {
                __argFrom = ""
            }
            return PipWatchActivityArgs(__pipLink, __argFrom)
        }
    }
}
