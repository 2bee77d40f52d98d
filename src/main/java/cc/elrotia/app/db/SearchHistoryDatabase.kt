package cc.elrotia.app.db

import androidx.room.Database
import androidx.room.RoomDatabase

import cc.elrotia.app.vo.SearchHistory

/**
 * Schema changes need a version bump plus a migration.
 */
@Database(
    entities = [SearchHistory::class],
    version = 1,
    exportSchema = true,
)
abstract class SearchHistoryDatabase : RoomDatabase() {
    abstract fun SearchHistoryDao(): SearchHistoryDao

    companion object {
        @Volatile
        private var INSTANCE: SearchHistoryDatabase? = null
    }
}
