/*
 * Runs the banner carousel row of the discover list. Binding sets up a snapping horizontal
 * RecyclerView and its page indicator over bannerList, then schedules a timer task that
 * smooth-scrolls to the next banner. The single Timer lives as long as the item and is cancelled
 * when the fragment reaches ON_DESTROY. Banner taps return through onItemClick.
 */
package cc.elrotia.app.ui.discover.item

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import cc.elrotia.app.dto.CategoryBannerItem
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.ui.discover.DiscoverBannerRecyclerViewAdapter
import cc.elrotia.app.ui.discover.DiscoverFragmentAdapter

import java.util.Timer
import java.util.TimerTask

class BannerItem(
    fragment: Fragment,
    val bannerList: List<CategoryBannerItem>,
    val laterClick: (item: CategoryBannerItem) -> Unit
) : BaseHomeItem, DiscoverBannerRecyclerViewAdapter.OnClickListener {

    override val viewType: Int = 4

    val adapter = DiscoverBannerRecyclerViewAdapter()

    init {
        adapter.listener = this
    }

    val swipeTimer = Timer()
    /**
     * Holds the task from the latest bind, so the next bind can cancel it before scheduling its
     * own.
     */
    private var swipeTask: TimerTask? = null

    init {
        // Cancels every scheduled swipe task once the fragment is destroyed, so no more scrolls
        // are posted to its views.
        fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) swipeTimer.cancel()
        })
    }
    /**
     * One scroller is reused for every auto-advance, and SNAP_TO_START lines up the target
     * banner's start edge with the carousel's start.
     */
    val scroller = object : LinearSmoothScroller(fragment.requireContext()) {
        override fun getHorizontalSnapPreference(): Int {
            return LinearSmoothScroller.SNAP_TO_START
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DiscoverFragmentAdapter.LayoutBannerViewHolder) {
            adapter.setData(bannerList)
            val rv = holder.carousel
            val layoutManager =
                LinearLayoutManager(holder.itemView.context, LinearLayoutManager.HORIZONTAL, false)
            layoutManager.isSmoothScrollbarEnabled = true
            rv.layoutManager = layoutManager
            rv.setHasFixedSize(true)
            rv.adapter = adapter
            val snapHelper = PagerSnapHelper()
            // A fresh PagerSnapHelper is attached on each bind, and attachToRecyclerView throws if
            // a fling listener is already set.
            rv.onFlingListener = null
            snapHelper.attachToRecyclerView(rv)
            val indicatorView = holder.indicator
            // The library's own attach: it removes its scroll listener before adding it, which
            // keeps a single copy when the row is bound again.
            indicatorView.attachToRecyclerView(holder.carousel, snapHelper)
            // Auto-advance the carousel to the next banner every 5 seconds
            swipeTask?.cancel()
            swipeTask = object : TimerTask() {
                override fun run() {
                    // The task runs on the timer's own thread, so the scroll is posted to the
                    // view's UI thread.
                    rv.post {
                        val currentPosition =
                            (rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                        // Wraps back to the first banner: with 3 banners and position 2 visible,
                        // (2 + 1) % 3 = 0.
                        val nextPosition = (currentPosition + 1) % bannerList.size
                        scroller.targetPosition = nextPosition
                        (rv.layoutManager as LinearLayoutManager).startSmoothScroll(scroller)
                    }
                }
            }.also { swipeTimer.scheduleAtFixedRate(it, 5000, 5000) }

        }
    }

    override fun onItemClick(item: CategoryBannerItem, position: Int) {
        AppEventReporter2.sendEvent("banner_click", mapOf("click" to position.toString()))
        laterClick.invoke(item)
    }
}
