/*
 * A Room DAO for search history. It offers a list observed newest first by id, plain inserts,
 * single or full deletes, and a title lookup used for suggestions.
 */
package cc.elrotia.app.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

import cc.elrotia.app.vo.SearchHistory

import kotlinx.coroutines.flow.Flow

@Dao
interface SearchHistoryDao {
    @Query("SELECT * FROM history_table ORDER BY id DESC")
    fun getAll(): Flow<List<SearchHistory>>

    /**
     * Uses Room's default ABORT conflict strategy, so inserting an entity whose id already exists
     * throws.
     */
    @Insert(entity = SearchHistory::class)
    suspend fun insertHistory(searchHistory: SearchHistory): Unit

    @Delete
    suspend fun delete(searchHistory: SearchHistory)

    @Query("DELETE FROM history_table")
    suspend fun deleteAll()

    /**
     * Returns up to 10 distinct titles that contain the text anywhere. A % or _ in the query acts
     * as a LIKE wildcard, and an empty query matches every title.
     */
    @Query("SELECT DISTINCT title FROM history_table WHERE title LIKE '%' || :query || '%' LIMIT 10")
    suspend fun queryTitle(query: String): List<String>
}
