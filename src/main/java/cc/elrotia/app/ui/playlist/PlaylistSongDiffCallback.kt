/*
 * Compares the adapter's old and new song lists for DiffUtil. Two rows count as the same item only
 * when their id and several metadata fields all match, and as unchanged only when the entities are
 * equal.
 */
package cc.elrotia.app.ui.playlist

import androidx.recyclerview.widget.DiffUtil
import cc.elrotia.app.vo.SongEntity

class PlaylistSongDiffCallback(
    private val oldList: List<SongEntity>, private val newList: List<SongEntity>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // Title, album, cover, uri, date and duration are part of identity, so an edit to any of
        // them is reported as a removal plus an insertion rather than a change.
        return oldItem.id == newItem.id && oldItem.title == newItem.title
                && oldItem.albumName == newItem.albumName && oldItem.coverPath == newItem.coverPath
                && oldItem.contentUri == newItem.contentUri
                && oldItem.dateModified == newItem.dateModified && oldItem.duration == newItem.duration
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // This relies on SongEntity's equals, so any field it compares and that differs marks the
        // row as changed.
        return oldItem == newItem
    }
}
