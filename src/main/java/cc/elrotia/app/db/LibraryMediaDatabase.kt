/*
 * A Room database at schema version 3 containing only the LibraryMedia table, reached through
 * libraryMediaDao().
 */
package cc.elrotia.app.db

import androidx.room.Database
import androidx.room.RoomDatabase

import cc.elrotia.app.vo.LibraryMedia

@Database(
    entities = [LibraryMedia::class],
    version = 3,
    exportSchema = true,
)
abstract class LibraryMediaDatabase : RoomDatabase() {
    abstract fun libraryMediaDao(): LibraryMediaDao

    companion object {
        @Volatile
        private var INSTANCE: LibraryMediaDatabase? = null
    }
}
