/*
 * Wraps PlaylistDao around one favorites playlist. It looks the playlist up or creates it on
 * demand, checks whether a song belongs to it, removes a song and inserts songs in bulk. Only the
 * bulk insert is moved onto the injected IO dispatcher; the other calls run in the caller's
 * coroutine context.
 */
package cc.elrotia.app.repository

import cc.elrotia.app.db.PlaylistDao
import cc.elrotia.app.vo.PlaylistEntity
import cc.elrotia.app.vo.SongEntity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import timber.log.Timber

class PlayListRepository(
    val playlistDao: PlaylistDao,
    private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * Returns the playlist with the given id, creating the "Favorite" playlist if it is missing.
     */
    suspend fun favoritePlaylist(favoriteId: Long): PlaylistEntity? {
        Timber.d("favoritePlaylist favoriteId: $favoriteId")
        val existing = playlistDao.getPlaylistWithId(favoriteId)
        if (existing != null) {
            return existing
        }
        Timber.d("Playlist Created")
        // A new playlist is created with id 0 and the name "Favorite". It is then read back by
        // that name rather than by favoriteId, so the returned id is whatever the DAO assigned and
        // may differ from the id that was asked for.
        var playListEntity: PlaylistEntity =
            PlaylistEntity(
                0,
                "Favorite",
                0
            )
        playlistDao.createPlaylist(playListEntity);
        return playlistDao.getPlaylistWithName("Favorite")
    }

    /**
     * The DAO takes the playlist id first and the song id second. A non-empty result means the
     * song is in the playlist.
     */
    suspend fun isSongInPlaylist(songId: String, favoriteId: Long) =
        !playlistDao.isSongExistsInPlaylist(favoriteId, songId).isEmpty()

    suspend fun removeSongFromPlaylist(songEntity: SongEntity) {
        // The song's playlistCreatorId is used as the playlist id, so a song is only removed from
        // the playlist it records as its own.
        playlistDao.deleteSongFromPlaylist(songEntity.playlistCreatorId, songEntity.id)
    }

    suspend fun insertSongs(songs: List<SongEntity>) {
        withContext(ioDispatcher) {
            playlistDao.insertSongsToPlaylist(songs)
        }
    }
}
