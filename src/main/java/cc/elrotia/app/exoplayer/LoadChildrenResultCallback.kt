/*
 * Answers a deferred media browser children request once the current music source is ready, and on
 * the first successful answer prepares the player with the source's first song.
 */
package cc.elrotia.app.exoplayer

import android.support.v4.media.MediaBrowserCompat

import androidx.media.MediaBrowserServiceCompat

private class LoadChildrenResultCallback(
    private val result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>,
    private val services: MusicServices
) : (Boolean) -> Unit {
    override fun invoke(
        isInitialized: Boolean
    ) {
        if (isInitialized) {
            try {
                result.sendResult(services.currentMusicSource.asMediaItems())

                // isPlayerInitialized stops later loads from preparing the player again, and an
                // empty song list skips preparation.
                if (!services.isPlayerInitialized && services.currentMusicSource.songs.isNotEmpty()) {
                    services.preparePlayer(
                        services.currentMusicSource.songs,
                        services.currentMusicSource.songs[0],
                        false
                    )
                    services.isPlayerInitialized = true
                }
            } catch (ex: java.lang.Exception) {
                // On failure, connected browsers are told that the root's children changed, so
                // they request them again.
                services.notifyChildrenChanged("root_id")
            }
        } else {
            services.mediaSession.sendSessionEvent(
                "UNKNOWN_ERROR", null
            )
            result.sendResult(null)
        }
    }
}
