/*
 * Room access to watch_later_table: a Flow of entries by newest createTime, a replacing insert,
 * and deletes by entity or by videoUrl.
 */
package cc.elrotia.app.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cc.elrotia.app.vo.WatchLater
import kotlinx.coroutines.flow.Flow

@Dao
interface WatchLaterDao {

    @Query("SELECT * FROM watch_later_table ORDER BY createTime DESC")
    fun getAll(): Flow<List<WatchLater>>

    @Insert(entity = WatchLater::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(watchLater: WatchLater): Long


    /**
     * Matches rows by primary key and returns how many were removed.
     */
    @Delete(entity = WatchLater::class)
    suspend fun delete(watchLater: WatchLater): Int

    /**
     * Returns the number of rows removed, which is zero when no row has that videoUrl.
     */
    @Query("DELETE FROM watch_later_table WHERE videoUrl = :videoUrl")
    suspend fun delete(videoUrl: String): Int
}
