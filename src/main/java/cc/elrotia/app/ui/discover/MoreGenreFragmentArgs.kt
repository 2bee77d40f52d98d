/*
 * Moves the one required genre list argument into and out of a Bundle under the key "genre_list".
 * toBundle stores it as Parcelable when CategoryList implements Parcelable, otherwise as
 * Serializable, and throws if it is neither. fromBundle reads the value back and throws
 * IllegalArgumentException when the key is missing or holds null. Callers therefore get either a
 * complete args object or an exception.
 */
package cc.elrotia.app.ui.discover

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import cc.elrotia.app.dto.CategoryList

import java.io.Serializable

data class MoreGenreFragmentArgs(
    val genreList: CategoryList
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type that implements both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(CategoryList::class.java)) {
            result.putParcelable("genre_list", this.genreList as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CategoryList::class.java)) {
            result.putSerializable("genre_list", this.genreList as Serializable?)
        } else {
            throw UnsupportedOperationException(CategoryList::class.java.name+" must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): cc.elrotia.app.ui.discover.MoreGenreFragmentArgs {
            // The class loader is set before any read so that the bundle can unmarshal the app's
            // CategoryList class.
            bundle.classLoader = cc.elrotia.app.ui.discover.MoreGenreFragmentArgs::class.java.classLoader
            val __genreList : CategoryList?
            if (bundle.containsKey("genre_list")) {
                if (Parcelable::class.java.isAssignableFrom(CategoryList::class.java) ||
                        Serializable::class.java.isAssignableFrom(CategoryList::class.java)) {
                    // bundle.get returns whichever form was stored, and the cast restores the
                    // declared type.
                    __genreList = bundle.get("genre_list") as CategoryList?
                } else {
                    throw UnsupportedOperationException(CategoryList::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__genreList == null) {
                    throw IllegalArgumentException("Argument \"genre_list\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"genre_list\" is missing and does not have an android:defaultValue")
            }
            return cc.elrotia.app.ui.discover.MoreGenreFragmentArgs(__genreList)
        }
    }
}
