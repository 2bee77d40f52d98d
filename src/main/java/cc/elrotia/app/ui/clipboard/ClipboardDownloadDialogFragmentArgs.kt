/*
 * Carries the clipboard download dialog's two navigation arguments and converts them to and from a
 * Bundle under the keys "argUrl" and "argIsFromIntent"; a missing key falls back to the
 * constructor default.
 */
package cc.elrotia.app.ui.clipboard

import android.os.Bundle
import androidx.navigation.NavArgs

data class ClipboardDownloadDialogFragmentArgs(
        val argUrl: String = "",
        val argIsFromIntent: Boolean = false
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("argUrl", this.argUrl)
        result.putBoolean("argIsFromIntent", this.argIsFromIntent)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ClipboardDownloadDialogFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read from
            // it.
            bundle.classLoader = ClipboardDownloadDialogFragmentArgs::class.java.classLoader
            val __argUrl : String
            if (bundle.containsKey("argUrl")) {
                // A present key holding null is rejected rather than defaulted, so only an absent
                // key yields the empty-string default.
                __argUrl = bundle.getString("argUrl") ?: throw IllegalArgumentException("Argument \"argUrl\" is marked as non-null but was passed a null value.")
            } else {
                __argUrl = ""
            }
            val __argIsFromIntent : Boolean
            if (bundle.containsKey("argIsFromIntent")) {
                // getBoolean would already return false for a missing key, so the containsKey
                // check only makes the default explicit.
                __argIsFromIntent = bundle.getBoolean("argIsFromIntent")
            } else {
                __argIsFromIntent = false
            }
            return ClipboardDownloadDialogFragmentArgs(__argUrl, __argIsFromIntent)
        }
    }
}
