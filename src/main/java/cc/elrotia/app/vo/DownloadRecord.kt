/*
 * Holds one download entry as a Room row, a kotlinx-serializable value and an Android Parcelable.
 * writeToParcel and CREATOR must write and read the seventeen fields in the same order, which is
 * also the constructor's parameter order. Changing the order in one place without the other would
 * mis-assign values.
 */
package cc.elrotia.app.vo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.Entity
import cc.elrotia.app.util.getQuality
import kotlinx.serialization.Serializable

@Keep
@Serializable
@Entity(tableName = "download_record_table",
    primaryKeys = ["url", "formatId", "videoHeightSize", "abr"]
)
/**
 * The composite primary key lets one URL hold several rows, one per format, height and bitrate
 * combination. videoHeightSize must hold a decimal integer such as "720", because getQualityString
 * converts it with toInt.
 */
data class DownloadRecord(
    var url: String,
    var title: String,
    var thumbnail: String,
    var addTimestamp: Long,
    var progress: Float = 0f,
    var status: Int,
    var formatId: String,
    var videoHeightSize: String = "0",
    var abr: Int,
    var fileExtension: String = "",
    var processId: String = "",
    var isFromIntent: Boolean = false,
    var pauseCount: Int = 0,
    var downloadFrom: String = "",
    var duration: Int,
    var fileFolder: String = "",
    var fileName: String = "",
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(title)
        parcel.writeString(thumbnail)
        parcel.writeLong(addTimestamp)
        parcel.writeFloat(progress)
        parcel.writeInt(status)
        parcel.writeString(formatId)
        parcel.writeString(videoHeightSize)
        parcel.writeInt(abr)
        parcel.writeString(fileExtension)
        parcel.writeString(processId)
        // Parcel has no boolean write here, so the flag goes out as 1 or 0, and createFromParcel
        // turns it back with != 0.
        parcel.writeInt(if (isFromIntent) 1 else 0)
        parcel.writeInt(pauseCount)
        parcel.writeString(downloadFrom)
        parcel.writeInt(duration)
        parcel.writeString(fileFolder)
        parcel.writeString(fileName)
    }

    /**
     * The quality part of the file name, as getQuality gives it for this height and bitrate.
     */
    fun getQualityString() = getQuality(videoHeightSize.toInt(), abr)

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DownloadRecord> {
            override fun createFromParcel(parcel: Parcel): DownloadRecord {
                // Reads fields positionally, so each read must match the write sequence above. The
                // !! on strings relies on writeToParcel never writing null, since every String
                // property is non-null.
                return DownloadRecord(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readFloat(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                )
            }

            // Returns an array of nulls sized for the caller to fill.
            override fun newArray(size: Int): Array<DownloadRecord?> {
                return arrayOfNulls(size)
            }
        }
    }
}
