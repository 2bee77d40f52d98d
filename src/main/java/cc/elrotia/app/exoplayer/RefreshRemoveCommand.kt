/*
 * Handles the refresh-remove command. When the extras carry a REFRESH_REMOVE_URI string, both
 * sources refetch their media. Then, on the main thread, a RefreshRemoveReady callback waits for
 * the current source. When the extras or that key are missing, nothing happens.
 */
package cc.elrotia.app.exoplayer

import android.os.Bundle

import com.google.android.exoplayer2.Player

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

internal suspend fun MusicServices.refreshRemoveCommand(extras: Bundle?, player: Player) {
    extras?.run {
        getString("REFRESH_REMOVE_URI")?.let { uri ->
            Timber.d("COMMAND_REFRESH_REMOVE removedUri:${uri}, currentMusicSource:$currentMusicSource")
            downloadMusicSource.fetchMediaData()
            deviceMusicSource.fetchMediaData()
            withContext(Dispatchers.Main) {
                currentMusicSource.whenReady(RefreshRemoveReady(this@refreshRemoveCommand, player, uri))
            }
        }
    }

}
