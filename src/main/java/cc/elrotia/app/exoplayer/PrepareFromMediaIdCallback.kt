/*
 * Once the current source is ready, finds the song whose media id matches and hands it to the
 * preparer; when no song matches, it passes null.
 */
package cc.elrotia.app.exoplayer

import timber.log.Timber

private class PrepareFromMediaIdCallback(
    private val services: MusicServices,
    private val preparer: MusicServices.MusicPlaybackPreparer,
    private val mediaId: String
) : (Boolean) -> Unit {
    override fun invoke(
        previousMusic: Boolean
    ) {
        Timber.d("media list size:${services.currentMusicSource.songs.size}")
        val itemToPlay = services.currentMusicSource.songs.find { mediaId == it.description.mediaId }
        preparer.playerPrepared.invoke(itemToPlay)
    }
}
