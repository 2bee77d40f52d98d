/*
 * Refetches playlists, then rebuilds the player from the refreshed current playlist. This happens
 * only when the play mode is 3 and the extras name the playlist now being played. The playing song
 * stays selected, and the play state and position carry over.
 */
package cc.elrotia.app.exoplayer

import android.os.Bundle
import com.google.android.exoplayer2.Player
import timber.log.Timber

internal suspend fun MusicServices.refreshPlaylistAdd(extras: Bundle?, player: Player) {
    playListMusicSource.fetchMediaData()
    if (currentPlayMode == 3) {
        if (extras != null) {
            // Bundle.getLong returns 0 for a missing key, so absent extras match only a
            // currentPlaylistId of 0.
            val addSongToPlaylistId = extras.getLong("SWITCH_PLAY_LIST_ID")
            Timber.d("[Refresh playlist add] addSongToPlaylistId:${addSongToPlaylistId}, currentPlaylistId:${currentPlaylistId}")
            if (currentPlaylistId == addSongToPlaylistId) {
                val addUri = extras.getString("REFRESH_ADD_URI")
                addUri?.apply {
                    playListMusicSource.whenReady {
                        playListMusicSource.changeCurrentPlaylist(addSongToPlaylistId)
                        Timber.d("refresh_playlist_add addUri:${addUri}")
                        //we update the list
                        if (playListMusicSource.songs.isNotEmpty()) {
                            val musicList = playListMusicSource.songs
                            var firstPlayWindowIndex = player.currentMediaItemIndex
                            // Every song is checked, and the last one whose URI equals the playing
                            // song's wins. With no match, the player's own index is kept. For
                            // example, index 5 against a 3-song list falls back to song 0.
                            musicList.forEachIndexed { index, metadata ->
                                if (currentPlayingSong?.description?.mediaUri == metadata.description.mediaUri){
                                    firstPlayWindowIndex = index
                                }
                            }
                            // isPlaying and currentPosition are read before preparePlayer runs, so
                            // the rebuild resumes where playback was.
                            preparePlayer(
                                songs = musicList,
                                itemToPlay = musicList[if (firstPlayWindowIndex < musicList.size) firstPlayWindowIndex else 0],
                                playNow = player.isPlaying,
                                playbackStartPositionMs = player.currentPosition
                            )
                        }
                    }
                }
            }
        }
    }
}
