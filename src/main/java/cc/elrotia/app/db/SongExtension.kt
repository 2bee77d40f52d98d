/*
 * Converts the two kinds of playable items, device media and download records, into SongEntity
 * rows for a playlist. Each sets the song id to the file path, so the same file always maps to the
 * same id.
 */
package cc.elrotia.app.db

import android.content.Context

import cc.elrotia.app.util.getFileFromRecord
import cc.elrotia.app.vo.DeviceMedia
import cc.elrotia.app.vo.DownloadRecord
import cc.elrotia.app.vo.SongEntity

/**
 * dataSource 2 marks device media, and 1 marks download records.
 */
fun DeviceMedia.toSongEntity(
    playlistId: Long,
): SongEntity {
    // Device media already carries a path, content URI and modification time, so these are copied
    // straight across, with contentUri stored as its string form.
    return SongEntity(
        playlistCreatorId = playlistId,
        filePath = this.filePath,
        title = this.title,
        albumName = this.albumName,
        coverPath = this.coverPath,
        contentUri = this.contentUri.toString(),
        dateModified = this.lastModified,
        duration = this.duration,
        id = this.filePath,
        dataSource = 2
    )
}

/**
 * playlistId defaults to 0 for callers that build a song without naming a playlist.
 */
fun DownloadRecord.toSongEntity(
    context: Context,
    playlistId: Long = 0L,
): SongEntity {
    // The path comes from getFileFromRecord, and both filePath and id use its absolute form.
    val file = getFileFromRecord(context, this)
    // addTimestamp is divided by 1000 with integer division, so 5500 becomes 5. duration widens
    // from Int to Long.
    return SongEntity(
        playlistCreatorId = playlistId,
        filePath = file.absolutePath,
        title = this.title,
        coverPath = this.thumbnail,
        dateModified = this.addTimestamp / 1000,
        duration = this.duration.toLong(),
        id = file.absolutePath,
        url = this.url,
        abr = this.abr,
        fileExtension = this.fileExtension,
        dataSource = 1
    )
}
