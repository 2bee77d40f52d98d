/*
 * Describes one media item found on the device and lets it pass between Android components as a
 * Parcelable. writeToParcel writes the twelve fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in that same order, so the two lists must change
 * together. The two var flags are the only mutable fields.
 */
package cc.elrotia.app.vo

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class DeviceMedia(
    val id: Long,
    val title: String,
    val artistName: String = "",
    val albumId: Long,
    val albumName: String = "",
    val coverPath: String,
    val contentUri: Uri,
    val lastModified: Long,
    val duration: Long,
    val filePath: String,
    var isSelected: Boolean = false,
    var isExistInPlaylist: Boolean = false
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.run {
            writeLong(id)
            writeString(title)
            writeString(artistName)
            writeLong(albumId)
            writeString(albumName)
            writeString(coverPath)
            // The Uri is written with its own Parcelable format and read back with readParcelable
            // using this class's loader.
            writeParcelable(contentUri, flag)
            writeLong(lastModified)
            writeLong(duration)
            writeString(filePath)
            // Booleans travel as ints 1 or 0, and on reading any nonzero value counts as true.
            writeInt(if (isSelected) 1 else 0)
            writeInt(if (isExistInPlaylist) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DeviceMedia> {
            override fun createFromParcel(parcel: Parcel): DeviceMedia {
                return parcel.run {
                    // Named arguments follow the write order exactly. Each !! throws a
                    // NullPointerException if the parcel holds null where a string is expected.
                    DeviceMedia(
                        id = readLong(),
                        title = readString()!!,
                        artistName = readString()!!,
                        albumId = readLong(),
                        albumName = readString()!!,
                        coverPath = readString()!!,
                        contentUri = readParcelable<Uri>(DeviceMedia::class.java.classLoader)!!,
                        lastModified = readLong(),
                        duration = readLong(),
                        filePath = readString()!!,
                        isSelected = readInt() != 0,
                        isExistInPlaylist = readInt() != 0
                    )
                }
            }

            // Returns an empty array of the requested size for the framework to fill.
            override fun newArray(i: Int): Array<DeviceMedia?> {
                return arrayOfNulls(i)
            }
        }
    }
}
