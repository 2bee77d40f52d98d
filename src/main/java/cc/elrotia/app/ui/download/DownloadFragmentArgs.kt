/*
 * Holds the optional file URI navigation argument and converts it to and from a Bundle under the
 * key argFileUri.
 */
package cc.elrotia.app.ui.download

import android.os.Bundle

import androidx.navigation.NavArgs

data class DownloadFragmentArgs(
    val argFileUri: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("argFileUri", this.argFileUri)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DownloadFragmentArgs {
            // Sets the class loader before reading anything from the bundle.
            bundle.setClassLoader(DownloadFragmentArgs::class.java.classLoader)
            val __argFileUri : String?
            if (bundle.containsKey("argFileUri")) {
                __argFileUri = bundle.getString("argFileUri")
            } else {
                __argFileUri = null
            }
            return DownloadFragmentArgs(__argFileUri)
        }
    }
}
