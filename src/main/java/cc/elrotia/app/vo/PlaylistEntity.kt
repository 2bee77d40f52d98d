/*
 * A Room entity for a playlist, with columns playlist_id, playlist_name and create_time. It is
 * also kotlinx-serializable and Parcelable. playListId defaults to 0 so that Room generates the
 * key on insert, and createTime defaults to the clock time at construction. The parcel methods
 * handle the three fields in the same order.
 */
package cc.elrotia.app.vo

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

@Serializable
@Entity
class PlaylistEntity(
    @ColumnInfo(name = "playlist_id")
    @PrimaryKey(autoGenerate = true) @JvmField val playListId: Long = 0,
    @ColumnInfo(name = "playlist_name")
    @JvmField val playlistName: String,
    @ColumnInfo(name = "create_time")
    @JvmField val createTime: Long = System.currentTimeMillis()
): Parcelable {

    /**
     * The text leaves out createTime.
     */
    override fun toString(): String {
        return "playlistId: $playListId, name: $playlistName"
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.run {
            writeLong(playListId)
            writeString(playlistName)
            writeLong(createTime)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<PlaylistEntity> {
            override fun createFromParcel(parcel: Parcel): PlaylistEntity {
                return parcel.run {
                    // Passing createTime explicitly keeps the parceled time rather than the
                    // default of the current time, and playListId keeps the generated key.
                    PlaylistEntity(
                        playListId = readLong(),
                        playlistName = readString()!!,
                        createTime = readLong()
                    )
                }
            }

            override fun newArray(i: Int): Array<PlaylistEntity?> {
                return arrayOfNulls(i)
            }
        }
    }
}
