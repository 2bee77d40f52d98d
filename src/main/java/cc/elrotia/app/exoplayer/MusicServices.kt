/*
 * Runs the music playback service: an injected ExoPlayer is bound to a media session through
 * MediaSessionConnector, and a notification manager keeps the service in the foreground while a
 * song plays. Browser clients from this app's own package get the songs of the active source. One
 * of three music sources (downloads, device media, a playlist) is held in currentMusicSource, and
 * commands sent through the session switch it or refresh the sources. preparePlayer loads the
 * active source into the player and publishes the song list in currentPlaylistItems for the queue
 * navigator. A MediaStore observer and a local download_finished broadcast trigger a new-song
 * check and a download refresh, both run in serviceScope, which onDestroy cancels before releasing
 * the session and player.
 */
package cc.elrotia.app.exoplayer

import android.Manifest
import android.app.Notification
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.provider.MediaStore
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cc.elrotia.app.db.LibraryMediaDao
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.ui.download.MusicDataSource
import cc.elrotia.app.util.registerObserver
import cc.elrotia.app.vo.LibraryMedia
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Hilt fills the injected fields during super.onCreate(), so nothing here may read them before
 * that call.
 */
@AndroidEntryPoint
class MusicServices : Hilt_MusicServices() {
    @Inject
    lateinit var dataSourceFactory: DefaultDataSourceFactory

    @Inject
    lateinit var exoplayer: SimpleExoPlayer

    @Inject
    lateinit var downloadMusicSource: DownloadMusicSource

    @Inject
    lateinit var deviceMusicSource: DeviceMusicSource

    @Inject
    lateinit var playListMusicSource: PlayListMusicSource

    @Inject
    lateinit var libraryMediaDao: LibraryMediaDao

    @Inject
    lateinit var pref: SharedPreferencesRepository

    /**
     * Set once a posted notification has promoted the service to the foreground. It is cleared
     * when the player pauses or the notification is cancelled, so the next ongoing notification
     * promotes the service again.
     */
    var isForegroundService = false
    /**
     * Stays null until a browse, prepare or METADATA_CHANGED command sets it. While null,
     * preparePlayer always starts from index 0.
     */
    var currentPlayingSong: MediaMetadataCompat? = null
    /**
     * Assigned in onCreate to the download source, matching the default currentPlayMode of 1.
     * Later replaced only by SWITCH_PLAY_MODE_KEY.
     */
    lateinit var currentMusicSource: MusicDataSource

    // 1 = downloads, 2 = device media, 3 = playlist
    var currentPlayMode: Int = 1
    lateinit var mediaSession: MediaSessionCompat
    /**
     * Written only when switching to mode 3. It keeps its last value after switching back to modes
     * 1 or 2.
     */
    var currentPlaylistId: Long = 0
    private lateinit var mediaSessionConnector: MediaSessionConnector
    private lateinit var musicNotificationManager: MusicNotificationManager
    private lateinit var musicPlayerEventListener: MusicPlayerEventListener
    private val serviceJob = Job()
    private val serviceScope = CoroutineScope(Dispatchers.Main + serviceJob)
    /**
     * Makes onLoadChildren prepare the player, paused, only the first time a non-empty song list
     * is browsed.
     */
    var isPlayerInitialized = false
    /**
     * Kept so the observer is registered at most once and can be unregistered in onDestroy.
     */
    private var contentObserver: ContentObserver? = null
    /**
     * Busy flag that makes checkNewSong return at once while a check is already running.
     */
    var newSongChecking: Boolean = false

    /**
     * Gates all media loading and browsing on the storage-write permission. Without it, onCreate
     * skips fetching and onLoadChildren returns an empty list.
     */
    private fun canAddFilePermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Compares the device's songs with the library records loaded on the IO dispatcher. The result
     * and the clearing of the busy flag are handed to CheckNewSongResultCallback, which runs when
     * the device source is ready.
     */
    private fun checkNewSong() {
        if (newSongChecking) {
            Timber.d("checkNewSong newSongChecking now, return")
            return
        }

        Timber.d("===checkNewSong start===")
        serviceScope.launch {
            newSongChecking = true

            // Waits 2000 ms before loading, so a burst of MediaStore change notifications leads to
            // one check while the flag is set.
            delay(2000)

            // Ref.ObjectRef holders let the IO loader and the callback write results that this
            // coroutine and the callback both see. diffList starts as an empty list.
            val originLibraryRecordList = Ref.ObjectRef<List<LibraryMedia>>()
            val diffList = Ref.ObjectRef<List<LibraryMedia>>().apply { element = listOf() }
            val otherAppLibrarySongs = mutableListOf<LibraryMedia>()

            // The other apps' songs stored in the library table are what the device's songs are
            // diffed against.
            withContext(Dispatchers.IO) {
                loadOriginLibraryRecords(originLibraryRecordList)
            }

            Timber.d("checkNewSong originLibraryRecordList: ${originLibraryRecordList.element.size}")

            deviceMusicSource.fetchMediaData()
            // The busy flag is cleared only once whenReady calls back initialized.
            deviceMusicSource.whenReady(
                CheckNewSongResultCallback(this@MusicServices, otherAppLibrarySongs, originLibraryRecordList, diffList)
            )
        }
    }

