/*
 * Reads the device media list from the repository on the IO dispatcher and turns each DeviceMedia
 * into a MediaMetadataCompat in the inherited songs list. The state is set to initializing before
 * the read and to initialized after it. The file path serves as both media id and media URI, and
 * every entry carries the fixed description "library".
 */
package cc.elrotia.app.exoplayer

import android.support.v4.media.MediaMetadataCompat

import cc.elrotia.app.db.LibraryMediaDao
import cc.elrotia.app.ui.download.MusicDataSource
import cc.elrotia.app.vo.DeviceMedia

import cc.elrotia.app.repository.DeviceMediaRepository

import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

class DeviceMusicSource constructor(
    val repoDeviceMedia: DeviceMediaRepository,
    val libraryMediaDao: LibraryMediaDao,
) : MusicDataSource() {
    /**
     * Raw list from the latest fetch; it stays empty until fetchMediaData first finishes its
     * repository call.
     */
    var allLocalMedia: List<DeviceMedia> = ArrayList()
    override suspend fun fetchMediaData() = withContext(Dispatchers.IO) {
        Timber.e("TAG_MUSIC_PLAYER, fetchMediaData")
        setState(State.STATE_INITIALIZING)
        allLocalMedia = repoDeviceMedia.getMedia().toMutableList()

        // Cleared first so that a second fetch replaces entries: two fetches of 3 items leave 3
        // songs, not 6.
        songs.clear()
        songs.addAll(allLocalMedia.map { song ->
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, song.coverPath)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, song.filePath)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, song.title)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.title)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, song.filePath)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, "library")
                .build()
        })
        Timber.d("DeviceMusicSource fetchMediaData songs size:${songs.size}")
        setState(State.STATE_INITIALIZED)
    }

}
