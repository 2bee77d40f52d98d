/*
 * A Room entity stored in library_table that can also be passed as a Parcelable. Equality and
 * hashing look only at title and filePath. Two objects with different keys, ids or times therefore
 * count as equal when those two fields match, which affects sets, maps and list lookups. The
 * parcel carries all five fields in a fixed order.
 */
package cc.elrotia.app.vo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "library_table")
data class LibraryMedia(
    @PrimaryKey(autoGenerate = true)
    var libraryKey: Long = 0,
    var id: Long,
    val title: String,
    val filePath: String = "",
    val lastModified: Long
): Parcelable {

    /**
     * libraryKey is not compared. A new object with libraryKey 0 equals a stored row once its
     * title and filePath agree.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is LibraryMedia) {
            title == other.title && filePath == other.filePath
        } else false
    }

    // Uses only the fields compared in equals
    override fun hashCode(): Int {
        // Combines the two hashes with the usual multiplier of 31, so objects that are equal by
        // equals always hash the same.
        var result = title.hashCode()
        result = 31 * result + filePath.hashCode()
        return result
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.run {
            // libraryKey is parceled along with the other fields, so a rebuilt copy keeps the
            // generated key.
            writeLong(libraryKey)
            writeLong(id)
            writeString(title)
            writeString(filePath)
            writeLong(lastModified)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LibraryMedia> {
            override fun createFromParcel(parcel: Parcel): LibraryMedia {
                return parcel.run {
                    // Reads the fields in the same order writeToParcel wrote them. A null string
                    // makes !! throw.
                    LibraryMedia(
                        libraryKey = readLong(),
                        id = readLong(),
                        title = readString()!!,
                        filePath = readString()!!,
                        lastModified = readLong()
                    )
                }
            }

            override fun newArray(i: Int): Array<LibraryMedia?> {
                return arrayOfNulls(i)
            }
        }
    }
}
