/*
 * Loads every playlist and its songs from the playlist DAO on the IO dispatcher and turns each
 * song into a MediaMetadataCompat item. The items are kept in playlistMap, keyed by playlist id,
 * and the favorites of playlist 1 are loaded into favoriteSongEntityList. fetchMediaData has to
 * run before changeCurrentPlaylist, which copies one stored playlist into the inherited songs list
 * that playback reads. The state is set to initializing at the start of a load and to initialized
 * at its end.
 */
package cc.elrotia.app.exoplayer

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import cc.elrotia.app.repository.PlayListRepository
import cc.elrotia.app.ui.download.MusicDataSource
import cc.elrotia.app.vo.SongEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class PlayListMusicSource(
    context: Context,
    private val playListRepository: PlayListRepository
) : MusicDataSource() {

    /**
     * Replaced as a whole on each fetch; it holds the favorites of playlist id 1 as SongEntity
     * rows, not as metadata.
     */
    var favoriteSongEntityList = listOf<SongEntity>()

    /**
     * linkedMapOf keeps playlists in the order the DAO returned them; each fetch clears the map
     * and refills it.
     */
    var playlistMap: MutableMap<Long, List<MediaMetadataCompat>> = linkedMapOf()


    /**
     * An empty map or an id with no entry leaves songs unchanged, so calling this before the first
     * fetch has no effect.
     */
    fun changeCurrentPlaylist(newPlaylist: Long) {
        if (playlistMap.isNotEmpty()) {
            // toMutableList copies the stored list, so later edits to songs do not change the
            // cached playlist.
            playlistMap[newPlaylist]?.let { mediaItems ->
                songs = mediaItems.toMutableList()
            }
        }
    }

    override suspend fun fetchMediaData() {
        withContext(Dispatchers.IO) {
            Timber.e("TAG_MUSIC_PLAYER, fetchMediaData")
            setState(State.STATE_INITIALIZING)
            // Cleared first so a playlist deleted since the last fetch does not stay in the map.
            this@PlayListMusicSource.playlistMap.clear()
            //第一次 playlist的id从1 开始  1为favorites
            this@PlayListMusicSource.favoriteSongEntityList =
                playListRepository.playlistDao.favoritesSongs(1L)
            Timber.d("favorite list size: ${favoriteSongEntityList.size}")

            val playListWithSongs = playListRepository.playlistDao.playlistsWithSongs()
            for (playlistWithSong in playListWithSongs) {
                val songEntityList = playlistWithSong.sortedSongEntityList
                val mutableSongList = songEntityList.map { songEntity ->
                    val metadataCompat = MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, songEntity.coverPath)
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, songEntity.filePath)
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, songEntity.title)
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, songEntity.title)
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, songEntity.filePath)
                    // When dataSource is 1, the description carries the song's url; any other
                    // value gets the fixed text "library".
                    if (songEntity.dataSource == 1) {
                        metadataCompat.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, songEntity.url)
                            .build()
                    } else {
                        metadataCompat.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, "library")
                            .build()
                    }
                }.toMutableList()

                // If two rows share a playlist id, the later one overwrites the earlier one.
                playlistMap[playlistWithSong.playlistEntity.playListId] = mutableSongList
            }

            Timber.d("PlayListMusicSource fetchMediaData songs size:${songs.size}")
            setState(State.STATE_INITIALIZED)
        }
    }

}