    /**
     * Replaces the player's whole media source with the current source, then seeks to the chosen
     * song. For example, with currentPlayingSong set and itemToPlay third in songs, playback
     * starts at window 2 at playbackStartPositionMs. While currentPlayingSong is null, it starts
     * at window 0 whatever itemToPlay is.
     */
    fun preparePlayer(
        songs: List<MediaMetadataCompat>,
        itemToPlay: MediaMetadataCompat?,
        playNow: Boolean,
        playbackStartPositionMs: Long = 0L
    ) {
        Timber.e("TAG_MUSIC_PLAYER, preparePlayer, songs size: ${songs.size}, itemToPlay: $itemToPlay, playNow:$playNow")
        val curSongIndex = if (currentPlayingSong == null) 0 else songs.indexOf(itemToPlay)
        // Published before preparing, because the queue navigator reads this list by window index
        // as soon as the timeline changes.
        currentPlaylistItems = songs
        // Any failure while setting, preparing or seeking is only logged, leaving the player in
        // whatever state it reached.
        try {
            exoplayer.setMediaSource(currentMusicSource.asMediaSource(dataSourceFactory))
            exoplayer.prepare()
            exoplayer.seekTo(curSongIndex, playbackStartPositionMs)
            exoplayer.playWhenReady = playNow
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun onCreate() {
        super.onCreate()

        // The three sources are fetched one after another in a main-scope coroutine. onCreate
        // returns without waiting, so early browse or prepare calls rely on whenReady.
        if (canAddFilePermission(this)) {
            serviceScope.launch {
                downloadMusicSource.fetchMediaData()
                deviceMusicSource.fetchMediaData()
                playListMusicSource.fetchMediaData()
            }
        }
        currentMusicSource = downloadMusicSource

        // A null package manager or launch intent leaves the session without an activity to open.
        val sessionActivityPendingIntent =
            packageManager?.getLaunchIntentForPackage(packageName)?.let { sessionIntent ->
                PendingIntent.getActivity(
                    this, 0, sessionIntent, FLAG_IMMUTABLE
                )
            }

        // Created before the connector and the queue navigator, because both take this session in
        // their constructors.
        mediaSession = MediaSessionCompat(this, "MUSIC_SERVICE_TAG").apply {
            setSessionActivity(sessionActivityPendingIntent)
            isActive = true
        }

        // Publishing the session token in onCreate lets browser clients connect to this session.
        sessionToken = mediaSession.sessionToken

        // The trailing lambda stores the player's duration in the shared curSongDuration whenever
        // the notification manager calls it.
        musicNotificationManager =
            MusicNotificationManager(
                this,
                mediaSession.sessionToken,
                MusicPlayerNotificationListener()
            ) { curSongDuration = exoplayer.duration }

        // Every prepare request that finds a song records it as the current song, then rebuilds
        // the player from the current source and starts playing at once.
        val playbackPreparer = MusicPlaybackPreparer {
            currentPlayingSong = it
            preparePlayer(currentMusicSource.songs, it, true)
        }

        mediaSessionConnector = MediaSessionConnector(mediaSession).apply {
            setPlaybackPreparer(playbackPreparer)
            setQueueNavigator(MusicQueueNavigator())
            setPlayer(exoplayer)
        }

        musicPlayerEventListener = MusicPlayerEventListener()
        exoplayer.addListener(musicPlayerEventListener)
        // The repeat mode is restored from preferences, defaulting to repeat-all.
        exoplayer.repeatMode = pref.pref.getInt("PLAYER_REPEAT_MODE", Player.REPEAT_MODE_ALL)
        musicNotificationManager.showNotification(exoplayer)

        registerContentChanged()
        registerLocalBroadcastReceiver()
    }

    /**
     * Broadcasts without a download_finished_uri extra are ignored.
     */
    private val downloadCompletedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.getStringExtra("download_finished_uri")?.let {
                refreshDataAdd(it)
            }
        }
    }

