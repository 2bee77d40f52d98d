/*
 * Combines the music service's current song and playback state into one LiveData pair of song and
 * playing flag for the UI to observe. Each source updates only its own half and copies the other
 * half from the previous value, so the pair fills in as both sources emit. Null emissions from
 * either source are ignored.
 */
package cc.elrotia.app.ui.download

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import cc.elrotia.app.exoplayer.MusicServiceConnection
import cc.elrotia.app.vo.Song

import cc.elrotia.app.util.toSong

class PlayStateViewModel(
    musicServiceConnection: MusicServiceConnection
) : ViewModel() {

    private val currentPlayingSong = musicServiceConnection.currentPlayingSong
    private val playbackState = musicServiceConnection.playbackState

    val playingState = MediatorLiveData<Pair<Song?, Boolean>>().apply {
        addSource(currentPlayingSong) { onCurrentSongChanged(it) }
        addSource(playbackState) { onPlaybackStateChanged(it) }
    }

    private fun onCurrentSongChanged(currentSong: MediaMetadataCompat?) {
        currentSong?.let { song ->
            playingState.value = playingState.value.let { pair ->
                val isPlaying = pair?.second ?: false
                // Before any playback state arrives, the playing flag defaults to false.
                song.toSong() to isPlaying
            }
        }
    }

    private fun onPlaybackStateChanged(playbackState: PlaybackStateCompat?) {
        playbackState?.let { state ->
            playingState.value = playingState.value.let { pair ->
                val isPlaying = state.state == PlaybackStateCompat.STATE_PLAYING
                        || state.state == PlaybackStateCompat.STATE_BUFFERING
                // If a state arrives before any song, the pair holds a null song.
                pair?.first to isPlaying
            }
        }
    }
}
