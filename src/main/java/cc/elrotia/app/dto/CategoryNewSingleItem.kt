/*
 * Holds a display name and a list of NewSingleDataItem, which can be read from JSON and passed
 * between Android components as a Parcelable.
 */
package cc.elrotia.app.dto

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CategoryNewSingleItem(
    @Json(name = "display_name") val displayName : String = "",
    @Json(name = "music_list") val musicList: List<NewSingleDataItem> = listOf()
):Parcelable{
    /**
     * Named CREATOR so Android finds it as the class's static creator. It reads fields in exactly
     * the order writeToParcel writes them: the name, then the list size, then each item.
     */
    companion object CREATOR : Parcelable.Creator<CategoryNewSingleItem> {
        override fun createFromParcel(parcel: Parcel): CategoryNewSingleItem {
            val displayName = parcel.readString()!!
            val musicList = arrayListOf<NewSingleDataItem>()
            parcel.readInt().let { for (i in 0 until it) musicList.add(NewSingleDataItem.createFromParcel(parcel)) }
            return CategoryNewSingleItem(
                    displayName = displayName,
                    musicList = musicList)
        }

        override fun newArray(size: Int): Array<CategoryNewSingleItem?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int {
        return 0
    }

    /**
     * An empty list writes a count of 0, so createFromParcel reads no items.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(displayName)
        dest.writeInt(musicList.size)
        for(i in musicList) i.writeToParcel(dest, flags)
    }
}
