/*
 * Loads playable download records from the DAO on the IO dispatcher and maps each one to a
 * MediaMetadataCompat in the inherited songs list, between the initializing and initialized
 * states. The local file resolved by getFileFromRecord gives both media id and media URI, while
 * the record's url goes into the display description.
 */
package cc.elrotia.app.exoplayer

import android.content.Context
import android.support.v4.media.MediaMetadataCompat

import cc.elrotia.app.db.DownloadRecordDao
import cc.elrotia.app.ui.download.MusicDataSource
import cc.elrotia.app.util.getFileFromRecord
import cc.elrotia.app.vo.DownloadRecord

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

class DownloadMusicSource(
    val downloadRecordDao: DownloadRecordDao,
    val appContext: Context,
) : MusicDataSource() {
    /**
     * Records from the latest fetch; empty until the first fetch reads the DAO.
     */
    var allSongs: List<DownloadRecord> = emptyList()

    override suspend fun fetchMediaData() = withContext(Dispatchers.IO) {
        Timber.e("TAG_MUSIC_PLAYER, fetchMediaData")
        setState(State.STATE_INITIALIZING)
        allSongs = downloadRecordDao.getAllPlayable()
        // Cleared before adding so the list holds only the current playable records, not those
        // from earlier fetches.
        songs.clear()
        // getFileFromRecord is called twice per record, once for the id and once for the URI.
        songs.addAll(allSongs.map { song ->
            MediaMetadataCompat.Builder()
                .putString(
                    MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                    song.thumbnail
                )
                .putString(
                    MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                    getFileFromRecord(appContext, song).absolutePath
                )
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, song.title)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.title)
                .putString(
                    MediaMetadataCompat.METADATA_KEY_MEDIA_URI,
                    getFileFromRecord(appContext, song).absolutePath
                )
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, song.url)
                .build()
        })
        Timber.d("DownloadMusicSource fetchMediaData songs size:${songs.size}")
        // Reached only when the DAO read and the mapping finish without throwing; otherwise the
        // state stays initializing.
        setState(State.STATE_INITIALIZED)
    }
}
