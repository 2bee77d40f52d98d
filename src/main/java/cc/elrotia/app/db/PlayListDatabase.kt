/*
 * A Room database at schema version 1 holding playlists and their songs in two tables, both
 * reached through playlistDao(). Songs point to their playlist through playlistCreatorId.
 */
package cc.elrotia.app.db

import androidx.room.Database
import androidx.room.RoomDatabase

import cc.elrotia.app.vo.PlaylistEntity
import cc.elrotia.app.vo.SongEntity

@Database(
    entities = [PlaylistEntity::class, SongEntity::class],
    version = 1,
    exportSchema = true,
)
abstract class PlayListDatabase : RoomDatabase() {
    abstract fun playlistDao(): PlaylistDao

    companion object {
        @Volatile
        private var INSTANCE: PlayListDatabase? = null
    }
}
