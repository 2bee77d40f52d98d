/*
 * Connects the UI to the music playback service and to local storage. On creation it subscribes to
 * the service's root_id children, turns them into Song items published through mediaItems,
 * restores the saved shuffle mode, and mirrors the service's shuffle and repeat state into its own
 * LiveData; onCleared removes that subscription. Playback calls go through the connection's
 * transport controls or custom commands, and shuffle and repeat choices are also written to shared
 * preferences. Background jobs on viewModelScope scan device songs into the library table, prune
 * download records whose files are gone and copy a share image out of the assets; the scan and the
 * copy run only with write-storage permission.
 */
package cc.elrotia.app

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.os.bundleOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import cc.elrotia.app.db.DownloadRecordDao
import cc.elrotia.app.db.LibraryMediaDao
import cc.elrotia.app.exoplayer.DeviceMusicSource
import cc.elrotia.app.exoplayer.MusicServiceConnection
import cc.elrotia.app.exoplayer.isPlayEnabled
import cc.elrotia.app.exoplayer.isPlaying
import cc.elrotia.app.exoplayer.isPrepared
import cc.elrotia.app.repository.FirebaseRemoteConfigRepository
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.util.Event
import cc.elrotia.app.util.Resource
import cc.elrotia.app.util.createFilename
import cc.elrotia.app.util.getPrivateFolder
import cc.elrotia.app.util.getPublicFolder
import cc.elrotia.app.util.getShareImageFile
import cc.elrotia.app.util.isSelfAppDownloadFile
import cc.elrotia.app.vo.DeviceMedia
import cc.elrotia.app.vo.LibraryMedia
import cc.elrotia.app.vo.Song
import cc.elrotia.app.vo.SongEntity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class MainViewModel(
        application: Application,
        private val downloadRecordDao: DownloadRecordDao,
        private val libraryMediaDao: LibraryMediaDao,
        private val repoSharedPref: SharedPreferencesRepository,
        private val musicServiceConnection: MusicServiceConnection,
        private val firebaseRemoteConfigRepository: FirebaseRemoteConfigRepository,
) : AndroidViewModel(application) {

    // Handle various Music Library states
    private val _mediaItems = MutableLiveData<Resource<List<Song>>>()

    val mediaItems: LiveData<Resource<List<Song>>> = _mediaItems
    /**
     * Must be assigned before showNewLibrarySongs is called; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var deviceMusicSource: DeviceMusicSource
    var showMiniPlayer = false

    /**
     * These are the connection's own LiveData references, so observers here see exactly what the
     * connection publishes.
     */
    val isConnected = musicServiceConnection.isConnected
    val unknownError = musicServiceConnection.unknownError
    val currentPlayingSong = musicServiceConnection.currentPlayingSong
    val playbackState = musicServiceConnection.playbackState

    // UI
    private val shuffleModeChoices = listOf(PlaybackStateCompat.SHUFFLE_MODE_NONE, PlaybackStateCompat.SHUFFLE_MODE_ALL)

    private val _shuffleMode = MutableLiveData<Int>()
    val shuffleMode: LiveData<Int> = _shuffleMode

    private val _repeatMode = MutableLiveData<Int>()
    val repeatMode: LiveData<Int> = _repeatMode

    /**
     * Both observers are declared above init because init registers them with observeForever, and
     * properties below init are not yet assigned when it runs; postValue lets the connection's
     * updates arrive from any thread.
     */
    private val shuffleModeObserver = Observer<Int> {
        _shuffleMode.postValue(it)
    }

    private val repeatModeObserver = Observer<Int> {
        _repeatMode.postValue(it)
    }

    /**
     * Play mode last passed to playOrToggleSongWithPlayMode, starting at 1; a different mode there
     * forces the song to be started again.
     */
    var currentPlayMode = 1

    /**
     * Kept so onCleared can unsubscribe the same callback instance that init subscribed.
     */
    private lateinit var subscriptionCallback: MediaBrowserCompat.SubscriptionCallback

    /**
     * Runs in declaration order with the property initializers, so anything it calls synchronously
     * may only use fields declared above it; initShareImage relies on canAddFile and
     * viewModelScope, which are safe to use here.
     */
    init {
        // Observers see a loading state until the first onChildrenLoaded delivers the list.
        _mediaItems.postValue(Resource.loading(null))
        val callback = object : MediaBrowserCompat.SubscriptionCallback() {
            override fun onChildrenLoaded(parentId: String,
                                          children: List<MediaBrowserCompat.MediaItem>) {
                super.onChildrenLoaded(parentId, children)
                // A missing mediaId becomes an empty string; the other fields go through string
                // templates, so a null title, subtitle or URI becomes the text "null".
                val items = children.map {
                    Song(
                        it.mediaId ?: "",
                        "${it.description.title}",
                        "${it.description.subtitle}",
                        "${it.description.mediaUri}",
                        "${it.description.iconUri}"
                    )
                }
                _mediaItems.postValue(Resource.success(items))

                // Runs on every children load, so each reload of root_id reapplies the shuffle
                // mode last saved by changeShuffleMode, defaulting to SHUFFLE_MODE_NONE; failures
                // are only logged.
                try {
                    val currentPlayerShuffleMode = repoSharedPref.pref.getInt("PLAYER_SHUFFLE_MODE", PlaybackStateCompat.SHUFFLE_MODE_NONE)
                    Timber.d("init currentPlayerShuffleMode:$currentPlayerShuffleMode")
                    musicServiceConnection.transportControls?.setShuffleMode(currentPlayerShuffleMode)
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
        subscriptionCallback = callback
        Timber.e("TAG_MUSIC_PLAYER, subscribe, parentId: root_id, callback: ${callback}")
        musicServiceConnection.mediaBrowser.subscribe("root_id", callback)
        musicServiceConnection.shuffleModeState.observeForever(shuffleModeObserver)
        musicServiceConnection.repeatModeState.observeForever(repeatModeObserver)

        initShareImage()
    }

    private val _monitorNewSongs = MutableLiveData<Event<Pair<Boolean, Int>>>()
    val monitorNewSongs: LiveData<Event<Pair<Boolean, Int>>> = _monitorNewSongs

    /**
     * Returns at once without storage permission. With refresh true it first asks
     * deviceMusicSource to fetch again, then waits for it to report ready with true. The new-songs
     * event is posted only while HAS_SHOWN_NEW_SONGS is unset. Example: a first call finding 12
     * songs sets the flag and posts Event(Pair(true, 12)); later calls post nothing but still pass
     * the list to saveOtherAppLibraryList.
     */
    fun showNewLibrarySongs(refresh: Boolean) {
        if (!canAddFile) {
            return
        }

        Timber.d("showNewLibrarySongs refresh:$refresh")
        viewModelScope.launch {
            if (refresh) {
                deviceMusicSource.fetchMediaData()
            }
            deviceMusicSource.whenReady {
                if (it) {
                    val allLibraryList = deviceMusicSource.allLocalMedia
                    val allLibrarySize = allLibraryList.size
                    Timber.d("allLibraryList size: $allLibrarySize")
                    // An empty scan leaves both the flag and the library table untouched.
                    if (allLibrarySize > 0) {
                        if (!repoSharedPref.pref.getBoolean("HAS_SHOWN_NEW_SONGS", false)) {
                            repoSharedPref.pref.edit {
                                putBoolean("HAS_SHOWN_NEW_SONGS", true)
                            }
                            _monitorNewSongs.postValue(Event(Pair(true, allLibrarySize)))
                        }

                        saveOtherAppLibraryList(allLibraryList)
                    }
                }
            }
        }
    }

    /**
     * 有些歌曲是从其他播放器、音乐app下载的，我们也要显示让用户导入播放列表
     */
    private fun saveOtherAppLibraryList(allLibraryList: List<DeviceMedia>) {
        viewModelScope.launch(Dispatchers.IO) {
            val otherAppLibrarySongs = mutableListOf<LibraryMedia>()
            // Only songs that isSelfAppDownloadFile rejects are copied into LibraryMedia rows; id,
            // title, path and lastModified carry over unchanged.
            allLibraryList.forEach { deviceMedia ->
                if (!isSelfAppDownloadFile(deviceMedia.filePath)) {
                    //其他app下载
                    val libraryMedia = LibraryMedia(
                        id = deviceMedia.id,
                        title = deviceMedia.title,
                        filePath = deviceMedia.filePath,
                        lastModified = deviceMedia.lastModified
                    )
                    otherAppLibrarySongs.add(libraryMedia)
                }
            }
            Timber.d("saveOtherAppLibraryList otherAppLibrarySongs size: ${otherAppLibrarySongs.size}")
            try {
                // An empty result returns before deleteAll, so existing rows stay when every song
                // belongs to this app; otherwise the whole table is replaced by the new list.
                if (otherAppLibrarySongs.isEmpty()) {
                    return@launch
                }
                libraryMediaDao.deleteAll()
                libraryMediaDao.insertLibraryList(otherAppLibrarySongs)
            } catch (e: Exception) {
                Timber.d(e)
            }
        }
    }

    // Playback State Commands
    fun playOrToggleSong(mediaItem: Song, toggle: Boolean = false) {
        // When the service is prepared and already holds this song, it pauses only if playing and
        // toggle is true, resumes if paused but playable, and otherwise does nothing; any other
        // song starts through playFromMediaId. Errors go to Crashlytics and the log instead of
        // being thrown.
        val isPrepared = playbackState.value?.isPrepared ?: false
        try {
            if (isPrepared && mediaItem.mediaId ==
                currentPlayingSong.value?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
            ) {
                playbackState.value?.let { playbackState ->
                    when {
                        playbackState.isPlaying ->
                            if (toggle) musicServiceConnection.transportControls?.pause()
                        playbackState.isPlayEnabled ->
                            musicServiceConnection.transportControls?.play()
                        else -> Unit
                    }
                }
            } else {
                Timber.d("playOrToggleSong, mediaID: ${mediaItem.mediaId}")
                musicServiceConnection.transportControls?.playFromMediaId(mediaItem.mediaId, null)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Timber.e(e)
        }
    }

    /**
     * Same decision as playOrToggleSong, except a change of play mode also forces playFromMediaId.
     * Example: currentPlayMode is 1 and the call passes 2 for the current song, so the song is
     * started again and currentPlayMode becomes 2; a second call with 2 takes the pause or resume
     * path.
     */
    fun playOrToggleSongWithPlayMode(mediaItem: Song, playMode: Int, toggle: Boolean = false) {
        val isPrepared = playbackState.value?.isPrepared ?: false
        val isPlayModeChanged = currentPlayMode != playMode
        currentPlayMode = playMode
        Timber.d("isPlayModeChanged:$isPlayModeChanged, playMode:$playMode")
        try {
            if (isPrepared && mediaItem.mediaId ==
                currentPlayingSong.value?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                && !isPlayModeChanged
            ) {
                playbackState.value?.let { playbackState ->
                    when {
                        playbackState.isPlaying ->
                            if (toggle) musicServiceConnection.transportControls?.pause()
                        playbackState.isPlayEnabled ->
                            musicServiceConnection.transportControls?.play()
                        else -> Unit
                    }
                }
            } else {
                Timber.d("playOrToggleSongWithPlayMode, mediaID: ${mediaItem.mediaId}")
                musicServiceConnection.transportControls?.playFromMediaId(mediaItem.mediaId, null)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Timber.e(e)
        }
    }

    fun refreshAllMusicDataSource() {
        Timber.d("refreshMusicData")
        musicServiceConnection.sendCommand("COMMAND_REFRESH_DATA_SOURCE", null)
    }

    /**
     * Sends the song's file path and its playlistCreatorId with the PLAYLIST_ADD command.
     */
    fun refreshPlayListAdd(songEntity: SongEntity) {
        Timber.d("refreshMusicPlaylist:${songEntity.title}")
        musicServiceConnection.sendCommand(
            "PLAYLIST_ADD", bundleOf(
                "REFRESH_ADD_URI" to songEntity.filePath,
                "SWITCH_PLAY_LIST_ID" to songEntity.playlistCreatorId
            )
        )
    }

    fun refreshMusicPlaylist(uri: String) {
        Timber.d("refreshMusicPlaylist:${uri}")
        musicServiceConnection.sendCommand(
            "REFRESH_ADD", bundleOf(
                "REFRESH_ADD_URI" to uri
            )
        )
    }


    override fun onCleared() {
        super.onCleared()
        Timber.d("MainViewModel onCleared")
        // Uses the same parentId and callback instance as the subscribe call in init so that exact
        // subscription is removed.
        musicServiceConnection.mediaBrowser.unsubscribe("root_id", subscriptionCallback)
    }

    fun skipToNextSong() {
        musicServiceConnection.transportControls?.skipToNext()
    }

    fun skipToPreviousSong() {
        musicServiceConnection.transportControls?.skipToPrevious()
    }

    fun seekTo(pos: Long) {
        musicServiceConnection.transportControls?.seekTo(pos)
    }

    fun pauseSong() {
        musicServiceConnection.transportControls?.pause()
    }

    fun resumeSong() {
        musicServiceConnection.transportControls?.play()
    }

    /**
     * indexOf returns 1 only for SHUFFLE_MODE_ALL. Example: current ALL gives index 1, so shuffle
     * is false and the answer is NONE; current NONE gives 0, and a null controller or any other
     * mode gives -1, so both switch to ALL.
     */
    fun changeShuffleMode() {
        val shuffle = shuffleModeChoices.indexOf(
            musicServiceConnection.mediaController?.shuffleMode
        ) != 1

        val answer =  when (shuffle) {
            true -> PlaybackStateCompat.SHUFFLE_MODE_ALL
            else -> PlaybackStateCompat.SHUFFLE_MODE_NONE
        }

        // Saved before it is applied, so the init callback restores it on the next children load
        // even if setShuffleMode throws.
        repoSharedPref.pref.edit {
            putInt("PLAYER_SHUFFLE_MODE", answer)
        }
        try {
            musicServiceConnection.transportControls?.setShuffleMode(answer)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun changeRepeatMode() {
        val nowRepeatMode = musicServiceConnection.mediaController?.repeatMode
        Timber.d("nowRepeatMode:$nowRepeatMode")
        // REPEAT_MODE_ALL moves to REPEAT_MODE_ONE; every other case, including ONE, NONE and a
        // null controller, moves to REPEAT_MODE_ALL, so repeated taps alternate between ALL and
        // ONE.
        val targetRepeatMode = if (nowRepeatMode != null && nowRepeatMode ==
                PlaybackStateCompat.REPEAT_MODE_ALL) {
            PlaybackStateCompat.REPEAT_MODE_ONE
        } else if (nowRepeatMode == null) {
            PlaybackStateCompat.REPEAT_MODE_ALL
        } else if (nowRepeatMode != null && nowRepeatMode == PlaybackStateCompat.REPEAT_MODE_ONE){
            PlaybackStateCompat.REPEAT_MODE_ALL
        } else {
            PlaybackStateCompat.REPEAT_MODE_ALL
        }
        Timber.d("targetRepeatMode:$targetRepeatMode")

        repoSharedPref.pref.edit {
            putInt("PLAYER_REPEAT_MODE", targetRepeatMode)
        }
        try {
            musicServiceConnection.transportControls?.setRepeatMode(targetRepeatMode)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Starts holding Event(false) so the first observer receives a value at once.
     */
    private val _closeMiniPlayerBanner = MutableLiveData<Event<Boolean>>(Event(false))
    val closeMiniPlayerBanner: LiveData<Event<Boolean>> = _closeMiniPlayerBanner

    fun setCloseMinPlayerBanner(close: Boolean) {
        // Uses setValue, so callers must be on the main thread, unlike the postValue updates
        // elsewhere.
        _closeMiniPlayerBanner.value = Event(close)
    }

    fun saveDownloadManagerReferenceId(referenceId: Long) {
        repoSharedPref.pref.edit {
            putLong("DOWNLOAD_UPDATE_REFERENCE_ID", referenceId)
        }
    }

    /**
     * Returns -1 when no reference id has been saved.
     */
    fun getUpdateDownloadReferenceId(): Long {
        return repoSharedPref.pref.getLong("DOWNLOAD_UPDATE_REFERENCE_ID", -1L)
    }

    fun clearUpdateDownloadReferenceId() {
        repoSharedPref.setUpdateDownloadReferenceId(-1L)
    }

    /**
     * 判断文件真实存不存在
     * 不存在的话要删掉 download_record 表里的记录
     */
    fun detectAndRemoveNonExistentDownloadRecord() {
        // Runs on the IO dispatcher because it checks files and writes the database. For each
        // playable record the file name is rebuilt from title, extension and quality string and
        // looked up in both the public and the private folder.
        viewModelScope.launch(Dispatchers.IO) {
            val allDownRecords = downloadRecordDao.getAllPlayable()

            for (record in allDownRecords) {
                val fileFromPublicFolder = File(
                    getPublicFolder(),
                    createFilename(
                        record.title,
                        record.fileExtension,
                        record.getQualityString()
                    )
                )
                val fileFromPrivateFolder = File(
                    getPrivateFolder(this@MainViewModel.getContext()),
                    createFilename(
                        record.title,
                        record.fileExtension,
                        record.getQualityString()
                    )
                )
                // A record is kept if the file exists in either folder; only when both are missing
                // is it deleted by url, formatId, videoHeightSize and abr.
                val exists =
                    fileFromPublicFolder.exists() || fileFromPrivateFolder.exists()
                if (!exists) {
                    Timber.d("File is not exist, remove record, path: ${fileFromPublicFolder.absolutePath}")
                    downloadRecordDao.delete(
                        record.url,
                        record.formatId,
                        record.videoHeightSize,
                        record.abr
                    )
                }
            }
        }
    }

    /**
     * True only when WRITE_EXTERNAL_STORAGE is granted.
     */
    private fun canAddFilePermission(context: Context): Boolean {
        val result = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        return result == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Copies app_share_ad_image.png from the assets to the share image file, and only when that
     * file does not exist yet, so later launches skip the copy; without storage permission it
     * returns at once.
     */
    fun initShareImage() {
        if (!canAddFile) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val playerShareImagePath = getShareImageFile()
            Timber.d("initShareImage playerShareImagePath: ${playerShareImagePath.absolutePath}")
            if (!playerShareImagePath.exists()) {
                val assetManager = this@MainViewModel.getContext().assets
                var stream: InputStream? = null
                var fos: FileOutputStream? = null
                try {
                    stream =
                        assetManager.open("app_share_ad_image.png")
                    // If the new path is not a writable file, the IOException is caught below, so
                    // the copy is skipped and only logged.
                    playerShareImagePath.createNewFile()
                    if (playerShareImagePath.isFile && playerShareImagePath.canWrite()) {
                        fos = FileOutputStream(playerShareImagePath)
                        val data = ByteArray(2048)
                        var size = 0
                        // read returns how many bytes it filled, up to 2048, or -1 at end of
                        // stream; only that many bytes of each chunk are written.
                        while (stream.read(data).also { size = it } != -1) {
                            fos.write(data, 0, size)
                        }
                    } else {
                        throw IOException()
                    }
                } catch (e: Exception) {
                    Timber.d("writeAssetFileToSD e:$e")
                    e.printStackTrace()
                } finally {
                    // Each stream is closed in its own try, so a failure closing the input still
                    // lets the output be closed.
                    try {
                        stream?.close()
                    } catch (e1: IOException) {
                        e1.printStackTrace()
                    }
                    try {
                        fos?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Computed on every read, so a permission granted or revoked while this view model lives is
     * seen by the next call.
     */
    val canAddFile: Boolean
        get() {
            return canAddFilePermission(this.getContext())
        }

    /**
     * Application context, so background jobs never hold an activity.
     */
    private fun getContext(): Context {
        return getApplication()
    }

    //firebase remote config status
    val remoteConfigInited = firebaseRemoteConfigRepository.remoteConfigInited
}
