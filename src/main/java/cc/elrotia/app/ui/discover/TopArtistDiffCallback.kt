package cc.elrotia.app.ui.discover

import androidx.recyclerview.widget.DiffUtil
import cc.elrotia.app.dto.ArtistItem

class TopArtistDiffCallback(
    private val oldList: List<ArtistItem>,
    private val newList: List<ArtistItem>
) : DiffUtil.Callback() {
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // A row shows its place (rank number and highlight), so it is rebound when it moved or its
        // ArtistItem differs.
        return oldItemPosition == newItemPosition && oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Rows are matched by artist name, so two entries with the same name count as one item.
        return oldList[oldItemPosition].artist == newList[newItemPosition].artist
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }
}
