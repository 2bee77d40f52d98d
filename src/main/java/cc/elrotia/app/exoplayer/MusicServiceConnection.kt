/*
 * Binds to MusicServices as soon as it is constructed and exposes that session's connection
 * status, playback state, current song, shuffle and repeat modes and error events as LiveData.
 * Once the browser connects, MediaBrowserConnectionCallback builds a MediaControllerCompat from
 * the session token and registers MediaControllerCallback. That callback forwards each session
 * change into the matching LiveData with postValue. Commands and transport controls go through the
 * controller, so before onConnected runs they are dropped or null. Suspension, failure and a
 * destroyed session are recorded in Crashlytics and published as an error on isConnected.
 */
package cc.elrotia.app.exoplayer

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cc.elrotia.app.util.Event
import cc.elrotia.app.util.Resource

import com.google.firebase.crashlytics.FirebaseCrashlytics

import timber.log.Timber

class MusicServiceConnection(context: Context?) {
    /**
     * Receives success(true) from onConnected and error(..., false) from suspension, failure or a
     * destroyed session.
     */
    private val _isConnected = MutableLiveData<Event<Resource<Boolean>>>()
    val isConnected: LiveData<Event<Resource<Boolean>>> = _isConnected

    /**
     * Set only when the session sends the UNKNOWN_ERROR event; its payload is null.
     */
    private val _unknownError = MutableLiveData<Event<Resource<Boolean>>>()
    val unknownError: LiveData<Event<Resource<Boolean>>> = _unknownError

    private val _playbackState = MutableLiveData<PlaybackStateCompat>()
    val playbackState: LiveData<PlaybackStateCompat> = _playbackState

    private val _currentPlayingSong = MutableLiveData<MediaMetadataCompat>()
    val currentPlayingSong: LiveData<MediaMetadataCompat> = _currentPlayingSong
    /**
     * Public and mutable, unlike the fields above; the controller callback overwrites both with
     * the modes the session reports.
     */
    val shuffleModeState = MutableLiveData<Int>()
    val repeatModeState = MutableLiveData<Int>()

    /**
     * Stays null until onConnected runs; sendCommand and transportControls both read it.
     */
    var mediaController: MediaControllerCompat? = null

    init {
        // Defaults give observers a value before the session reports its own modes; postValue
        // delivers them on the main thread later.
        shuffleModeState.postValue(PlaybackStateCompat.SHUFFLE_MODE_NONE)
        repeatModeState.postValue(PlaybackStateCompat.REPEAT_MODE_NONE)
    }

    /**
     * Must be declared before mediaBrowser, because property initializers run in order and the
     * browser receives this callback when it is built.
     */
    private val mediaBrowserConnectionCallback =
        MediaBrowserConnectionCallback(context)
    /**
     * connect() starts binding during construction, and the outcome arrives later through the
     * callback.
     */
    val mediaBrowser = MediaBrowserCompat(
        context,
        ComponentName(context!!, MusicServices::class.java),
        mediaBrowserConnectionCallback,
        null
    ).apply { connect() }

