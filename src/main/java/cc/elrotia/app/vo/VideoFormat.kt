/*
 * Holds one format's fields, with defaults so missing values decode as zero or empty, and can go
 * through both kotlinx.serialization and Android Parcels. The manual Parcel code writes and reads
 * the fields positionally, so both sides must keep one shared order.
 */
package cc.elrotia.app.vo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class VideoFormat(
    val formatId: String = "",
    val format: String = "",
    val width: Int = 0,
    val height: Int = 0,
    val asr: Int = 0,
    val fps: Float = 0F,
    val fileSize: Long = 0,
    val url: String? = "",
    val manifestUrl: String? = "",
    val ext: String = "",
    val abr: Int = 0,
) : Parcelable {

    /**
     * Fields are written in constructor order, and createFromParcel reads them back in that same
     * sequence; reordering or adding a field on one side only shifts values into the wrong
     * properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(formatId)
        parcel.writeString(format)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeInt(asr)
        parcel.writeFloat(fps)
        parcel.writeLong(fileSize)
        parcel.writeString(url)
        parcel.writeString(manifestUrl)
        parcel.writeString(ext)
        parcel.writeInt(abr)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoFormat> = object : Parcelable.Creator<VideoFormat> {
            override fun createFromParcel(parcel: Parcel): VideoFormat {
                // The null-safe orEmpty turns null strings into empty ones for the non-null
                // fields, while url and manifestUrl keep null.
                return VideoFormat(
                    parcel.readString().orEmpty(),
                    parcel.readString().orEmpty(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readFloat(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString().orEmpty(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<VideoFormat?> {
                return arrayOfNulls(size)
            }
        }
    }
}
