/*
 * Tells DiffUtil how two lists of search suggestions relate, and treats a title from history and
 * the same title with fromDb false as separate rows.
 */
package cc.elrotia.app.ui.search

import androidx.recyclerview.widget.DiffUtil

import cc.elrotia.app.vo.SearchSuggest

class SearchSuggestDiffCallback(
    private val oldList: List<SearchSuggest>,
    private val newList: List<SearchSuggest>
) : DiffUtil.Callback() {
    /**
     * DiffUtil calls this only for pairs already judged the same item; it compares them with
     * SearchSuggest's equals.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    /**
     * Identity is the title plus fromDb: "cats" with fromDb true and "cats" with fromDb false are
     * different items, so a switch between them is a removal plus an insertion rather than a
     * change.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].title == newList[newItemPosition].title &&
                oldList[oldItemPosition].fromDb == newList[newItemPosition].fromDb
    }

    override fun getNewListSize(): Int = newList.size

    override fun getOldListSize(): Int = oldList.size
}
