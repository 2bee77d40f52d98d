/*
 * Room database with the VideoInfo entity as its only table, at schema version 3, with
 * VideoFormatConverter registered for column types and a VideoInfoDao accessor.
 */
package cc.elrotia.app.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import cc.elrotia.app.vo.VideoInfo

@Database(
    entities = [
        VideoInfo::class,
    ], version = 3, exportSchema = false
)
@TypeConverters(value = [VideoFormatConverter::class])
abstract class VideoInfoDatabase : RoomDatabase() {

    abstract fun VideoInfoDao(): VideoInfoDao

    companion object {
        @Volatile
        private var INSTANCE: VideoInfoDatabase? = null
    }
}
