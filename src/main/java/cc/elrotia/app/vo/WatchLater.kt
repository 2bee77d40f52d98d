/*
 * Holds one saved video for later viewing. It serves as a Room row keyed by its URL, as a Moshi
 * JSON object and as a Parcelable. Field order in writeToParcel must match the order of the
 * constructor arguments read back in CREATOR, since Parcel values carry no names.
 */
package cc.elrotia.app.vo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.Entity
import com.squareup.moshi.JsonClass

@Keep
@Entity(tableName = "watch_later_table", primaryKeys = ["videoUrl"])
@JsonClass(generateAdapter = true)
data class WatchLater(val videoUrl: String = "",
                      val title: String = "",
                      val thumbnail: String = "",
                      val duration: String = "",
                      val artist: String = "",
                      val viewCount: String = "0",
                      val createTime: Long = System.currentTimeMillis(),
                      var isDownloading: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoUrl)
        parcel.writeString(title)
        parcel.writeString(thumbnail)
        parcel.writeString(duration)
        parcel.writeString(artist)
        parcel.writeString(viewCount)
        parcel.writeLong(createTime)
        // The Boolean travels as an Int, 1 for true and 0 for false, and any nonzero value reads
        // back as true.
        parcel.writeInt(if (isDownloading) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WatchLater> {
        override fun createFromParcel(parcel: Parcel): WatchLater {
            return WatchLater(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<WatchLater?> {
            return arrayOfNulls(size)
        }
    }
}
