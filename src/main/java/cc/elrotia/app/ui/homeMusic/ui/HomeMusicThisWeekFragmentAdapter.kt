/*
 * Drives the mixed-row list of the home music screen. Each MusicNewWeekItem's itemType picks a row
 * layout: category title, horizontal watch-later strip, track row, footer, native ad or remove-ad
 * banner. Rows are replaced wholesale through setData, and taps are not handled here but forwarded
 * to the single OnHomeMusicClickListener in homeMusicListener. Download state, watch-later
 * entries, the tooltip flag and the native ad come in through separate setters and show up when
 * the affected rows are next bound. The first track row bound also hooks a layout callback that
 * adds that row to the shared TutorialSpotlight tour as its third step.
 */
package cc.elrotia.app.ui.homeMusic.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cc.elrotia.R
import cc.elrotia.app.GlideApp
import cc.elrotia.app.TutorialSpotlight
import cc.elrotia.app.advertisement.loader.AppLovinMaxNativeAd
import cc.elrotia.app.advertisement.loader.BaseAd
import cc.elrotia.app.databinding.ItemCategoryTitleBinding
import cc.elrotia.app.databinding.ItemMusicAdBinding
import cc.elrotia.app.databinding.ItemMusicRemoveAdBinding
import cc.elrotia.app.databinding.ItemMusicThisWeekBinding
import cc.elrotia.app.databinding.ItemMusicThisWeekFooterBinding
import cc.elrotia.app.databinding.LayoutTrendingListBinding
import cc.elrotia.app.dto.MusicNewWeekItem
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.ui.homeMusic.Home5Fragment
import cc.elrotia.app.ui.widget.HorizontalSpaceItemDecoration
import cc.elrotia.app.ui.widget.StartLinearSnapHelper
import cc.elrotia.app.util.clickWithDebounce
import cc.elrotia.app.util.formatViewCount
import cc.elrotia.app.vo.WatchLater
import cc.spotlight.Target
import cc.spotlight.shape.RoundedRectangle

import com.airbnb.lottie.LottieAnimationView
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder

import cc.elrotia.app.vo.toWatchLater

import timber.log.Timber

/**
 * fragment supplies the dark-mode check and the activity and inflater for the tutorial overlay,
 * and its isAdded state gates the tutorial callback.
 */
