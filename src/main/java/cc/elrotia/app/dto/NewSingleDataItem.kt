/*
 * Holds one item with four string fields and a mutable isWatchLater flag, mapped from JSON keys
 * and written to and read from an Android Parcel field by field.
 */
package cc.elrotia.app.dto

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class NewSingleDataItem(
    @Json(name = "playlist_url") val playlistUrl: String = "",
    @Json(name = "ytb_id") val youtubeVid: String = "",
    @Json(name = "name") val name: String = "",
    @Json(name = "artist") val artist: String = "",
    var isWatchLater: Boolean = false
) : Parcelable {

    /**
     * This order must match the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(playlistUrl)
        parcel.writeString(youtubeVid)
        parcel.writeString(name)
        parcel.writeString(artist)
        // Written as 1 or 0; reading treats any nonzero int as true.
        parcel.writeInt(if (isWatchLater) 1 else 0)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewSingleDataItem> {
        override fun createFromParcel(parcel: Parcel): NewSingleDataItem {
            // The !! relies on writeToParcel writing only the non-null String properties.
            return NewSingleDataItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<NewSingleDataItem?> {
            return arrayOfNulls(size)
        }
    }
}
