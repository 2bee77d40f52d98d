/*
 * Loads a playlist's songs off the main thread and keeps only those whose audio file still exists
 * on disk. Songs whose file is missing are removed from the playlist through the repository. If
 * any were removed, the music service gets one command from the main thread, and then the
 * surviving list is posted to allSongs. monitorSongs separately exposes an observable stream of
 * the playlist's songs.
 */
package cc.elrotia.app.ui.playlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import cc.elrotia.app.exoplayer.MusicServiceConnection
import cc.elrotia.app.repository.PlayListRepository
import cc.elrotia.app.vo.SongEntity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlaylistDetailViewModel(
    private val repository: PlayListRepository,
    val musicServiceConnection: MusicServiceConnection,
) : ViewModel() {
    private val _allSongs = MutableLiveData<List<SongEntity>>()

    val allSongs: LiveData<List<SongEntity>>
        get() = _allSongs

    /**
     * Runs on the IO dispatcher because it checks files and calls the database; the returned Job
     * lets a caller cancel or join the load.
     */
    fun getSongs(playListId: Long) = viewModelScope.launch(Dispatchers.IO) {
        val songs = mutableListOf<SongEntity>()
        // Makes the service get one notification in total, not one per missing file: with two
        // missing files, PLAYLIST_REMOVE is still sent once.
        var shouldRemove = false
        repository.playlistDao.songsFromPlaylist(playListId).forEach {
            if (File(it.filePath).exists()) {
                songs.add(it)
            } else {
                // The file is gone, so drop the song from the playlist
                shouldRemove = true
                repository.removeSongFromPlaylist(it)
            }
        }
        if(shouldRemove) {
            withContext(Dispatchers.Main) {
                musicServiceConnection.sendCommand("PLAYLIST_REMOVE",null)
            }
        }
        // postValue is used because this runs off the main thread; an empty playlist posts an
        // empty list.
        _allSongs.postValue(songs)
    }

    /**
     * Each call wraps the DAO flow in a new LiveData collected on IO, so an observer should hold
     * one instance.
     */
    fun monitorSongs(playListId:Long) : LiveData<List<SongEntity>> = repository.playlistDao.favoritesSongsFlow(playListId).asLiveData(Dispatchers.IO)
}
