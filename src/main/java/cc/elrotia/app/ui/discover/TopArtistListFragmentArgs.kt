/*
 * Holds the three string arguments this screen receives through navigation and converts them to
 * and from a Bundle under the keys "category", "displayName" and "imgUrl". toBundle writes all
 * three values. fromBundle uses a property's default when its key is absent and throws
 * IllegalArgumentException when the key is present but holds null, so a missing key and an
 * explicit null are treated differently.
 */
package cc.elrotia.app.ui.discover

import android.os.Bundle
import androidx.navigation.NavArgs

data class TopArtistListFragmentArgs(
    val category: String = "Top Artist",
    val displayName: String = "Top Artist",
    val imgUrl: String = "",
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("category", this.category)
        result.putString("displayName", this.displayName)
        result.putString("imgUrl", this.imgUrl)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TopArtistListFragmentArgs {
            // Setting the class loader lets the Bundle unparcel its contents with this app's
            // classes.
            bundle.classLoader = TopArtistListFragmentArgs::class.java.classLoader
            return TopArtistListFragmentArgs(
                if (bundle.containsKey("category")) {
                    val category: String? = bundle.getString("category")
                    if (category == null) {
                        throw IllegalArgumentException("Argument \"category\" is marked as non-null but was passed a null value.")
                    } else {
                        category
                    }
                } else {
                    "Top Artist"
                },
                if (bundle.containsKey("displayName")) {
                    val displayName: String? = bundle.getString("displayName")
                    if (displayName == null) {
                        throw IllegalArgumentException("Argument \"displayName\" is marked as non-null but was passed a null value.")
                    } else {
                        displayName
                    }
                } else {
                    "Top Artist"
                },
                if (bundle.containsKey("imgUrl")) {
                    val imgUrl: String? = bundle.getString("imgUrl")
                    if (imgUrl == null) {
                        throw IllegalArgumentException("Argument \"imgUrl\" is marked as non-null but was passed a null value.")
                    } else {
                        imgUrl
                    }
                } else {
                    ""
                },
            )
        }
    }
}
