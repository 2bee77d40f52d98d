/*
 * Chooses which item of a horizontal LinearLayoutManager list to settle on after a scroll, and how
 * far to move so that item's start edge meets the start padding. RecyclerView's snapping asks
 * findSnapView for the target first, then calculateDistanceToFinalSnap for the offset. Both use
 * one cached OrientationHelper, which helperFor rebuilds when the layout manager changes.
 */
package cc.elrotia.app.ui.widget

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps a horizontal list so that an item's start edge lines up with the list's start padding,
 * instead of centring it as LinearSnapHelper does. At the end of the list no snap happens, so the
 * last item can be shown in full.
 */
class StartLinearSnapHelper : LinearSnapHelper() {

    /**
     * The cached helper and the layout manager it was built for. helperFor compares them by
     * identity, so a list that swaps its layout manager gets a new helper.
     */
    private var horizontalHelper: OrientationHelper? = null
    private var helperLayoutManager: RecyclerView.LayoutManager? = null

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            val helper = helperFor(layoutManager)
            // The offset is positive when the item starts right of the padding, so the list
            // scrolls forward. For example, a start of 40 and a padding of 16 give 24. The
            // vertical entry stays 0.
            out[0] = helper.getDecoratedStart(targetView) - helper.startAfterPadding
        }
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager !is LinearLayoutManager || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager)
        }
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        if (firstVisible == RecyclerView.NO_POSITION) return null
        // A null result means no snap, so the list stays where it was scrolled.
        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {
            return null
        }
        val firstView = layoutManager.findViewByPosition(firstVisible) ?: return null
        val helper = helperFor(layoutManager)
        // The first item snaps back in when at least half of it shows; otherwise the next one
        // moves to the start.
        val visibleWidth = helper.getDecoratedEnd(firstView) - helper.startAfterPadding
        // Example: a 200px item with 100px past the padding gives 200 >= 200, so it stays. With
        // only 90px showing, the next item is chosen instead, which is null if that item is not
        // laid out.
        return if (visibleWidth * 2 >= helper.getDecoratedMeasurement(firstView)) {
            firstView
        } else {
            layoutManager.findViewByPosition(firstVisible + 1)
        }
    }

    private fun helperFor(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        val helper = horizontalHelper
        if (helper != null && helperLayoutManager === layoutManager) return helper
        helperLayoutManager = layoutManager
        return OrientationHelper.createHorizontalHelper(layoutManager).also { horizontalHelper = it }
    }
}
