/*
 * Loads a playlist row together with every song row whose playlist_creator_id equals the
 * playlist's playlist_id, and carries the pair across a Parcel. writeToParcel writes the playlist,
 * then the song count, then each song; createFromParcel reads them back in that same order.
 */
package cc.elrotia.app.vo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.Embedded
import androidx.room.Relation
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class PlaylistWithSongs(
    @Embedded val playlistEntity: PlaylistEntity,
    @Relation(
        parentColumn = "playlist_id",
        entityColumn = "playlist_creator_id"
    )
    val songs: MutableList<SongEntity>
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlaylistWithSongs> {
            override fun createFromParcel(parcel: Parcel): PlaylistWithSongs {
                val playlistEntity = PlaylistEntity.CREATOR.createFromParcel(parcel)
                // Reads the count that writeToParcel wrote before the songs; a count of 3 means
                // exactly three song records are read next.
                val songsSize = parcel.readInt()
                val songs = ArrayList<SongEntity>(songsSize)

                for (i in 0 until songsSize) {
                    val song = SongEntity.CREATOR.createFromParcel(parcel)
                    songs.add(song)
                }

                return PlaylistWithSongs(playlistEntity, songs)
            }

            override fun newArray(size: Int): Array<PlaylistWithSongs?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        playlistEntity.writeToParcel(parcel, flags)
        parcel.writeInt(songs.size)

        for (song in songs) {
            song.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    val sortedSongEntityList: MutableList<SongEntity> get() {
        if (songs.size > 1) {
            // Sorts songs in place by songKey, highest first, so the stored list keeps this order
            // after the getter returns.
            songs.sortByDescending { it.songKey }
        }
        return songs
    }
}
