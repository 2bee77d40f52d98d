/*
 * A Room database at schema version 9 holding only DownloadRecord rows, with access through
 * DownloadRecordDao().
 */
package cc.elrotia.app.db

import androidx.room.Database
import androidx.room.RoomDatabase

import cc.elrotia.app.vo.DownloadRecord

@Database(
    entities = [DownloadRecord::class],
    version = 9,
    exportSchema = true,
)
abstract class DownloadRecordDatabase : RoomDatabase() {
    abstract fun DownloadRecordDao(): DownloadRecordDao

    companion object {
        @Volatile
        private var INSTANCE: DownloadRecordDatabase? = null
    }
}
