/*
 * Reloads the device music source and suspends until that load returns.
 */
package cc.elrotia.app.exoplayer

suspend fun MusicServices.fetchRefreshedMediaData() {
    deviceMusicSource.fetchMediaData()
}
