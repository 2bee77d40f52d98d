/*
 * Exposes playlist data and actions to the UI through LiveData, backed by the repository and its
 * playlist DAO. Most actions launch in viewModelScope on Dispatchers.IO, while insertSongs and
 * isSongExistsInPlaylist are suspend functions that run in the caller's context. Creating and
 * renaming a playlist both check the name first, then post a one-shot Event to
 * createPlaylistUiState, either EXISTED or SUCCESS with the stored row. Song removals change the
 * database first, then switch to the main thread to send PLAYLIST_REMOVE with the song's file path
 * to the music service.
 */
package cc.elrotia.app.ui.download

import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import cc.elrotia.app.exoplayer.MusicServiceConnection
import cc.elrotia.app.repository.PlayListRepository
import cc.elrotia.app.ui.playlist.PlayListUiState
import cc.elrotia.app.util.Event
import cc.elrotia.app.vo.PlaylistEntity
import cc.elrotia.app.vo.PlaylistWithSongs
import cc.elrotia.app.vo.SongEntity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

@HiltViewModel
class PlayListViewModel @Inject constructor(
    val repository: PlayListRepository,
    val musicServiceConnection: MusicServiceConnection
) : ViewModel() {

    /**
     * Holds the one-shot snapshot posted by fetchPlaylistWithSongs, unlike allPlaylists, which
     * follows the DAO flow.
     */
    private val playlists = MutableLiveData<Event<List<PlaylistWithSongs>>>()

    /**
     * asLiveData collects the DAO flow only while an observer is active, and each emission
     * delivers the full list of playlists with their songs.
     */
    val allPlaylists: LiveData<List<PlaylistWithSongs>> =
        repository.playlistDao.playlistsWithSongsFlow().asLiveData(Dispatchers.IO)

    private val _favoritePlayListEntity = MutableLiveData<PlaylistEntity?>()

    private val _playlistEntity = MutableLiveData<PlaylistEntity?>()

    private val _addSongsToFavoriteOk: MutableLiveData<Boolean> = MutableLiveData()

    val addSongsToFavoriteOk: LiveData<Boolean> = _addSongsToFavoriteOk

    val favoritePlayListEntity: LiveData<PlaylistEntity?> = _favoritePlayListEntity

    val playlistEntity: LiveData<PlaylistEntity?> = _playlistEntity

    private val _createPlaylistUiState = MutableLiveData<Event<PlayListUiState>>()

    /**
     * Carries the outcomes of both createPlayList and renamePlayList, so an observer cannot tell
     * from the event which call produced it.
     */
    val createPlaylistUiState: MutableLiveData<Event<PlayListUiState>> = _createPlaylistUiState


    fun deletePlaylist(playlists: PlaylistEntity) = viewModelScope.launch(Dispatchers.IO) {
        repository.playlistDao.deletePlaylist(playlists)
    }

    /**
     * A plain, non-suspend DAO lookup, so it is only called here from coroutines already running
     * on Dispatchers.IO.
     */
    private fun checkPlaylistExists(playlistName: String): PlaylistEntity? {
        return repository.playlistDao.getPlaylistWithName(playlistName)
    }

    private suspend fun createPlaylist(playlistEntity: PlaylistEntity): Long {
        return repository.playlistDao.createPlaylist(playlistEntity)
    }

    fun createPlayList(playlistName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Any playlist with the same name ends the call with EXISTED, and nothing is inserted.
            if (checkPlaylistExists(playlistName) != null){
                _createPlaylistUiState.postValue(Event(PlayListUiState.EXISTED))
                return@launch
            }

            createPlaylist(PlaylistEntity(playlistName = playlistName))
            // Reads the row back by name instead of using the Long returned by createPlaylist, so
            // SUCCESS carries the playlist as stored.
            val playlist = repository.playlistDao.getPlaylistWithName(playlistName)
            _createPlaylistUiState.postValue(Event(PlayListUiState.SUCCESS(playlist)))

        }
    }

    fun deleteSongsFromPlaylist(playlists: PlaylistEntity) = viewModelScope.launch(Dispatchers.IO) {
        playlists.let {
            repository.playlistDao.deletePlaylistSongs(it.playListId)
        }
    }


    // Removes the song from the database, then tells the player service to drop its file
    fun deleteSongEntityWhenFileRemoved(songEntity: SongEntity) {
        viewModelScope.launch(Dispatchers.IO) {
            Timber.d("removeSongFromPlaylist:${songEntity.title}")
            repository.playlistDao.deleteSongEntityWhenFileRemoved(songEntity.id)
            // The DAO delete has already returned, so the service gets the command only after the
            // row is gone. sendCommand is called on the main thread.
            withContext(Dispatchers.Main) {
                musicServiceConnection.sendCommand(
                    "PLAYLIST_REMOVE",
                    bundleOf(
                        "REFRESH_REMOVE_URI" to songEntity.filePath
                    )
                )
            }
        }
    }

    fun fetchPlaylistWithSongs() {
        viewModelScope.launch(Dispatchers.IO) {
            playlists.postValue(Event(repository.playlistDao.playlistsWithSongs()))
        }
    }

    fun getFavoritePlaylistEntity() {
        Timber.d("getFavoritePlaylistEntity")
        viewModelScope.launch(Dispatchers.IO) {
            // The row with id 1L is treated as the favorites playlist. A null result also fails
            // the name check below and leads to a rename call.
            val playlistEntity = repository.favoritePlaylist(1L)
            Timber.d("playlist name:${playlistEntity?.playlistName}")
            if (playlistEntity?.playlistName != "Favorite") {
                repository.playlistDao.renamePlaylist(1L, "Favorite")
            }
            Timber.d("playlistEntity: $playlistEntity")
            // Posts the entity read before any rename, so observers can still see the old name.
            _favoritePlayListEntity.postValue(playlistEntity)
        }
    }


    /**
     * Runs in the caller's coroutine context, not on IO.
     */
    suspend fun insertSongs(songs: List<SongEntity>) = repository.insertSongs(songs)


    /**
     * Checks the song's playlistCreatorId and id together, so the same song id under another
     * playlist does not count.
     */
    suspend fun isSongExistsInPlaylist(song: SongEntity) =
        repository.playlistDao.isSongExistsInPlaylist(song.playlistCreatorId, song.id)


    fun removeSongFromPlaylist(songEntity: SongEntity) {
        viewModelScope.launch(Dispatchers.IO) {
            Timber.d("removeSongFromPlaylist:${songEntity.title}")
            repository.removeSongFromPlaylist(songEntity)
            withContext(Dispatchers.Main) {
                musicServiceConnection.sendCommand(
                    "PLAYLIST_REMOVE",
                    bundleOf(
                        "REFRESH_REMOVE_URI" to songEntity.filePath
                    )
                )
            }
        }
    }

    fun renamePlayList(playlistId: Long, newPlaylistName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val existing = checkPlaylistExists(newPlaylistName)
            // A match with the same id is allowed. For example, renaming playlist 5 to the name it
            // already has passes this check.
            if (existing != null && existing.playListId != playlistId) {
                _createPlaylistUiState.postValue(Event(PlayListUiState.EXISTED))
                return@launch
            }
            repository.playlistDao.renamePlaylist(playlistId, newPlaylistName)
            val playlist = repository.playlistDao.getPlaylistWithName(newPlaylistName)
            if (playlist != null){
                _createPlaylistUiState.postValue(Event(PlayListUiState.SUCCESS(playlist)))
            } else {
                // A failed read-back after the rename is reported with the same EXISTED state as a
                // name clash.
                _createPlaylistUiState.postValue(Event(PlayListUiState.EXISTED))
            }
        }
    }
}
