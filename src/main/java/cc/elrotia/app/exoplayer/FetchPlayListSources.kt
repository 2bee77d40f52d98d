/*
 * Refetches media data for the playlist source only, leaving other sources untouched.
 */
package cc.elrotia.app.exoplayer

internal suspend fun MusicServices.fetchPlayListSources() {
    playListMusicSource.fetchMediaData()
}
