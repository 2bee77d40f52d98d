/*
 * A Room DAO over download_record_table, where a row is addressed by the four values url,
 * formatId, videoHeightSize and abr. The abr column is bound from parameters named asr. Flow
 * queries re-emit whenever the table changes, so observers see the status, progress and process id
 * updates made in place by the other methods. getAllPlayable returns rows with status 1, while 0,
 * 4 and 5 are the statuses counted as active.
 */
package cc.elrotia.app.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import cc.elrotia.app.vo.DownloadRecord

import kotlinx.coroutines.flow.Flow

@Dao
interface DownloadRecordDao {
    @Query("SELECT * FROM download_record_table ORDER BY addTimestamp DESC")
    fun getAll(): Flow<List<DownloadRecord>>

    @Query("SELECT * FROM download_record_table WHERE status != 1 ORDER BY addTimestamp DESC")
    fun getAllDownloadingVideo(): Flow<List<DownloadRecord>>

    /**
     * Rows written before these columns existed hold the empty default from
     * MIGRATION_DOWNLOAD_RECORD_8_to_9, so they match here until both values are filled in.
     */
    @Query("SELECT * FROM download_record_table WHERE fileFolder == '' OR fileName == ''")
    fun getAllNeedMigrate(): Flow<List<DownloadRecord>>

    /**
     * A one-shot read rather than a Flow, for callers that need a single snapshot of the status-1
     * rows.
     */
    @Query("SELECT * FROM download_record_table WHERE status = 1 ORDER BY addTimestamp DESC")
    suspend fun getAllPlayable(): List<DownloadRecord>

    /**
     * Returns null when no row has all four values. Because these values form the primary key set
     * in MIGRATION_6_to_7, at most one row can match.
     */
    @Query("SELECT * FROM download_record_table WHERE url = :url AND formatId = :formatId AND videoHeightSize = :videoHeightSize AND abr = :asr")
    suspend fun getRecord(
        url: String,
        formatId: String,
        videoHeightSize: String,
        asr: Int,
    ): DownloadRecord?

    @Query("UPDATE download_record_table SET status = :status WHERE url = :urlId AND formatId = :formatId AND videoHeightSize = :videoHeightSize AND abr = :asr")
    suspend fun updateStatus(
        urlId: String,
        formatId: String,
        videoHeightSize: String,
        asr: Int,
        status: Int,
    )

    /**
     * This is not a suspend function, so the query runs on the calling thread and blocks it until
     * done.
     */
    @Query("UPDATE download_record_table SET processId = :pid WHERE url = :urlId AND formatId = :formatId AND videoHeightSize = :videoHeightSize AND abr = :asr")
    fun updateProgressId(
        urlId: String,
        formatId: String,
        videoHeightSize: String,
        asr: Int,
        pid: String,
    )

    /**
     * Progress and status are written in one statement, so an observer never sees one of them
     * changed without the other. Like updateProgressId, this call blocks the calling thread.
     */
    @Query("UPDATE download_record_table SET progress = :progress, status = :status WHERE url = :urlId AND formatId = :formatId AND videoHeightSize = :videoHeightSize AND abr = :asr")
    fun updateProgress(
        urlId: String,
        formatId: String,
        videoHeightSize: String,
        asr: Int,
        progress: Float,
        status: Int,
    )

    /**
     * REPLACE deletes any row with the same key before inserting, so re-adding a download resets
     * every column to the new record's values. The result is the new rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = DownloadRecord::class)
    suspend fun insertDownload(downloadRecord: DownloadRecord): Long

    /**
     * Matches on the entity's primary key and changes nothing if no row has that key.
     */
    @Update
    suspend fun update(downloadRecord: DownloadRecord)

    /**
     * Counts the rows for this URL in status 0, 4 or 5 across all format variants, so any result
     * above 0 means at least one variant is active.
     */
    @Query("SELECT COUNT(*) FROM download_record_table WHERE url = :urlId AND status IN (0,4,5)")
    suspend fun isUrlDownloading(urlId: String): Int

    @Query("SELECT COUNT(*) FROM download_record_table WHERE status IN (0,4,5)")
    fun isAnyFileDownloadingCount(): Flow<Int>

    /**
     * Counts the rows in whichever status the caller passes, and emits a new count as that
     * changes.
     */
    @Query("SELECT COUNT(*) FROM download_record_table WHERE status = :status")
    fun isAnyFileConvertingCount(status: Int): Flow<Int>

    /**
     * The increment happens in SQL, so concurrent calls each add one without reading the value
     * first. A missing row leaves nothing to change.
     */
    @Query("UPDATE download_record_table SET pauseCount = pauseCount + 1 WHERE url = :urlId AND formatId = :formatId AND videoHeightSize = :videoHeightSize AND abr = :asr")
    suspend fun updatePauseCount(
        urlId: String,
        formatId: String,
        videoHeightSize: String,
        asr: Int,
    )

    /**
     * Removes only this one variant; other rows with the same url remain.
     */
    @Query("DELETE FROM download_record_table WHERE url = :urlId AND formatId = :formatId AND videoHeightSize = :videoHeightSize AND abr = :asr")
    suspend fun delete(
        urlId: String,
        formatId: String,
        videoHeightSize: String,
        asr: Int,
    )
}