    /**
     * Refreshes the download list after a download finishes. Only when downloads are the active
     * mode and a song is loaded is the player rebuilt. The same song is found by media ID in the
     * new list and resumed at its current position and play/pause state, so playback continues
     * over the grown list.
     */
    private fun refreshDataAdd(uri: String) {
        Timber.d("COMMAND_REFRESH_ADD currentMode: $currentPlayMode")
        serviceScope.launch {
            downloadMusicSource.fetchMediaData()

            // The device source refresh runs as a child coroutine on IO and is not awaited before
            // whenReady.
            launch(Dispatchers.IO) {
                deviceMusicSource.fetchMediaData()
            }

            currentMusicSource.whenReady { isInitialized ->
                if (isInitialized && currentPlayMode == 1 && currentPlayingSong != null) {
                    Timber.d("refreshDataAdd uri: $uri")
                    val playingSong = currentMusicSource.songs.find {
                        it.description.mediaId == currentPlayingSong?.description?.mediaId
                    }
                    preparePlayer(currentMusicSource.songs, playingSong, exoplayer.playWhenReady, exoplayer.currentPosition)
                }
            }
        }
    }

    /**
     * The preference is read on every change notification, so turning new-media notifications off
     * takes effect without unregistering the observer.
     */
    private fun registerContentChanged() {
        if (contentObserver == null) {
            contentObserver =
                applicationContext.contentResolver.registerObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) {
                    if (!pref.pref.getBoolean("ENABLE_NEW_MEDIA_PUSH_NOTIFICATION", true)) {
                        Timber.d("New media push is not enabled.")
                        return@registerObserver
                    }

                    checkNewSong()
                }
        }
    }

    private fun registerLocalBroadcastReceiver() {
        val filter = IntentFilter("download_finished")
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadCompletedReceiver, filter)
    }

    /**
     * Cancelling serviceScope stops pending checks and refreshes before the player they would
     * touch is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaSession.apply {
            isActive = false
            release()
        }

        contentObserver?.let {
            applicationContext.contentResolver.unregisterContentObserver(it)
        }
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(downloadCompletedReceiver)

        serviceScope.cancel()
        exoplayer.removeListener(musicPlayerEventListener)
        exoplayer.release()
    }

    /**
     * Only clients from this app's own package get a root. Returning null refuses every other
     * browser client.
     */
    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot? {
        Timber.e(
            "TAG_MUSIC_PLAYER, onGetRoot, clientPackageName: $clientPackageName, clientUid: $clientUid, rootHints: $rootHints"
        )
        return if (clientPackageName == packageName) {
            BrowserRoot("root_id", null)
        } else null
    }

    /**
     * Only the root ID is answered. Its children are the active source's songs as playable items,
     * or null when the source failed to initialize.
     */
    override fun onLoadChildren(
        parentId: String,
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        Timber.d("TAG_MUSIC_PLAYER, onLoadChildren, parentId: $parentId, result: $result")
        if (parentId == "root_id") {
            if (!canAddFilePermission(this)) {
                Timber.d("Has no storage permission.")
                result.sendResult(mutableListOf())
                return
            }

            // The Boolean from whenReady is treated as whether the callback has already run and
            // sent the result. When it is false, the result is detached, so a sendResult after
            // this method returns is still accepted.
            val resultSent = currentMusicSource.whenReady { isInitialized ->
                if (isInitialized) {
                    result.sendResult(currentMusicSource.songs.map {
                        MediaBrowserCompat.MediaItem(it.description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
                    }.toMutableList())
                    // Because currentPlayingSong is still null here, preparePlayer starts at index
                    // 0, paused.
                    if (!isPlayerInitialized && currentMusicSource.songs.isNotEmpty()) {
                        preparePlayer(currentMusicSource.songs, currentMusicSource.songs[0], false)
                        isPlayerInitialized = true
                    }
                } else {
                    result.sendResult(null)
                }
            }
            if (!resultSent) {
                try {
                    result.detach()
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        Timber.e("TAG_MUSIC_PLAYER, onTaskRemoved: $rootIntent")
        // Swiping the app away from recents stops playback.
        exoplayer.stop()
    }

    /**
     * Builds the queue item for each timeline window from currentPlaylistItems.
     */
    inner class MusicQueueNavigator : TimelineQueueNavigator(mediaSession) {
        override fun getMediaDescription(
            player: Player, windowIndex: Int
        ): MediaDescriptionCompat {
            Timber.e(
                (("TAG_MUSIC_PLAYER, getMediaDescription, player: ${player}") + ", windowIndex: $windowIndex" +
                        ", currentPlaylistItems :${currentPlaylistItems.size}")
            )
            // A window index past the end of a non-empty list is clamped to the last song. For
            // example, with 3 songs and windowIndex 5, the item at index 2 is returned.
            if (1 <= currentPlaylistItems.size && currentPlaylistItems.size <= windowIndex) {
                return currentPlaylistItems[currentPlaylistItems.size - 1].description
            }
            return currentPlaylistItems[windowIndex].description
        }
    }

    inner class MusicPlayerNotificationListener : PlayerNotificationManager.NotificationListener {
        override fun onNotificationPosted(
            notificationId: Int, notification: Notification, ongoing: Boolean
        ) {
            Timber.e("TAG_MUSIC_PLAYER, onNotificationPosted, notificationId: $notificationId, notification, $notification, ongoing: $ongoing")
            // The service is promoted only for an ongoing notification and only once until the
            // flag is cleared. startForegroundService keeps the service started after its clients
            // unbind.
            if (ongoing) {
                try {
                    if (!isForegroundService) {
                        ContextCompat.startForegroundService(
                            applicationContext,
                            Intent(applicationContext, MusicServices::class.java)
                        )
                        startForeground(notificationId, notification)
                        isForegroundService = true
                    }
                } catch (e: Exception) {
                    Timber.d(e)
                }
            }
        }

        /**
         * Removing the notification also takes the service out of the foreground and stops it.
         */
        override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
            Timber.e("TAG_MUSIC_PLAYER, onNotificationCancelled, notificationId: $notificationId, dismissedByUser, $dismissedByUser")
            stopForeground(true)
            isForegroundService = false
            stopSelf()
        }
    }

    inner class MusicPlayerEventListener : Player.Listener {
        override fun onPlayerStateChanged(
            playWhenReady: Boolean, playbackState: Int
        ) {
            Timber.e("TAG_MUSIC_PLAYER, onPlayerStateChanged, playWhenReady: $playWhenReady, playbackState: $playbackState")
            when (playbackState) {
                // Only STATE_READY with playWhenReady false acts. Buffering and playing leave the
                // foreground state as it is.
                Player.STATE_BUFFERING, Player.STATE_READY -> {
                    if (playbackState == Player.STATE_READY) {
                        // Paused: leave the foreground state but keep the notification
                        if (!playWhenReady) {
                            stopForeground(false)
                            isForegroundService = false
                        }
                    }
                }
            }
        }

        /**
         * A playback error is reported to Crashlytics, and the notification is removed from the
         * foreground.
         */
        override fun onPlayerError(error: PlaybackException) {
            Timber.e("TAG_MUSIC_PLAYER, onPlayerError, error: $error")
            FirebaseCrashlytics.getInstance().recordException(Exception("onPlayerError, error: $error"))
            stopForeground(true)
        }
    }

    /**
     * Bridges session prepare requests to the service. Only prepare-by-media-ID does any work; the
     * other callbacks only log.
     */
    inner class MusicPlaybackPreparer(
        val playerPrepared: (MediaMetadataCompat?) -> Unit
    ) : MediaSessionConnector.PlaybackPreparer {
        /**
         * A separate job and scope for command work. They are not tied to the service's
         * serviceScope.
         */
        private val serviceJob = Job()
        private val serviceScope = CoroutineScope(Dispatchers.Main + serviceJob)

        /**
         * For example, the bitwise OR of the prepare-from-ID, play-from-ID and play-from-URI flags
         * advertises those three actions to controllers.
         */
        override fun getSupportedPrepareActions(): Long {
            Timber.e("TAG_MUSIC_PLAYER, getSupportedPrepareActions")
            return PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID or
                    PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                    PlaybackStateCompat.ACTION_PLAY_FROM_URI
        }

        override fun onPrepareFromMediaId(
            mediaId: String, playWhenReady: Boolean, extras: Bundle?
        ) {
            Timber.e("TAG_MUSIC_PLAYER, onPrepareFromMediaId, mediaId: $mediaId, playWhenReady: $playWhenReady, extra: $extras")
            // The lookup waits until the current source is ready. An ID with no matching song is
            // ignored.
            currentMusicSource.whenReady {
                val itemToPlay = currentMusicSource.songs.find { mediaId == it.description.mediaId }
                itemToPlay?.let { playerPrepared(it) }
            }
        }

        override fun onPrepare(playWhenReady: Boolean) {
            Timber.e("TAG_MUSIC_PLAYER, onPrepare, playWhenReady: $playWhenReady")
        }

        override fun onPrepareFromSearch(query: String, playWhenReady: Boolean, extras: Bundle?) {
            Timber.e("TAG_MUSIC_PLAYER, onPrepareFromSearch, query: $query, playWhenReady: $playWhenReady, extras: $extras")
        }

        override fun onPrepareFromUri(uri: Uri, playWhenReady: Boolean, extras: Bundle?) {
            Timber.e("TAG_MUSIC_PLAYER, onPrepareFromUri, uri: $uri, playWhenReady: $playWhenReady, extras: $extras")
        }

        /**
         * Each known command either starts a refresh coroutine or updates service state right
         * away. Unknown commands fall through.
         */
        override fun onCommand(
            player: Player,
            command: String,
            extras: Bundle?,
            cb: ResultReceiver?
        ): Boolean {
            Timber.d(
                "TAG_MUSIC_PLAYER, " +
                        " onCommand, player: $player, command: $command, extras: $extras, cb: $cb"
            )
            when (command) {
                "COMMAND_REFRESH_DATA_SOURCE" -> {
                    serviceScope.launch {
                        fetchMusicSources()
                    }
                }
                "PLAYLIST_ADD" -> {
                    serviceScope.launch {
                        refreshPlaylistAdd(extras, player)
                    }
                }
                "REFRESH_ADD" -> {
                    Timber.d("COMMAND_REFRESH_ADD currentMode: $currentPlayMode")
                    serviceScope.launch {
                        refreshAdd(this, extras, player)
                    }
                }
                "PLAYLIST_REMOVE" -> {
                    serviceScope.launch {
                        fetchPlayListSources()
                    }
                }
                "REFRESH_REMOVE" -> {
                    serviceScope.launch {
                        Timber.d("REFRESH_REMOVE extras: $extras")
                        refreshRemoveCommand(extras, player)
                    }
                }
                "SWITCH_PLAY_MODE_KEY" -> {
                    // For example, a value of 3 first makes the playlist source load playlistId
                    // and then makes it active. Values other than 1 to 3 change currentPlayMode
                    // but keep the previous source. The player is not re-prepared here; the new
                    // source applies to later prepares and browses.
                    extras?.apply {
                        val nowPlayingMode = getInt("SWITCH_PLAY_MODE_VALUE", 1)
                        val playlistId = getLong("SWITCH_PLAY_LIST_ID")
                        Timber.d("[Switch play mode] nowPlayingMode:$nowPlayingMode, playlistId:$playlistId")
                        currentPlayMode = nowPlayingMode
                        when (currentPlayMode) {
                            1 -> {
                                currentMusicSource = downloadMusicSource
                            }
                            2 -> {
                                currentMusicSource = deviceMusicSource
                            }
                            3 -> {
                                playListMusicSource.changeCurrentPlaylist(playlistId)
                                currentPlaylistId = playlistId
                                currentMusicSource = playListMusicSource
                            }
                        }
                    }
                }
                "METADATA_CHANGED" -> {
                    // The received metadata becomes the current song, which affects where
                    // preparePlayer starts and which song refreshDataAdd looks for.
                    extras?.getParcelable<MediaMetadataCompat>("METADATA_CHANGED_URI")
                        ?.also {
                            Timber.d("COMMAND_METADATA_CHANGED mediaID:${it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)}")
                            currentPlayingSong = it
                        }
                }
            }
            return false
        }
    }

    /**
     * Shared state, readable without a reference to the service instance.
     */
    companion object {
        /**
         * Written only through the notification manager callback set up in onCreate.
         */
        var curSongDuration = 0L
            private set

        /**
         * Replaced on every preparePlayer call and read by MusicQueueNavigator by window index.
         */
        var currentPlaylistItems: List<MediaMetadataCompat> = emptyList()
    }
}
