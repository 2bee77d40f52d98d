/*
 * Converts both dp values to px on every call with the item view's density, then gives the first
 * and last adapter positions the edge space and every other side half the item space.
 */
package cc.elrotia.app.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for a horizontal list, both values in dp: edgeSpace before the first item and after
 * the last, itemSpace between two neighbours.
 */
class HorizontalSpaceItemDecoration(
    private val edgeSpace: Int,
    private val itemSpace: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val density = view.resources.displayMetrics.density
        val edge = (edgeSpace * density).toInt()
        // Two neighbours each give half, so they sit itemSpace apart: 8 dp at density 2.5 gives 10
        // px per side.
        val half = (itemSpace * density / 2).toInt()
        val lastPosition = state.itemCount - 1
        outRect.left = if (position == 0) edge else half
        outRect.right = if (position == lastPosition) edge else half
    }
}
