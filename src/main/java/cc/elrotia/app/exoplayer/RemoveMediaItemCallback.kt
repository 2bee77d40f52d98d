/*
 * A readiness callback that reloads the player from the current source's songs and keeps the
 * playing song selected. If the playing song's URI matches removedUri, playback restarts from
 * position 0. An empty source clears every player item instead.
 */
package cc.elrotia.app.exoplayer

import com.google.android.exoplayer2.Player
import timber.log.Timber

internal class RefreshRemoveReady(
    private val services: MusicServices,
    private val player: Player,
    private val removedUri: String
) : (Boolean) -> Unit {
    override fun invoke(isReady: Boolean) {
        if (services.currentMusicSource.songs.isNotEmpty()) {
            try {
                // Starts from the player's index. It is replaced by the last song whose URI
                // matches the playing song, and falls back to 0 when out of range.
                var firstPlayWindowIndex = player.currentMediaItemIndex
                val musicList = services.currentMusicSource.songs
                musicList.forEachIndexed { index, metadata ->
                    if (services.currentPlayingSong?.description?.mediaUri == metadata.description.mediaUri) {
                        firstPlayWindowIndex = index
                    }
                }
                services.preparePlayer(
                    songs = musicList,
                    itemToPlay = musicList[if (firstPlayWindowIndex < services.currentMusicSource.songs.size) firstPlayWindowIndex else 0],
                    playNow = player.isPlaying,
                    playbackStartPositionMs = if (services.currentPlayingSong?.description?.mediaUri.toString() == removedUri) 0 else player.currentPosition
                )
            } catch (e: Exception) {
                // A failure in the rebuild is logged instead of being rethrown to the caller of
                // the callback.
                Timber.e(e)
            }

        } else {
            player.clearMediaItems()
        }
    }
}
