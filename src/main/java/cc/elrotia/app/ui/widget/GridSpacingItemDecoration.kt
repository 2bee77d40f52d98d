/*
 * Turns an item's adapter position, less the header count, into a grid column and splits the
 * spacing between left and right so every column keeps the same width. It assumes each cell spans
 * one column and cells fill the columns in order.
 */
package cc.elrotia.app.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even spacing, in px, for a grid of spanCount columns. With includeEdge the outer edges get the
 * same spacing as the gaps. The first headerNum items (full-width headers) get no offsets and do
 * not count as grid cells.
 */
class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean,
    private val headerNum: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapterPosition = parent.getChildAdapterPosition(view)
        if (adapterPosition == RecyclerView.NO_POSITION || adapterPosition < headerNum) {
            outRect.set(0, 0, 0, 0)
            return
        }
        val position = adapterPosition - headerNum
        val column = position % spanCount
        if (includeEdge) {
            // Each cell gives up a share of the spacing so that all columns stay the same width.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            // Without edges the same grid gets 0/20, 10/10 and 20/0, each summing 20.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) outRect.top = spacing
        }
    }
}