    /**
     * The return value reflects only mediaBrowser.isConnected, not whether the session handled the
     * command; replies are only logged.
     */
    fun sendCommand(command: String, parameters: Bundle?): Boolean {
        Timber.d("sendCommand command:$command")
        val resultCallback: (Int, Bundle?) -> Unit = { resultCode: Int, resultData: Bundle? ->
            Timber.e("TAG_MUSIC_PLAYER, sendCommand, resultCode: $resultCode, resultData: $resultData")
        }
        return if (mediaBrowser.isConnected) {
            mediaController?.sendCommand(
                command, parameters,
                object : ResultReceiver(Handler()) {
                    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                        Timber.e("TAG_MUSIC_PLAYER, onReceiveResult, resultCode: $resultCode, resultData: $resultData")
                        resultCallback(resultCode, resultData)
                    }
                })
            true
        } else {
            false
        }
    }
    /**
     * Read fresh each time, so it is null before onConnected and follows any later controller.
     */
    val transportControls: MediaControllerCompat.TransportControls? get() {
        return mediaController?.transportControls
    }


    inner class MediaBrowserConnectionCallback(private val context: Context?) :
        MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            Timber.e("TAG_MUSIC_PLAYER, onConnected")
            // Get a MediaController for the MediaSession
            mediaController = MediaControllerCompat(context, mediaBrowser.sessionToken).apply {
                // Registering only after the controller is assigned means every callback below
                // runs with mediaController set.
                registerCallback(MediaControllerCallback())
            }
            _isConnected.postValue(Event(Resource.success(true)))
        }

        override fun onConnectionSuspended() {
            Timber.e("TAG_MUSIC_PLAYER, onConnectionSuspended")
            //crashlytics
            FirebaseCrashlytics.getInstance().recordException(Exception("onConnectionSuspended, The connection was suspended"))
            _isConnected.postValue(Event(Resource.error("The connection was suspended", false)))
        }

        override fun onConnectionFailed() {
            Timber.e("TAG_MUSIC_PLAYER, onConnectionFailed")
            //crashlytics
            FirebaseCrashlytics.getInstance().recordException(Exception("onConnectionFailed, Couldn't connect to media browser"))
            _isConnected.postValue(Event(Resource.error("Couldn't connect to media browser", false)))
        }
    }

    inner class MediaControllerCallback : MediaControllerCompat.Callback() {
        /**
         * Shared across onMetadataChanged calls; starting at 0 and null lets the first update
         * always pass.
         */
        private var lastTime: Long = 0
        private var lastMediaId: String? = null

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            Timber.e("TAG_MUSIC_PLAYER, onPlaybackStateChanged, state: $state")
            _playbackState.postValue(state)
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            val nowTime = System.currentTimeMillis()
            val mediaId = metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
            Timber.d("onMetadataChanged mediaID:${mediaId}")
            // Ignore updates of the same song arriving within 200 ms of the previous one; a change
            // of song always passes (the connector sets metadata again on many player events, so a
            // song change can follow an update of the old song closely)
            if ((nowTime - lastTime) > 200 || mediaId != lastMediaId) {
                // Example: song A at 1000 ms passes; A again at 1150 is dropped, since 150 ≤ 200;
                // B at 1150 passes; B again at 1400 passes, since 250 > 200.
                lastTime = nowTime
                lastMediaId = mediaId
                val bundle = bundleOf("METADATA_CHANGED_URI" to metadata)
                // Echoes the metadata back to the session as a METADATA_CHANGED command, which is
                // skipped when the browser is not connected.
                sendCommand("METADATA_CHANGED", bundle)
                _currentPlayingSong.postValue(metadata)
            }
        }

        override fun onSessionDestroyed() {
            Timber.e("TAG_MUSIC_PLAYER, onSessionDestroyed")
            // Treats a destroyed session like a suspended connection, so it is reported and
            // published the same way.
            mediaBrowserConnectionCallback.onConnectionSuspended()
        }

        override fun onSessionEvent(event: String?, extras: Bundle?) {
            super.onSessionEvent(event, extras)
            Timber.e("TAG_MUSIC_PLAYER, onSessionEvent, event: $event, extras: $extras")
            // Other session events are only logged.
            if (event == "UNKNOWN_ERROR") {
                _unknownError.postValue(
                    Event(
                        Resource.error(
                            "Couldn't connect to the server. Please check your internet connection.",
                            null
                        )
                    )
                )
            }
        }

        override fun onShuffleModeChanged(shuffleMode: Int) {
            super.onShuffleModeChanged(shuffleMode)
            Timber.e("TAG_MUSIC_PLAYER, MediaControllerCallback onShuffleModeChanged:$shuffleMode")
            // Replaces the NONE default posted in init with the session's current mode.
            shuffleModeState.postValue(shuffleMode)
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
            super.onRepeatModeChanged(repeatMode)
            Timber.e("TAG_MUSIC_PLAYER, MediaControllerCallback onRepeatModeChanged:$repeatMode")
            // Kept in step with the session the same way as shuffleModeState.
            repeatModeState.postValue(repeatMode)
        }
    }
}
