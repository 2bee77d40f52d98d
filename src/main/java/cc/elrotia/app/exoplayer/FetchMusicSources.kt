/*
 * Fetches media data from the download, device and playlist sources, in that order.
 */
package cc.elrotia.app.exoplayer

internal suspend fun MusicServices.fetchMusicSources() {
    downloadMusicSource.fetchMediaData()
    deviceMusicSource.fetchMediaData()
    playListMusicSource.fetchMediaData()
}
