/*
 * Keeps songs as media metadata and converts them into an ExoPlayer source and into browser items.
 * Callers wait for loading through whenReady, and setState runs the waiting callbacks once with
 * true or false. One lock on onReadyListeners covers both the callback list and the state change,
 * so no callback is added after the list has been drained. Both converters read songs at the
 * moment they are called.
 */
package cc.elrotia.app.ui.download

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import androidx.core.net.toUri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource

/**
 * A list of playable songs that the music service can switch between. A subclass fills songs in
 * fetchMediaData and moves the state from STATE_INITIALIZING to STATE_INITIALIZED (or
 * STATE_ERROR); whenReady callbacks wait for that.
 */
abstract class MusicDataSource {

    enum class State {
        STATE_CREATED,
        STATE_INITIALIZING,
        STATE_INITIALIZED,
        STATE_ERROR
    }

    var songs: MutableList<MediaMetadataCompat> = mutableListOf()

    /**
     * Holds the callbacks waiting for INITIALIZED or ERROR; it is also the lock object that guards
     * changes to currentState.
     */
    private val onReadyListeners = mutableListOf<(Boolean) -> Unit>()

    private var currentState: State = State.STATE_CREATED

    abstract suspend fun fetchMediaData()

    /**
     * On INITIALIZED or ERROR the waiting callbacks run once, with true for INITIALIZED, and are
     * dropped.
     */
    fun setState(newState: State) {
        val listeners = synchronized(onReadyListeners) {
            currentState = newState
            if (newState == State.STATE_INITIALIZED || newState == State.STATE_ERROR) {
                // The list is copied and cleared under the lock, then the callbacks run outside
                // it. Example: with two waiting callbacks, setState(STATE_ERROR) gives two calls
                // with false and leaves an empty list; a later setState(STATE_INITIALIZING) runs
                // nothing.
                onReadyListeners.toList().also { onReadyListeners.clear() }
            } else {
                emptyList()
            }
        }
        listeners.forEach { listener -> listener(newState == State.STATE_INITIALIZED) }
    }

    /**
     * Runs action now and returns true when the songs are ready (or failed); otherwise keeps it
     * for the next setState to INITIALIZED or ERROR and returns false.
     */
    fun whenReady(action: (Boolean) -> Unit): Boolean {
        synchronized(onReadyListeners) {
            // This check and the add share the lock with setState, so an action either sees the
            // final state or lands in the list that setState drains.
            if (currentState == State.STATE_CREATED || currentState == State.STATE_INITIALIZING) {
                onReadyListeners += action
                return false
            }
        }
        action(currentState == State.STATE_INITIALIZED)
        return true
    }

    /**
     * One progressive source per song, played from its media uri, in list order.
     */
    fun asMediaSource(dataSourceFactory: DataSource.Factory): ConcatenatingMediaSource {
        val concatenatingMediaSource = ConcatenatingMediaSource()
        // An empty songs list gives an empty concatenation; otherwise source index i plays
        // songs[i].
        songs.forEach { song ->
            val uri = song.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI).toUri()
            val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri))
            concatenatingMediaSource.addMediaSource(mediaSource)
        }
        return concatenatingMediaSource
    }

    /**
     * The songs as playable browser items for the media session's subscribers.
     */
    fun asMediaItems(): MutableList<MediaBrowserCompat.MediaItem> = songs.map { song ->
        val description = MediaDescriptionCompat.Builder()
            .setMediaUri(song.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI).toUri())
            .setTitle(song.description.title)
            .setSubtitle(song.description.subtitle)
            .setMediaId(song.description.mediaId)
            .setIconUri(song.description.iconUri)
            .setDescription(song.description.description)
            .build()
        // Items are marked only as playable, not browsable, and their order follows songs.
        MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
    }.toMutableList()
}
