/*
 * Tells DiffUtil how two snapshots of MusicNewWeekItem lists differ, so a RecyclerView updates
 * only the rows that changed.
 */
package cc.elrotia.app.ui.homeMusic.ui

import androidx.recyclerview.widget.DiffUtil

import cc.elrotia.app.dto.MusicNewWeekItem

class MusicThisWeekDiffCallback(
    private val oldList: List<MusicNewWeekItem>,
    private val newList: List<MusicNewWeekItem>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    /**
     * Identity here requires every listed field to match, including isDownloading and
     * isWatchLater, so a change in any of them makes DiffUtil treat the row as removed and
     * inserted rather than changed in place.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldA = oldList[oldItemPosition]
        val newA = newList[newItemPosition]
        return (oldA.videoId == newA.videoId &&
                oldA.title == newA.title &&
                oldA.author == newA.author &&
                oldA.publishedAt == newA.publishedAt &&
                oldA.thumbnails == newA.thumbnails &&
                oldA.duration == newA.duration &&
                oldA.isDownloading == newA.isDownloading &&
                oldA.isWatchLater == newA.isWatchLater
                )
    }

    /**
     * DiffUtil only calls this for pairs that passed areItemsTheSame, and it compares them with
     * the item's equals method.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldA = oldList[oldItemPosition]
        val newA = newList[newItemPosition]
        return oldA == newA
    }
}
