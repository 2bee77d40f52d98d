package cc.elrotia.app.vo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * The unique index lets a given id appear once per playlistCreatorId, while the same id may repeat
 * under other creators.
 */
@Entity(indices = [Index(value = ["playlist_creator_id", "id"], unique = true)])
@Keep
@Serializable
data class SongEntity(
    @PrimaryKey(autoGenerate = true) var songKey: Long = 0,
    @ColumnInfo(name = "playlist_creator_id") var playlistCreatorId: Long,
    val id: String,
    val title: String,
    val albumName: String = "",
    val coverPath: String,
    val contentUri: String = "",
    val dateModified: Long = 0,
    val duration: Long,
    val filePath: String,
    var url: String = "",
    var abr: Int = 0,
    var fileExtension: String = "",
    val dataSource: Int = 1
): Parcelable {

    // Two songs are the same when their id and title match.
    override fun equals(other: Any?): Boolean {
        if (other is SongEntity) {
            // songKey and playlistCreatorId are ignored, so the same song saved under two creators
            // compares equal.
            return id == other.id && title == other.title
        }
        return false
    }

    override fun hashCode(): Int {
        // This uses the same two fields as equals, so equal songs land in the same hash bucket.
        return 31 * id.hashCode() + title.hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the constructor argument order used in createFromParcel, or
        // values land in the wrong properties.
        parcel.writeLong(songKey)
        parcel.writeLong(playlistCreatorId)
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(albumName)
        parcel.writeString(coverPath)
        parcel.writeString(contentUri)
        parcel.writeLong(dateModified)
        parcel.writeLong(duration)
        parcel.writeString(filePath)
        parcel.writeString(url)
        parcel.writeInt(abr)
        parcel.writeString(fileExtension)
        parcel.writeInt(dataSource)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SongEntity> {
            override fun createFromParcel(parcel: Parcel): SongEntity {
                // Arguments are positional in declared property order. A null string read here
                // throws NullPointerException.
                return SongEntity(
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt())
            }

            override fun newArray(size: Int): Array<SongEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

}
