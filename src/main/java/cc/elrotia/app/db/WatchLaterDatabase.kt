/*
 * Room database with WatchLater as its only entity, at version 1, exporting its schema and
 * exposing WatchLaterDao.
 */
package cc.elrotia.app.db

import androidx.room.Database
import androidx.room.RoomDatabase
import cc.elrotia.app.vo.WatchLater

@Database(
    entities = [WatchLater::class], version = 1, exportSchema = true,
)
abstract class WatchLaterDatabase : RoomDatabase() {
    abstract fun WatchLaterDao(): WatchLaterDao
}
