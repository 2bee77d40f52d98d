/*
 * Wraps a DAO for download records so callers can observe query results and run inserts, updates
 * and deletes. Most suspend methods switch to the injected ioDispatcher before calling the DAO.
 * The public four-key delete overload runs on the caller's context instead. Records are addressed
 * by the key of url, format id, video height and abr. Cancel and delete remove files derived from
 * a record before dropping its row.
 */
package cc.elrotia.app.repository

import android.content.Context
import cc.elrotia.app.db.DownloadRecordDao
import cc.elrotia.app.util.deleteAudio
import cc.elrotia.app.util.getFileFromRecord
import cc.elrotia.app.vo.DownloadRecord
import cc.elrotia.app.vo.DownloadStatus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File

class DownloadRecordRepository(
    val downloadRecordDao: DownloadRecordDao,
    val ioDispatcher: CoroutineDispatcher
) {

    /**
     * These properties are initialised once at construction, so every caller reads the same
     * objects returned by the DAO.
     */
    val allRecord = downloadRecordDao.getAll()

    val allNeedMigrate = downloadRecordDao.getAllNeedMigrate()

    val allDownloadingVideo = downloadRecordDao.getAllDownloadingVideo()

    val isAnyFileDownloadingCount = downloadRecordDao.isAnyFileDownloadingCount()

    /**
     * Passes the CONVERTING status value, so the count covers only records stored with that
     * status.
     */
    val isAnyFileConvertingCount = downloadRecordDao.isAnyFileConvertingCount(DownloadStatus.CONVERTING.value)

    /**
     * Returns whatever Long the DAO's insert produces for the new record.
     */
    suspend fun insert(record: DownloadRecord): Long = withContext(ioDispatcher) {
        downloadRecordDao.insertDownload(record)
    }

    suspend fun update(record: DownloadRecord) {
        withContext(ioDispatcher) {
            downloadRecordDao.update(record)
        }
    }

    suspend fun getRecord(
        url: String,
        formatId: String,
        videoHeightSize: String,
        abr: Int
    ): DownloadRecord? = withContext(ioDispatcher) {
        return@withContext downloadRecordDao.getRecord(url, formatId, videoHeightSize, abr)
    }

    suspend fun checkUrlDownloading(urlId: String) = withContext(ioDispatcher) {
        downloadRecordDao.isUrlDownloading(urlId)
    }

    /**
     * The status is written first. The pause count is changed only when updatePauseCount is true,
     * and the default of false leaves it untouched.
     */
    suspend fun updateStatus(
        urlId: String,
        formatId: String,
        videoHeightSize: String,
        abr: Int,
        status: Int,
        updatePauseCount: Boolean = false
    ) = withContext(ioDispatcher) {
        downloadRecordDao.updateStatus(urlId, formatId, videoHeightSize, abr, status)
        if (updatePauseCount) {
            downloadRecordDao.updatePauseCount(urlId, formatId, videoHeightSize, abr)
        }
    }

    suspend fun updateProgressId(
        urlId: String,
        formatId: String,
        videoHeightSize: String,
        abr: Int,
        pid: String
    ) = withContext(ioDispatcher) {
        downloadRecordDao.updateProgressId(urlId, formatId, videoHeightSize, abr, pid)
    }

    suspend fun updateProgress(
        urlId: String,
        formatId: String,
        videoHeightSize: String,
        abr: Int,
        progress: Float
    ) = withContext(ioDispatcher) {
        // Every progress write also passes DOWNLOADING's value, so the DAO receives that status
        // together with the new progress.
        downloadRecordDao.updateProgress(
            urlId,
            formatId,
            videoHeightSize,
            abr,
            progress,
            DownloadStatus.DOWNLOADING.value
        )
    }

    // Removes the leftover temporary files of an unfinished download, then its record.
    suspend fun cancelDownload(context: Context, record: DownloadRecord) = withContext(ioDispatcher) {
        // Both temp paths append a suffix to the final file's absolute path, so a final file
        // "clip.mp3" gives "clip.mp3.part" here and "clip.mp3.ytdl" below.
        val tempPartFile = File("${getFileFromRecord(context, record).absolutePath}.part")
        val tempMetaFile = File("${getFileFromRecord(context, record).absolutePath}.ytdl")
        Timber.d(".part file: ${tempPartFile.toURI()}, $tempPartFile")
        Timber.d(".ytdl file: ${tempMetaFile.toURI()}, $tempMetaFile")
        deleteAudio(context, tempPartFile.absolutePath)
        deleteAudio(context, tempMetaFile.absolutePath)
        // The row is removed last, matched by the record's url, formatId, videoHeightSize and abr.
        delete(record)
    }

    /**
     * Unlike cancelDownload, this deletes the final file itself rather than the .part and .ytdl
     * files.
     */
    suspend fun deleteDownload(context: Context, record: DownloadRecord) = withContext(ioDispatcher) {
        val file = getFileFromRecord(context, record)
        Timber.d("deleteDownload: ${file.toURI()}, $file")
        deleteAudio(context, file.absolutePath)
        delete(record)
    }

    private suspend fun delete(record: DownloadRecord) {
        withContext(ioDispatcher) {
            downloadRecordDao.delete(record.url, record.formatId, record.videoHeightSize, record.abr)
        }
    }

    /**
     * There is no withContext here, so the DAO call runs on whatever dispatcher the caller uses.
     */
    suspend fun delete(url: String, formatId: String, videoHeightSize: String, abr: Int) {
        downloadRecordDao.delete(url, formatId, videoHeightSize, abr)
    }
}
