/*
 * Gives DiffUtil two snapshots to compare: rows count as one entry when their ids match, and a
 * matched row is rebound only when SearchHistory's equals finds a difference.
 */
package cc.elrotia.app.ui.search

import androidx.recyclerview.widget.DiffUtil
import cc.elrotia.app.vo.SearchHistory

/**
 * DiffUtil callback for the search history list. Rows are the same entry when their database id
 * matches.
 */
class SearchDiffCallback(
    private val oldList: List<SearchHistory>,
    private val newList: List<SearchHistory>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // A matching id at a new position is reported as a move rather than a removal plus an
        // insertion.
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
