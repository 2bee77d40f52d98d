/*
 * Builds a callback for a refresh; on success it publishes the current source's songs as the
 * service's playlist items and inserts the given uri at the front of the player queue.
 */
package cc.elrotia.app.exoplayer

import androidx.core.net.toUri
import com.google.android.exoplayer2.MediaItem
import timber.log.Timber

fun MusicServices.refreshAddCallback(uri: String): (success: Boolean) -> Unit = {
    if (it) {
        MusicServices.currentPlaylistItems = currentMusicSource.songs
        Timber.d("COMMAND_REFRESH_ADD currentPlaylistItems size: ${MusicServices.currentPlaylistItems.size}")

        //正常的添加元数据
        try {
            val itemUri = uri.toUri()
            // Index 0 puts the new item first, before the existing queue.
            exoplayer.addMediaItem(0, MediaItem.fromUri(itemUri))
        } catch (e: Exception) {
            // A failure here is only logged, and currentPlaylistItems keeps the value already
            // assigned above.
            Timber.e(e)
        }
    }
}
