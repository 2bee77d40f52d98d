/*
 * Category entry that Moshi fills from JSON, with empty-string defaults for missing keys, and that
 * travels through a Parcel as four strings.
 */
package cc.elrotia.app.dto

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CategoryListItem (
    val category: String = "",

    @Json(name = "display_name")
    val displayName: String = "",

    @Json(name = "img_url")
    val imgUrl: String = "",

    @Json(name = "preview_url")
    val previewUrl: String = ""
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(category)
        parcel.writeString(displayName)
        parcel.writeString(imgUrl)
        parcel.writeString(previewUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryListItem> {
        override fun createFromParcel(parcel: Parcel): CategoryListItem {
            // The strings must be read in the same order writeToParcel writes them. Each !! throws
            // if a string comes back null, which the non-null fields never write.
            return CategoryListItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CategoryListItem?> {
            return arrayOfNulls(size)
        }
    }
}
