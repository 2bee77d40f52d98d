/*
 * Holds two string navigation arguments for a picture-in-picture player screen and converts them
 * to and from a Bundle under the keys "pip_link" and "argFrom". A missing key falls back to an
 * empty string. A key that is present but holds null is rejected with IllegalArgumentException.
 */
package cc.elrotia.app.ui.pip

import android.os.Bundle
import androidx.navigation.NavArgs

data class PipWatchPlayerFragmentArgs(
    val pipLink: String = "",
    val argFrom: String = ""
) : NavArgs {
    /**
     * The keys written here must match the ones fromBundle reads, so a bundle built here turns
     * back into equal args.
     */
    fun toBundle(): Bundle =
        Bundle().apply {
            putString("pip_link", pipLink)
            putString("argFrom", argFrom)
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PipWatchPlayerFragmentArgs {
            // Points the bundle at this class's loader before any value is read from it.
            bundle.classLoader = PipWatchPlayerFragmentArgs::class.java.classLoader
            val pipLink =
                when {
                    bundle.containsKey("pip_link") ->
                        bundle.getString("pip_link")
                            ?: throw IllegalArgumentException(
                                "Argument \"pip_link\" is marked as non-null but was passed a null value.",
                            )

                    else -> ""
                }
            val argFrom =
                when {
                    bundle.containsKey("argFrom") ->
                        bundle.getString("argFrom")
                            ?: throw IllegalArgumentException(
                                "Argument \"argFrom\" is marked as non-null but was passed a null value.",
                            )

                    else -> ""
                }

            return PipWatchPlayerFragmentArgs(
                pipLink = pipLink,
                argFrom = argFrom,
            )
        }
    }
}
