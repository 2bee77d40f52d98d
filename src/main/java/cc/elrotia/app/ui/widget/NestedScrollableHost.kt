/*
 * Inspects each touch on its way to the child and toggles whether ancestors may intercept, without
 * ever taking the events itself. The pager's orientation is looked up on every event by walking
 * the parent chain; ACTION_DOWN blocks interception up front, and each later move past the touch
 * slop decides whether to keep or release that block.
 */
package cc.elrotia.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * Wraps a scrollable child (a horizontal RecyclerView or ViewPager2) that sits inside a
 * ViewPager2 page. While the child can still scroll along the pager's axis, the pager is kept
 * from taking the drag; once the child reaches its end, or the drag runs across the axis, the
 * parents get the gesture back.
 */
class NestedScrollableHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var startX = 0f
    private var startY = 0f

    private fun findParentPager(): ViewPager2? {
        // Walks up until a ViewPager2 or the top of the View chain; null means no pager, and
        // handleInterceptTouchEvent then does nothing.
        var view = parent as? View
        while (view != null && view !is ViewPager2) {
            view = view.parent as? View
        }
        return view as? ViewPager2
    }

    /**
     * Whether the first child can still scroll for a finger move of delta px along orientation.
     * Content moves against the finger, hence the negated direction.
     */
    private fun childCanScroll(orientation: Int, delta: Float): Boolean {
        val child = if (childCount > 0) getChildAt(0) else return false
        // A finger moving left (delta -30) gives direction 1, asking whether content further right
        // can still come into view.
        val direction = if (delta < 0) 1 else -1
        return if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            child.canScrollHorizontally(direction)
        } else {
            child.canScrollVertically(direction)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        handleInterceptTouchEvent(ev)
        // super's result is returned, so the child keeps getting the events; this view only sets
        // the parents' interception.
        return super.onInterceptTouchEvent(ev)
    }

    private fun handleInterceptTouchEvent(ev: MotionEvent) {
        val orientation = findParentPager()?.orientation ?: return
        // A child that cannot scroll either way along the axis leaves the gesture to the pager.
        if (!childCanScroll(orientation, -1f) && !childCanScroll(orientation, 1f)) return

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - startX
                val dy = ev.y - startY
                val horizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL
                val along = if (horizontal) dx else dy
                val across = if (horizontal) dy else dx
                // Within the slop the block from ACTION_DOWN stays; dx and dy are measured from
                // the down point, not from the last move.
                if (abs(along) > touchSlop || abs(across) > touchSlop) {
                    if (abs(across) > abs(along)) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // Along the axis the block stays while the child can scroll that way and
                        // lifts at its end, so the pager takes over.
                        parent.requestDisallowInterceptTouchEvent(childCanScroll(orientation, along))
                    }
                }
            }
        }
    }
}
