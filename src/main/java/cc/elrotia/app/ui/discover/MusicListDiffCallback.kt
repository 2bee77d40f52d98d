package cc.elrotia.app.ui.discover

import androidx.recyclerview.widget.DiffUtil
import cc.elrotia.app.dto.TrackListItem

class MusicListDiffCallback(
    private val oldList: List<TrackListItem>,
    private val newList: List<TrackListItem>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Rows match by url alone, so two tracks with one url count as the same item.
        return oldList[oldItemPosition].url == newList[newItemPosition].url
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // A row shows its place (rank number and highlight), so a same-url row is rebound when it
        // moved or its contents changed.
        return oldItemPosition == newItemPosition && oldList[oldItemPosition] == newList[newItemPosition]
    }
}
