/*
 * Tells DiffUtil which watch-later rows match and which must be rebound, comparing videoUrl for
 * identity and whole items for content.
 */
package cc.elrotia.app.ui.homeMusic.ui

import androidx.recyclerview.widget.DiffUtil
import cc.elrotia.app.vo.WatchLater

/**
 * DiffUtil callback for the watch-later list. The tooltip is drawn on the first row, so that row
 * also counts as changed when the tooltip is shown or hidden.
 */
class WatchLaterDiffCallback(
    private val oldList: List<WatchLater>,
    private val newList: List<WatchLater>,
    private val oldShowTooltip: Boolean,
    private val newShowTooltip: Boolean
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    /**
     * videoUrl is the table's key.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].videoUrl == newList[newItemPosition].videoUrl
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Example: if the tooltip flag goes from false to true, comparing old row 0 with new row 0
        // returns false, so that row rebinds even when its item is unchanged; with equal flags
        // this test never fires.
        if ((oldItemPosition == 0 || newItemPosition == 0) && oldShowTooltip != newShowTooltip) {
            return false
        }
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
