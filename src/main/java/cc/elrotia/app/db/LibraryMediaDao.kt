/*
 * A Room DAO for library_table. Callers replace the stored library with deleteAll and then
 * insertLibraryList, which overwrites rows that share a primary key. getAll blocks and returns a
 * plain list, not a Flow.
 */
package cc.elrotia.app.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import cc.elrotia.app.vo.LibraryMedia

@Dao
interface LibraryMediaDao {
    @Query("SELECT * FROM library_table")
    fun getAll(): List<LibraryMedia>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLibraryList(libraryList: List<LibraryMedia>)

    @Query("DELETE FROM library_table")
    suspend fun deleteAll()
}
