/*
 * Declares the Room queries that store playlists and the songs linked to each one through
 * playlist_creator_id. Playlists are created, renamed and deleted by id or entity, while songs are
 * added, removed and listed per playlist. The Flow variants emit again whenever the tables they
 * read change, so screens can observe them instead of querying once.
 */
package cc.elrotia.app.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import cc.elrotia.app.vo.PlaylistEntity
import cc.elrotia.app.vo.PlaylistWithSongs
import cc.elrotia.app.vo.SongEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface PlaylistDao {

    /**
     * Returns null when no playlist has this id.
     */
    @Query("SELECT * FROM PlaylistEntity WHERE playlist_id = :playlistId")
    suspend fun getPlaylistWithId(playlistId: Long): PlaylistEntity?

    /**
     * Blocking; callers run it off the main thread.
     */
    @Query("SELECT * FROM PlaylistEntity WHERE playlist_name = :playlistName LIMIT 1")
    fun getPlaylistWithName(playlistName: String): PlaylistEntity?

    /**
     * Returns the new playlist's id.
     */
    @Insert
    suspend fun createPlaylist(playlistEntity: PlaylistEntity): Long

    /**
     * If no playlist has this id, no row changes and no error is raised.
     */
    @Query("UPDATE PlaylistEntity SET playlist_name = :newName WHERE playlist_id = :playlistId")
    suspend fun renamePlaylist(playlistId: Long, newName: String)

    /**
     * Room matches the row by the entity's primary key. Songs linked to it are not deleted here;
     * deletePlaylistSongs does that and can be called alongside.
     */
    @Delete
    suspend fun deletePlaylist(playlistEntity: PlaylistEntity)

    /**
     * Removes the rows linking songs to this playlist while leaving the playlist row itself in
     * place.
     */
    @Query("DELETE FROM SongEntity WHERE playlist_creator_id = :playlistId")
    suspend fun deletePlaylistSongs(playlistId: Long)

    /**
     * Empty when the song is not in that playlist.
     */
    @Query("SELECT * FROM SongEntity WHERE playlist_creator_id = :playlistId AND id = :songId")
    suspend fun isSongExistsInPlaylist(playlistId: Long, songId: String): List<SongEntity>

    /**
     * A song already in the same playlist is left as it is.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertSongsToPlaylist(songs: List<SongEntity>)

    @Query("DELETE FROM SongEntity WHERE playlist_creator_id = :playlistId AND id = :songId")
    suspend fun deleteSongFromPlaylist(playlistId: Long, songId: String)

    /**
     * The file is gone, so the song leaves every playlist.
     */
    @Query("DELETE FROM SongEntity WHERE id = :songId")
    suspend fun deleteSongEntityWhenFileRemoved(songId: String)

    /**
     * Higher songKey first: keys 3, 9 and 7 come back as 9, 7, 3.
     */
    @Query("SELECT * FROM SongEntity WHERE playlist_creator_id = :playlistId ORDER BY songKey DESC")
    suspend fun songsFromPlaylist(playlistId: Long): List<SongEntity>

    /**
     * Runs the same query as songsFromPlaylist; the caller decides which playlist id holds
     * favorites.
     */
    @Query("SELECT * FROM SongEntity WHERE playlist_creator_id = :playlistId ORDER BY songKey DESC")
    suspend fun favoritesSongs(playlistId: Long): List<SongEntity>

    /**
     * Emits the current list on collection and again after each change to SongEntity.
     */
    @Query("SELECT * FROM SongEntity WHERE playlist_creator_id = :playlistId ORDER BY songKey DESC")
    fun favoritesSongsFlow(playlistId: Long): Flow<List<SongEntity>>

    /**
     * The songs of each playlist are loaded by separate queries; the transaction keeps playlists
     * and their songs from one consistent state.
     */
    @Transaction
    @Query("SELECT * FROM PlaylistEntity ORDER BY playlist_id")
    suspend fun playlistsWithSongs(): List<PlaylistWithSongs>

    /**
     * Re-emits the whole list whenever PlaylistEntity or SongEntity changes.
     */
    @Transaction
    @Query("SELECT * FROM PlaylistEntity ORDER BY playlist_id")
    fun playlistsWithSongsFlow(): Flow<List<PlaylistWithSongs>>
}
