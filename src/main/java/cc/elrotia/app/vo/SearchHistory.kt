/*
 * Room entity stored in history_table; leaving id at 0 lets Room generate the key on insert.
 */
package cc.elrotia.app.vo

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "history_table")
data class SearchHistory(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var favicon: String,
    var title: String,
    var url: String,
)