class HomeMusicThisWeekFragmentAdapter(val fragment: Home5Fragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows in display order, so an index here is also the adapter position; items are also changed
     * in place, as with isDownloading.
     */
    private val values: MutableList<MusicNewWeekItem> = mutableListOf()
    /**
     * Handed to every inner adapter built in bindMyMusicSection; only setWatchLaterData changes
     * its content.
     */
    private val watchLaterList: MutableList<WatchLater> = mutableListOf()
    /**
     * Read only for a track row at position 1; see showToolTip().
     */
    private var showToolTip = false
    var homeMusicListener: OnHomeMusicClickListener? = null
    /**
     * Stays null until setNativeAd is called; while it is null, ad rows bind with no content.
     */
    private var mNativeAd: BaseAd? = null
    /**
     * Video ids being downloaded, checked against each track row's videoId when that row is bound.
     */
    val downloading: MutableList<String> = mutableListOf()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<MusicNewWeekItem>) {
        this.values.clear()
        this.values.addAll(data)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setDownloadingData(list: List<String>) {
        // The two-way containsAll treats both lists as sets, so a change in order or in duplicates
        // returns early; for example ["a","b"] against ["b","a","a"] causes no refresh.
        if (list.containsAll(this.downloading) && this.downloading.containsAll(list)) {
            return
        }
        this.downloading.clear()
        this.downloading.addAll(list)
        // Brings the stored flags in line with the new set before the full redraw;
        // bindTopMusicThisWeekSection works the flag out again from downloading anyway.
        values.forEachIndexed { index, item ->
            this@HomeMusicThisWeekFragmentAdapter.values[index].isDownloading = this.downloading.contains(item.videoId)
        }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun showToolTip(value: Boolean = false) {
        showToolTip = value
        // Only position 1 can show the tooltip (see bindTopMusicThisWeekSection), so only it is
        // refreshed, and nothing is notified when that row is a footer (type 4).
        if (values.size > 1 && getItemViewType(1) != 4) {
            notifyItemChanged(1)
        }
    }

    /**
     * Sends no notification, so the ad appears only when the ad row is next bound.
     */
    fun setNativeAd(baseAd: BaseAd?) {
        mNativeAd = baseAd
    }

    override fun getItemCount(): Int {
        return if (values.size == 0) 0 else values.size
    }

    override fun getItemViewType(position: Int): Int {
        // The item's own itemType is the view type; onCreateViewHolder maps 1 to 6 to layouts and
        // any other value to a track row.
        return values[position].itemType
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> MusicCategoryTitleViewHolder(
                ItemCategoryTitleBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            2 -> {
                val binding =
                    LayoutTrendingListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // The strip is set up once per created holder, so the snap helper and the
                // decoration are not added again when the holder is rebound.
                binding.listTrending.apply {
                    layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
                    setHasFixedSize(true)
                    val snapHelper = StartLinearSnapHelper() // SnapHelper for horizontal swipe
                    snapHelper.attachToRecyclerView(this)  // Attach SnapHelper to the RecyclerView
                    addItemDecoration(
                        HorizontalSpaceItemDecoration(
                            0, 0,
                        )
                    )
                }
                LayoutMyMusicViewHolder(binding)
            }

            3 ->
                MusicThisWeekViewHolder(
                    ItemMusicThisWeekBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent, false
                    )
                )

            4 ->
                MusicThisWeekFooterHolder(
                    ItemMusicThisWeekFooterBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent, false
                    )
                )

            5 ->
                MusicCategoryADViewHolder(
                    ItemMusicAdBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )

            6 ->
                RemoveADViewHolder(
                    ItemMusicRemoveAdBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )

            else -> MusicThisWeekViewHolder(
                ItemMusicThisWeekBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = values[position]
        // Branches on the holder class that onCreateViewHolder chose from the item type; footer
        // rows need no data.
        when (holder) {
            is MusicCategoryTitleViewHolder -> {
                holder.textCategoryTitle.text = data.headerTitle
                // The listener is set again on every bind, so a tap on a reused holder reports the
                // item now at this position.
                holder.textCategoryMore.setOnClickListener {
                    handleTitleClick(
                        this,
                        data,
                        it
                    )
                }
            }

            is LayoutMyMusicViewHolder -> {
                bindMyMusicSection(holder)
            }

            is MusicThisWeekViewHolder -> {
                bindTopMusicThisWeekSection(holder, data, position)
            }

            is MusicThisWeekFooterHolder -> {
            }

            is MusicCategoryADViewHolder -> {
                bindMyMusicAdSection(holder, position)
            }

            is RemoveADViewHolder -> {
                holder.itemView.clickWithDebounce {
                    homeMusicListener?.onRemoveAdClick()
                }
            }
        }
    }

    private fun bindMyMusicSection(
        holder: LayoutMyMusicViewHolder
    ) {
        // A new inner adapter is built over watchLaterList on each bind. Rebinding this row is what
        // shows data passed to setWatchLaterData, which does not notify by itself.
        val adapter = HomeMyMusicRecyclerViewAdapter(watchLaterList)
        // Removals and taps inside the strip go to homeMusicListener; a tap passes on only the
        // entry's videoUrl.
        adapter.listener = object : HomeMyMusicRecyclerViewAdapter.OnMyMusicClickListener {
            override fun onItemRemove(later: WatchLater) {
                homeMusicListener?.onWatchLaterRemoved(later)
            }

            override fun onMyMusicClick(later: WatchLater) {
                homeMusicListener?.onMyMusicClick(later.videoUrl)
            }

        }
        holder.recycleView.adapter = adapter
    }

    /**
     * Binds one track row and sets every listener again, because holders are reused across
     * positions.
     */
    private fun bindTopMusicThisWeekSection(
        holder: MusicThisWeekViewHolder,
        data: MusicNewWeekItem,
        position: Int
    ) {
        // Glide loads the thumbnail at 200 by 200 pixels and shows the placeholder until it
        // arrives.
        GlideApp.with(holder.itemView)
            .load(data.thumbnails)
            .override(200, 200)
            .placeholder(R.drawable.img_placeholder)
            .into(holder.imageCover)
        holder.textDuration.text = data.duration
        holder.textTitle.text = data.title
        holder.textAuthor.text = data.author
        holder.textViewCount.text =
            "Views: ${formatViewCount(data.viewCount.toLong())}"
        holder.itemView.clickWithDebounce {
            homeMusicListener?.onItemClick(data.videoId)
        }
        // The animation asset is picked on each bind, so rows follow the fragment's current theme.
        if (fragment.isDarkMode()) {
            holder.lottieDownload.setAnimation(R.raw.anim_progress_bar_home5_white)
        } else {
            holder.lottieDownload.setAnimation(R.raw.anim_progress_bar_home5)
        }
        // Worked out again from downloading rather than taken from the stored flag, so a row is
        // correct even when setDownloadingData returned early.
        data.isDownloading = downloading.contains(data.videoId)
        // While downloading, the animation plays and taps on it do nothing; otherwise it is
        // paused, reset to progress 0, and a tap logs the event and reports the download.
        if (data.isDownloading) {
            holder.lottieDownload.playAnimation()
            holder.lottieDownload.setOnClickListener(null)
        } else {
            holder.lottieDownload.pauseAnimation()
            holder.lottieDownload.progress = 0f
            holder.lottieDownload.clickWithDebounce {
                AppEventReporter2.homeSceneClick("icon")
                homeMusicListener?.onDownloadClick(data)
            }
        }

        // The tooltip shows only on a track row at position 1; every other row hides it, since a
        // reused holder may still have it visible.
        if (data.itemType == 3 && position == 1) {
            holder.textTooltip.visibility = if (showToolTip) View.VISIBLE else View.GONE
        } else {
            holder.textTooltip.visibility = View.GONE
        }

        holder.textTooltip.setOnClickListener {
            handleTooltipClick(
                this,
                it
            )
        }

        // handleWatchLaterClick uses this same isWatchLater flag to decide between an add and a
        // remove.
        if (data.isWatchLater) {
            holder.imageWatchLater.setImageResource(R.drawable.ic_watch_later_selected)
        } else {
            holder.imageWatchLater.setImageResource(R.drawable.ic_watch_later_normal)
        }

        holder.imageWatchLater.setOnClickListener {
            handleWatchLaterClick(
                data,
                this,
                it
            )
        }
        //start tutorial home 5
        if (!isAdded) {
            // Set before the listener is registered, so only the first track row bound in this
            // adapter's life gets the tutorial hook; nothing here resets it.
            isAdded = true
            // Waits for a layout pass so the row's screen position and size are known before the
            // spotlight target is built.
            holder.itemView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // When the fragment is not added, the callback returns while still registered,
                    // so it runs again on the next layout.
                    if (!fragment.isAdded)
                        return
                    // Unregistered first so the overlay is built only once.
                    holder.itemView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val itemPosition = IntArray(2)
                    holder.itemView.getLocationOnScreen(itemPosition)
                    val windowFrame = FrameLayout(fragment.requireActivity())
                    // inflate with a root attaches the layout to windowFrame and returns
                    // windowFrame, so overlay is that wrapper.
                    val overlay: View =
                        fragment.layoutInflater.inflate(R.layout.spotlight_3, windowFrame)
                    // for edge-to-edge
                    if (ViewCompat.isAttachedToWindow(overlay)) {
                        // The bottom padding is the stable bottom inset, or 0 when no insets are
                        // available.
                        val insets = overlay.rootWindowInsets
                        overlay.setPadding(0, 0, 0, insets?.stableInsetBottom ?: 0)
                    } else {
                        overlay.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                            override fun onViewAttachedToWindow(v: View) {
                                overlay.removeOnAttachStateChangeListener(this)
                                val insets = v.rootWindowInsets
                                overlay.setPadding(0, 0, 0, insets?.stableInsetBottom ?: 0)
                            }

                            override fun onViewDetachedFromWindow(v: View) {}
                        })
                    }
                    // port bottom place
                    val guideline = overlay.findViewById<Guideline>(R.id.guideline_y)
                    val layoutParamsY: ConstraintLayout.LayoutParams =
                        guideline.layoutParams as ConstraintLayout.LayoutParams
                    // Puts the guideline 40 px above the row's bottom edge on screen; a row whose
                    // top is at y=600 with height 300 gives guideBegin 860.
                    layoutParamsY.guideBegin = (itemPosition[1]
                            + holder.itemView.height
                            - 40)
                    guideline.layoutParams = layoutParamsY
                    // Bind listeners for next/previous
                    val nextTextView = overlay.findViewById<TextView>(R.id.text_next)
                    // Next moves the shared spotlight to the following index; any exception thrown
                    // ends the tour and resets the shared TutorialSpotlight state to an empty
                    // three-slot target array.
                    nextTextView.setOnClickListener {
                        AppEventReporter2.coachMark("start")
                        Timber.i("nextTarget, ${TutorialSpotlight.spotlight}")
                        try {
                            TutorialSpotlight.spotlight?.showTarget(TutorialSpotlight.spotlight!!.currentIndex + 1)
                        } catch (e: Exception) {
                            TutorialSpotlight.spotlight?.finishSpotlight()
                            Timber.i("clean")
                            TutorialSpotlight.isPlaying = false
                            TutorialSpotlight.builder = null
                            TutorialSpotlight.spotlight = null
                            TutorialSpotlight.targetArray = arrayOfNulls(3)
                            Timber.e("nextTarget, $e")
                        }
                    }
                    val previousBtn = overlay.findViewById<ImageButton>(R.id.button_previous)
                    // Previous mirrors Next with index minus one and does the same cleanup on an
                    // exception.
                    previousBtn.setOnClickListener {
                        Timber.i("previousTarget, ${TutorialSpotlight.spotlight}")
                        try {
                            TutorialSpotlight.spotlight?.showTarget(TutorialSpotlight.spotlight!!.currentIndex - 1)
                        } catch (e: Exception) {
                            TutorialSpotlight.spotlight?.finishSpotlight()
                            Timber.i("clean")
                            TutorialSpotlight.isPlaying = false
                            TutorialSpotlight.builder = null
                            TutorialSpotlight.spotlight = null
                            TutorialSpotlight.targetArray = arrayOfNulls(3)
                            Timber.e("previousTarget, $e")
                        }
                    }
                    // The target covers the whole row with a rounded rectangle sized from the
                    // row's height and width with a corner value of 12, and shows the overlay as
                    // its content.
                    val target: Target = TutorialSpotlight.createTarget(
                        holder.itemView,
                        RoundedRectangle(
                            holder.itemView.height.toFloat(),
                            holder.itemView.width.toFloat(),
                            12f
                        ),
                        overlay
                    )
                    Timber.i("addThird, $target, ${TutorialSpotlight.isPlaying}")
                    // the third tutorial step is only filled once and not while a tour is running
                    if (!TutorialSpotlight.isPlaying && TutorialSpotlight.targetArray[2] == null) {
                        TutorialSpotlight.targetArray[2] = target
                    }
                    // start is called even when slot 2 was already filled; TutorialSpotlight
                    // decides whether a tour begins.
                    TutorialSpotlight.start()
                }
            })
        }

    }

    /**
     * Makes a new MaxNativeAdView on every bind and shows it only when the stored ad is an
     * AppLovinMaxNativeAd; any other BaseAd shows nothing, though the close button is still wired.
     */
    private fun bindMyMusicAdSection(
        holder: MusicCategoryADViewHolder,
        position: Int
    ) {
        Timber.d("bindMyMusicAdSection position:$position")
        mNativeAd?.let { nativeAd ->
            val context = holder.itemView.context
            val nativeAdView = createNativeAdView(context)
            val ad = nativeAd as? AppLovinMaxNativeAd?
            ad?.showAd(holder.nativeAdLayout, nativeAdView)
            holder.btnAdClose.clickWithDebounce {
                homeMusicListener?.onRemoveAdClick()
            }
        }
    }

    private fun createNativeAdView(context: Context): MaxNativeAdView {
        // The binder maps the ad's title, body and media to the views in
        // home_native_custom_ad_view.
        val binder = MaxNativeAdViewBinder.Builder(R.layout.home_native_custom_ad_view)
            .setTitleTextViewId(R.id.text_ad_title)
            .setBodyTextViewId(R.id.text_ad_subtitle)
            .setMediaContentViewGroupId(R.id.image_ad_cover)
            .build()
        return MaxNativeAdView(binder, context)
    }

    /**
     * The scan keeps the last index whose type is 5, so with several ad rows one call removes only
     * the last; with none, nothing happens.
     */
    fun removeAd() {
        var positionToRemove = -1
        values.forEachIndexed { index, item ->
            if (item.itemType == 5) {
                positionToRemove = index
            }
        }
        if (positionToRemove != -1) {
            removeItem(positionToRemove)
        }
    }

    /**
     * position must lie within values, or removeAt throws IndexOutOfBoundsException;
     * notifyItemRemoved lets the list animate the one removal.
     */
    fun removeItem(position: Int) {
        values.removeAt(position)
        notifyItemRemoved(position)
    }

    private fun handleTooltipClick(adapter: HomeMusicThisWeekFragmentAdapter, view: View) {
        adapter.homeMusicListener?.onTooltipClick()
    }

    /**
     * Only reports the request and changes neither isWatchLater nor the icon; the row shows a new
     * state only once it is bound again with an updated item.
     */
    private fun handleWatchLaterClick(
        data: MusicNewWeekItem,
        adapter: HomeMusicThisWeekFragmentAdapter,
        view: View
    ) {
        if (!data.isWatchLater) {
            adapter.homeMusicListener?.onWatchLaterAdded(data.toWatchLater())
        } else {
            adapter.homeMusicListener?.onWatchLaterRemoved(data.toWatchLater())
        }
    }

    private fun handleTitleClick(
        adapter: HomeMusicThisWeekFragmentAdapter,
        data: MusicNewWeekItem,
        view: View
    ) {
        adapter.homeMusicListener?.onTitleClick(data)
    }

    /**
     * Replaces the entries in place, so the list object held by inner adapters stays the same.
     */
    fun setWatchLaterData(data: List<WatchLater>) {
        watchLaterList.clear()
        watchLaterList.addAll(data)
    }

    /**
     * Every call site uses a safe call, so while no listener is set, taps on any row do nothing.
     */
    interface OnHomeMusicClickListener {
        fun onDownloadClick(data: MusicNewWeekItem)
        fun onWatchLaterAdded(watchLater: WatchLater)
        fun onWatchLaterRemoved(watchLater: WatchLater)
        fun onTooltipClick()
        fun onItemClick(videoId: String)
        fun onMyMusicClick(videoUrl: String)
        fun onTitleClick(data: MusicNewWeekItem)
        fun onRemoveAdClick()
    }

    /**
     * Public and shared by all rows; once true, this adapter never hooks the tutorial again.
     */
    var isAdded = false

    inner class MusicCategoryTitleViewHolder(binding: ItemCategoryTitleBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val textCategoryTitle: TextView = binding.textCategoryTitle
        val textCategoryMore: TextView = binding.textCategoryMore
    }

    inner class MusicThisWeekFooterHolder(binding: ItemMusicThisWeekFooterBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * nativeAdLayout is the container the ad view is shown in; btnAdClose reports onRemoveAdClick,
     * as the remove-ad row does.
     */
    inner class MusicCategoryADViewHolder(binding: ItemMusicAdBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val nativeAdLayout: FrameLayout = binding.nativeAdLayout
        val btnAdClose: ImageButton = binding.buttonClose
    }

    /**
     * Track row views; the tooltip and the watch-later icon are set per bind as well as the text.
     */
    inner class MusicThisWeekViewHolder(binding: ItemMusicThisWeekBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val imageCover: ImageView = binding.itemImageCover
        val textTitle: TextView = binding.itemTextTitle
        val textAuthor: TextView = binding.textAuthor
        val textDuration: TextView = binding.itemTextDuration
        val textViewCount: TextView = binding.textViewCount
        val lottieDownload: LottieAnimationView = binding.lottieDownload
        val textTooltip: TextView = binding.textTooltip
        val imageWatchLater: ImageView = binding.imageWatchLater
    }

    /**
     * recycleView is the horizontal list set up for view type 2 in onCreateViewHolder.
     */
    inner class LayoutMyMusicViewHolder(binding: LayoutTrendingListBinding) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        val recycleView = binding.listTrending

        override fun onClick(v: View) {
            itemView.setOnClickListener(this)
        }
    }

    /**
     * The whole row is the click target; onBindViewHolder wires it to onRemoveAdClick.
     */
    inner class RemoveADViewHolder(binding: ItemMusicRemoveAdBinding) :
        RecyclerView.ViewHolder(binding.root)
}
