/*
 * Compares two DeviceMedia list snapshots for DiffUtil, so a RecyclerView adapter can apply only
 * the rows that changed.
 */
package cc.elrotia.app.ui.download

import androidx.recyclerview.widget.DiffUtil

import cc.elrotia.app.vo.DeviceMedia

class DeviceMediaDiffCallback(
    private val oldList: List<DeviceMedia>,
    private val newList: List<DeviceMedia>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    /**
     * Identity needs the id and all the listed display fields to match. An item whose title or
     * duration changes therefore counts as removed and reinserted rather than updated.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return (oldItem.id == newItem.id
                && oldItem.title == newItem.title
                && oldItem.artistName == newItem.artistName
                && oldItem.albumId == newItem.albumId
                && oldItem.albumName == newItem.albumName
                && oldItem.coverPath == newItem.coverPath
                && oldItem.contentUri == newItem.contentUri
                && oldItem.lastModified == newItem.lastModified
                && oldItem.duration == newItem.duration)
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // Relies on DeviceMedia's own equals, and runs only after the fields above already match.
        return oldItem == newItem
    }
}
