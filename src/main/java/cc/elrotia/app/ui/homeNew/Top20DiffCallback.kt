/*
 * Compares two Top20ListItem lists for DiffUtil. Items match by source, and matched items count as
 * unchanged only if they are equal as a whole.
 */
package cc.elrotia.app.ui.homeNew

import androidx.recyclerview.widget.DiffUtil
import cc.elrotia.app.dto.Top20ListItem

class Top20DiffCallback(
    private val oldList: List<Top20ListItem>,
    private val newList: List<Top20ListItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Two items with a null source count as the same item.
        return oldList[oldItemPosition].source == newList[newItemPosition].source
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
