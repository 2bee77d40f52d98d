/*
 * Polls the music service connection's playback state every 100 ms in viewModelScope. It publishes
 * an estimated playback position and the service's current song duration as LiveData for the
 * player screen. The loop runs until the scope is cancelled when the ViewModel is cleared.
 */
package cc.elrotia.app.ui.player

import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cc.elrotia.app.exoplayer.MusicServiceConnection
import cc.elrotia.app.exoplayer.MusicServices
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PlayerViewModel(
    private val musicServiceConnection: MusicServiceConnection,
) : ViewModel() {

    val playbackState = musicServiceConnection.playbackState
    private val _currentSongDuration = MutableLiveData<Long>()
    var currentSongDuration: LiveData<Long> = _currentSongDuration

    private val _currentPlayerPosition = MutableLiveData<Long>()
    val currentPlayerPosition: LiveData<Long> = _currentPlayerPosition

    init {
        // While playing, the position is extrapolated from the last reported update
        fun PlaybackStateCompat.getCurrentPlayBackPosition(): Long =
            if (this.state == PlaybackStateCompat.STATE_PLAYING) {
                // While playing, the position is advanced by the time since the last update times
                // the speed. Example: position 5000 ms reported at elapsedRealtime 10000, now
                // 12000, speed 1.0, gives 5000 + 2000 × 1.0 = 7000.
                val timeDelta = SystemClock.elapsedRealtime() - this.lastPositionUpdateTime
                (this.position + timeDelta * this.playbackSpeed).toLong()
            } else {
                this.position
            }
        viewModelScope.launch {
            while (true) {
                val pos = playbackState.value?.getCurrentPlayBackPosition()
                // Posts only when the estimate changed. With no playback state yet, both sides are
                // null, so nothing is posted.
                if (currentPlayerPosition.value != pos) {
                    _currentPlayerPosition.postValue(pos)
                    // The duration is refreshed only when the position changes, so a paused player
                    // keeps the last posted duration.
                    _currentSongDuration.postValue(MusicServices.curSongDuration)
                }
                delay(100L)
            }
        }
    }

}
