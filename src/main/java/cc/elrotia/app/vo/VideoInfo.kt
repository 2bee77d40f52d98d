/*
 * Holds the metadata of one video as a Room table row keyed by its source URL, which can also be
 * serialized with kotlinx.serialization and passed between Android components as a Parcelable. A
 * Parcel is read back by position, so writeToParcel and CREATOR.createFromParcel must handle the
 * same fields in the same order.
 */
package cc.elrotia.app.vo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

@Serializable
@Keep
@Entity(tableName = "video_info_table")
data class VideoInfo(
    @PrimaryKey
    val originUrl: String,  // 原视频地址
    val title: String,
    val description: String,
    val duration: Int,
    val resolution: String,
    val fileExtension: String,
    val thumbnail: String,
    var videoFormats: MutableList<VideoFormat>? = ArrayList(),
    val addTimestamp: Long = System.currentTimeMillis(), // 插入时间
    val expireTime: String = "" // 失效时间
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(originUrl)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeInt(duration)
        parcel.writeString(resolution)
        parcel.writeString(fileExtension)
        parcel.writeString(thumbnail)
        // A leading int separates null from a list: 0 means null, while 1 means a count follows
        // and then that many formats. Two formats write 1, 2, then each format's fields.
        if (videoFormats == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(videoFormats!!.size)

            // Each format writes its fields inline with no marker of its own, so
            // VideoFormat.CREATOR must consume exactly what its writeToParcel puts here.
            videoFormats!!.forEach { it.writeToParcel(parcel, flags) }
        }

        parcel.writeLong(addTimestamp)

        parcel.writeString(expireTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoInfo> = object : Parcelable.Creator<VideoInfo> {
            override fun createFromParcel(parcel: Parcel): VideoInfo {
                return VideoInfo(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        // The count read here sizes the list and bounds the loop. An empty list
                        // was written as 1, 0, so it comes back empty rather than null.
                        val size = parcel.readInt()
                        ArrayList<VideoFormat>(size).apply {
                            repeat(size) {
                                add(VideoFormat.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    parcel.readLong(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<VideoInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
