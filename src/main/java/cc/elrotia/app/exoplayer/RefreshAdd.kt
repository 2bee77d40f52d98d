/*
 * Refetches the download source, then starts a device-source refetch on an IO coroutine without
 * waiting for it. If the extras carry REFRESH_ADD_URI, that URI is inserted at the front of the
 * player once the current source is ready.
 */
package cc.elrotia.app.exoplayer

import android.net.Uri
import android.os.Bundle
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

internal suspend fun MusicServices.refreshAdd(scope: CoroutineScope, extras: Bundle?, player: Player) {
    downloadMusicSource.fetchMediaData()
    scope.launch(Dispatchers.IO) {
        deviceMusicSource.fetchMediaData()
    }
    extras?.apply {
        val addUri = getString("REFRESH_ADD_URI")
        addUri?.apply {
            currentMusicSource.whenReady {
                // Inserting only on a ready source keeps the cached playlist items and the player
                // in step. A not-ready callback adds nothing.
                if (it) {
                    MusicServices.currentPlaylistItems = currentMusicSource.songs
                    Timber.d("COMMAND_REFRESH_ADD currentPlaylistItems size: ${MusicServices.currentPlaylistItems.size}")
                    player.addMediaItem(0, MediaItem.fromUri(Uri.parse(addUri)))
                }
            }
        }
    }

}
