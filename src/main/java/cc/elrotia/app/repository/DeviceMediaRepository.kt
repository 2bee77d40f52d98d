/*
 * Queries MediaStore for every audio row marked as music and turns each row into a DeviceMedia on
 * the injected dispatcher. One cursor pass reads a fixed set of columns and builds content uris
 * for the track and its album art from the row and album ids. It adds the results to a list that
 * is returned whole. Exceptions from the query or the loop are logged, and any rows read before
 * the failure are still returned.
 */
package cc.elrotia.app.repository

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import cc.elrotia.app.vo.DeviceMedia
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Reads the music files that MediaStore knows on the device.
 */
class DeviceMediaRepository(
    private val context: Context,
    private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * Every audio row flagged as music, newest change first. The cover is the album art uri of
     * the row's album; lastModified is MediaStore's DATE_MODIFIED, in seconds. A failed query
     * gives an empty list.
     */
    suspend fun getMedia(): List<DeviceMedia> = withContext(ioDispatcher) {
        // Filled in cursor order, so the result keeps the newest-first sort of the query.
        val mediaList = mutableListOf<DeviceMedia>()
        // Only these columns are read, and each must be listed here, because the index lookups
        // below throw for a column the cursor lacks.
        val projection = arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DATE_MODIFIED,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATA
        )
        try {
            // query may return null, in which case ?.use skips the loop and the list stays empty;
            // use closes the cursor even when a row throws.
            context.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                "${MediaStore.Audio.Media.IS_MUSIC} != 0",
                null,
                "${MediaStore.Audio.Media.DATE_MODIFIED} DESC"
            )?.use { cursor ->
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                val titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
                val artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)
                val albumIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)
                val albumColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)
                val modifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED)
                val durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)
                val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
                // The cursor starts before the first row, so moveToNext visits each row once; a
                // query with no matches leaves the list empty.
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idColumn)
                    val albumId = cursor.getLong(albumIdColumn)
                    // Null text becomes an empty string; for example, row id 7 on album 42 gives a
                    // contentUri ending in /audio/media/7 and a coverPath ending in /albumart/42.
                    mediaList += DeviceMedia(
                        id = id,
                        title = cursor.getString(titleColumn) ?: "",
                        artistName = cursor.getString(artistColumn) ?: "",
                        albumId = albumId,
                        albumName = cursor.getString(albumColumn) ?: "",
                        coverPath = ContentUris.withAppendedId(ALBUM_ART_URI, albumId).toString(),
                        contentUri = ContentUris.withAppendedId(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id
                        ),
                        lastModified = cursor.getLong(modifiedColumn),
                        duration = cursor.getLong(durationColumn),
                        filePath = cursor.getString(dataColumn) ?: ""
                    )
                }
            }
        } catch (e: Exception) {
            // Logged and swallowed; mediaList then holds whatever rows were added before the
            // failure.
            Timber.e(e)
        }
        Timber.d("getMedia size:${mediaList.size}")
        mediaList
    }

    companion object {
        /**
         * Parsed once and shared by the cover uri of every row.
         */
        private val ALBUM_ART_URI: Uri = Uri.parse("content://media/external/audio/albumart")
    }
}
