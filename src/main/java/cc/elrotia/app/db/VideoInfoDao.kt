/*
 * Room access to video_info_table: a Flow of rows newest first, lookup by originUrl, an insert
 * that replaces on conflict, and a trim of older rows.
 */
package cc.elrotia.app.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cc.elrotia.app.vo.VideoInfo
import kotlinx.coroutines.flow.Flow

@Dao
interface VideoInfoDao {

    @Query("SELECT * FROM video_info_table ORDER BY addTimestamp DESC")
    fun getAll(): Flow<List<VideoInfo>>

    @Query("SELECT * FROM video_info_table WHERE originUrl = :urlId")
    suspend fun getVideoInfo(urlId: String): VideoInfo?

    @Insert(entity = VideoInfo::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVideoInfo(videoInfo: VideoInfo)

    /**
     * Keeps rows whose addTimestamp is among the 50 largest, so rows that tie on a kept timestamp
     * all stay and more than 50 can remain.
     */
    @Query("DELETE FROM video_info_table WHERE addTimestamp NOT IN (SELECT addTimestamp FROM video_info_table ORDER BY addTimestamp DESC LIMIT 50)")
    suspend fun shrinkDbSize()
}
