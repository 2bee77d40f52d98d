/*
 * Lists the audio files on the device and deletes them along with the download records and
 * playlist entries tied to them. getDeviceMedia and getDeviceMediaWithPlaylist read
 * deviceMusicSource on the IO dispatcher and post the list, wrapped in an Event, to
 * allDeviceMedia. deviceMusicSource is lateinit, so it must be assigned before either method runs.
 * deleteLocalFile removes the matching download record and then deletes the file through the
 * content resolver; a refused delete is reported through deleteFileSecurityResult.
 * registerContentChanged installs a MediaStore observer that reloads the list and prunes stale
 * records, and onCleared unregisters it.
 */
package cc.elrotia.app.ui.download

import android.app.Application
import android.app.RecoverableSecurityException
import android.database.ContentObserver
import android.os.Build
import android.provider.MediaStore
import androidx.core.os.bundleOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cc.elrotia.app.db.DownloadRecordDao
import cc.elrotia.app.db.toSongEntity
import cc.elrotia.app.exoplayer.DeviceMusicSource
import cc.elrotia.app.exoplayer.MusicServiceConnection
import cc.elrotia.app.repository.PlayListRepository
import cc.elrotia.app.util.Event
import cc.elrotia.app.util.deleteAudioWithContentUri
import cc.elrotia.app.util.getFileFromRecord
import cc.elrotia.app.util.registerObserver
import cc.elrotia.app.util.safeLaunch
import cc.elrotia.app.vo.DeviceMedia
import cc.elrotia.app.vo.SongEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class DeviceFileViewModel(
    application: Application,
    private val downloadRecordDao: DownloadRecordDao,
    private val playListRepository: PlayListRepository,
    musicServiceConnection: MusicServiceConnection,
    val repoPlaylist: PlayListRepository
) :
    AndroidViewModel(application) {

    private val context
        inline get() = getApplication<Application>()

    lateinit var deviceMusicSource: DeviceMusicSource

    private val _allDeviceMedia = MutableLiveData<Event<List<DeviceMedia>>>()
    private val _deleteFileSecurityResult = MutableLiveData<DeleteFileSecurityResult>()
    /**
     * Stays null until registerContentChanged runs; the null check there keeps it to a single
     * observer, and onCleared unregisters whatever was stored.
     */
    private var contentObserver: ContentObserver? = null

    /**
     * Compares each playable record's resolved absolute path with filePath as exact strings and
     * deletes only the first match before returning; if nothing matches, the table is left
     * unchanged.
     */
    private suspend fun deleteDownloadRecord(filePath: String) {
        downloadRecordDao.getAllPlayable().forEach {
            val path = getFileFromRecord(context, it).absolutePath
            Timber.d("record filePath:$path")
            if (path == filePath) {
                downloadRecordDao.delete(
                    urlId = it.url,
                    formatId = it.formatId,
                    videoHeightSize = it.videoHeightSize,
                    asr = it.abr
                )
                return
            }
        }
    }

    /**
     * Deletes the song rows by id through the playlist DAO, then switches to the main dispatcher
     * so that PLAYLIST_REMOVE, keyed by the file path, is sent from the main thread.
     */
    private suspend fun deleteSongEntityWhenFileRemoved(songEntity: SongEntity) {
        Timber.d("removeSongFromPlaylist:${songEntity.title}")
        playListRepository.playlistDao.deleteSongEntityWhenFileRemoved(songEntity.id)
        withContext(Dispatchers.Main) {
            musicServiceConnection.sendCommand(
                "PLAYLIST_REMOVE",
                bundleOf("REFRESH_REMOVE_URI" to songEntity.filePath)
            )
        }
    }

    /**
     * 清除掉已下载列表中那些已经不存在的文件记录
     */
    private fun removeNonExistentDownloadRecord() {
        // Runs in its own coroutine, so the caller returns before the pruning finishes; only
        // records whose resolved file no longer exists are deleted.
        viewModelScope.launch(Dispatchers.IO) {
            val allPlayable = downloadRecordDao.getAllPlayable()
            for (record in allPlayable) {
                val file = getFileFromRecord(context, record)
                if (!file.exists()) {
                    Timber.d("file is not exist, remove record, path: ${file.absolutePath}")
                    downloadRecordDao.delete(
                        urlId = record.url,
                        formatId = record.formatId,
                        videoHeightSize = record.videoHeightSize,
                        asr = record.abr
                    )
                }
            }
        }
    }

    fun deleteLocalFile(deviceMedia: DeviceMedia) {
        Timber.d("deleteLocalFile filePath:${deviceMedia.filePath}, uri:${deviceMedia.contentUri}")
        viewModelScope.launch(Dispatchers.IO) {
            var shouldDeleteSongEntity = false
            // The record is deleted before the file delete is tried, so it is gone even if the
            // delete is refused and the user later declines the system prompt.
            deleteDownloadRecord(deviceMedia.filePath)
            try {
                deleteAudioWithContentUri(context, deviceMedia.contentUri)
                shouldDeleteSongEntity = true
            } catch (e: SecurityException) {
                Timber.d("SecurityException e:$e")
                // On API 30 and above, createDeleteRequest builds a system prompt for the uri
                // whatever the exception was. On API 29, only a RecoverableSecurityException
                // carries an action. Below that the sender is null, nothing is posted and the
                // failure is only logged.
                val intentSender = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    MediaStore.createDeleteRequest(
                        context.contentResolver,
                        listOf(deviceMedia.contentUri)
                    ).intentSender
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val recoverableSecurityException = e as? RecoverableSecurityException
                    recoverableSecurityException?.userAction?.actionIntent?.intentSender
                } else {
                    null
                }
                intentSender?.let {
                    _deleteFileSecurityResult.postValue(
                        DeleteFileSecurityResult(
                            intentSender = it,
                            deviceMedia
                        )
                    )
                }
            }
            // Set only when the delete did not throw; after a SecurityException the queue and
            // playlists are left untouched, and any other exception ends the coroutine here.
            if (shouldDeleteSongEntity) {
                //删除文件了，需要从播放队列中删除此音频
                refreshMusicRemoveFile(deviceMedia.filePath)
                // deleteSongEntityWhenFileRemoved reads only the entity's id, title and filePath.
                val songEntity = deviceMedia.toSongEntity(0L)
                deleteSongEntityWhenFileRemoved(songEntity)
            }
        }
    }

    val allDeviceMedia: LiveData<Event<List<DeviceMedia>>>
        get() = _allDeviceMedia

    val deleteFileSecurityResult: LiveData<DeleteFileSecurityResult>
        get() = _deleteFileSecurityResult

    /**
     * With refresh true the source refetches before waiting for readiness; the list is posted from
     * the whenReady callback, and the returned Job lets the caller cancel it.
     */
    fun getDeviceMedia(refresh: Boolean = false) = viewModelScope.launch(Dispatchers.IO) {
        if (refresh) deviceMusicSource.fetchMediaData()
        deviceMusicSource.whenReady {
            val songs = deviceMusicSource.allLocalMedia
            Timber.d("deviceMusicSourceSongs size:${songs.count()}")
            _allDeviceMedia.postValue(Event(songs))
        }
    }

    fun getDeviceMediaWithPlaylist(refresh: Boolean = false, playlistId: Long) =
        viewModelScope.launch(Dispatchers.IO) {
            if (refresh) deviceMusicSource.fetchMediaData()
            deviceMusicSource.whenReady {
                launch {
                    // whenReady passes a flag; when it is false nothing is posted, whereas
                    // getDeviceMedia posts without checking it.
                    if (!it) return@launch
                    val songs = deviceMusicSource.allLocalMedia
                    // Before posting, each item's isExistInPlaylist is set by querying playlistId
                    // for its file path, and isSelected is reset to false.
                    songs.forEach { deviceMedia ->
                        deviceMedia.isExistInPlaylist =
                            repoPlaylist.isSongInPlaylist(deviceMedia.filePath, playlistId)
                        deviceMedia.isSelected = false
                    }
                    _allDeviceMedia.postValue(Event(songs))
                }
            }
        }

    val musicServiceConnection = musicServiceConnection

    public override fun onCleared() {
        contentObserver?.let {
            context.contentResolver.unregisterContentObserver(it)
        }
    }

    /**
     * Sends REFRESH_REMOVE with the same bundle key that PLAYLIST_REMOVE uses, so the service
     * receives the raw file path in both cases.
     */
    fun refreshMusicRemoveFile(filePath: String) = viewModelScope.safeLaunch {
        Timber.d("refreshMusicRemoveFile filePath:$filePath")
        musicServiceConnection.sendCommand(
            "REFRESH_REMOVE",
            bundleOf("REFRESH_REMOVE_URI" to filePath)
        )
    }

    fun registerContentChanged() {
        if (contentObserver == null) {
            contentObserver =
                context.contentResolver.registerObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) {
                    Timber.d("DeviceFileViewModel content changed.")
                    viewModelScope.launch(Dispatchers.IO) {
                        // Every change notification starts its own coroutine, so a burst of three
                        // changes causes three reloads and three prunes, each about 2000 ms after
                        // its own notification.
                        delay(2000)
                        getDeviceMedia()
                        removeNonExistentDownloadRecord()
                    }
                }
        }
    }
}
