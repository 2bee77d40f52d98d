/*
 * Holds the watch-later list shown by WatchLaterFragment and binds each entry to an
 * item_music_this_week row. Each row has a cover, title, artist, duration, view count, a Lottie
 * download indicator, a tooltip that can appear on the first row, and a watch-later icon. setData
 * swaps in a new list and dispatches a DiffUtil result built from the old and new lists plus the
 * old and new tooltip flags. setDownloadingData replaces the list of video URLs being downloaded
 * and refreshes every row. Binding reads that list and writes each item's isDownloading flag, and
 * all taps go to an optional listener.
 */
package cc.elrotia.app.ui.homeMusic.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import cc.elrotia.R
import cc.elrotia.app.GlideApp
import cc.elrotia.app.databinding.ItemMusicThisWeekBinding
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.util.clickWithDebounce
import cc.elrotia.app.util.formatViewCount
import cc.elrotia.app.vo.WatchLater

import com.airbnb.lottie.LottieAnimationView

class WatchLaterAdapter(
    val fragment: WatchLaterFragment
) : RecyclerView.Adapter<WatchLaterAdapter.WatchLaterViewHolder>() {

    interface OnClickListener {
        fun onItemClick(watchLater: WatchLater)
        fun onDownloadClick(watchLater: WatchLater)
        fun onTooltipClick()
        fun onWatchLaterClick(watchLater: WatchLater)
    }

    var listener: OnClickListener? = null
    /**
     * The adapter's own copy of the displayed items, replaced only through setData.
     */
    private val values: MutableList<WatchLater> = mutableListOf()
    /**
     * Video URLs being downloaded; a row plays its indicator when its item's videoUrl is in this
     * list.
     */
    val downloading: MutableList<String> = mutableListOf()
    /**
     * When true, the tooltip shows only on the row at position 0.
     */
    private var showTooltip = false

    /**
     * Only row 0 can show the tooltip, so only that row is rebound; an empty list has no row to
     * refresh.
     */
    fun dismissTooltip() {
        showTooltip = false
        if (values.isNotEmpty()) {
            notifyItemChanged(0)
        }
    }

    override fun getItemCount() = values.size

    /**
     * The diff is built against a toList copy of the old items, and only then are values and the
     * flag replaced before dispatching. This way the adapter already reports the new size when
     * RecyclerView applies the updates.
     */
    fun setData(data: List<WatchLater>, showTooltip: Boolean) {
        val diff = DiffUtil.calculateDiff(
            WatchLaterDiffCallback(
                values.toList(),
                data,
                this.showTooltip,
                showTooltip
            )
        )
        values.clear()
        values.addAll(data)
        this.showTooltip = showTooltip
        diff.dispatchUpdatesTo(this)
    }

    fun setDownloadingData(list: List<String>) {
        // The two-way containsAll check treats lists with the same URLs as equal regardless of
        // order or repeats, so [a, b] followed by [b, a, a] skips the refresh.
        if (list.containsAll(downloading) && downloading.containsAll(list)) return

        downloading.clear()
        downloading.addAll(list)

        // Each held item gets its isDownloading flag updated, and a full refresh follows because
        // any row may have changed.
        for ((index, item) in values.withIndex()) {
            values[index].isDownloading = downloading.contains(item.videoUrl)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WatchLaterViewHolder {
        val binding = ItemMusicThisWeekBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return WatchLaterViewHolder(binding)
    }

    override fun onBindViewHolder(holder: WatchLaterViewHolder, position: Int) {
        val item = values[position]
        GlideApp.with(holder.itemView)
            .load(item.thumbnail)
            .override(100, 100)
            .placeholder(R.drawable.img_placeholder)
            .into(holder.imageCover)

        holder.textDuration.text = item.duration
        holder.textTitle.text = item.title
        holder.textAuthor.text = item.artist

        // An empty viewCount shows a placeholder; any other text must parse as a Long, since
        // toLong throws NumberFormatException otherwise.
        if (item.viewCount.isEmpty()) {
            holder.textViewCount.text = "Views: --"
        } else {
            holder.textViewCount.text = "Views: ${formatViewCount(item.viewCount.toLong())}"
        }

        // Set on every bind so a recycled holder reports the item it now shows.
        holder.itemView.clickWithDebounce {
            listener?.onItemClick(item)
        }

        // The animation asset is chosen on each bind from the fragment's current dark-mode state.
        if (fragment.isDarkMode()) {
            holder.lottieDownload.setAnimation(R.raw.anim_progress_bar_home5_white)
        } else {
            holder.lottieDownload.setAnimation(R.raw.anim_progress_bar_home5)
        }

        // The flag is recomputed from the downloading list at bind time, so the row follows the
        // latest list. While downloading, the indicator plays and ignores taps; otherwise it
        // resets to its first frame and a tap reports a download request.
        item.isDownloading = downloading.contains(item.videoUrl)
        if (item.isDownloading) {
            holder.lottieDownload.playAnimation()
            holder.lottieDownload.setOnClickListener(null)
        } else {
            holder.lottieDownload.pauseAnimation()
            holder.lottieDownload.progress = 0F
            holder.lottieDownload.clickWithDebounce {
                AppEventReporter2.homeSceneClick("icon")
                listener?.onDownloadClick(item)
            }
        }

        // Both branches are needed because holders are recycled: a holder that showed the tooltip
        // at position 0 must hide it and drop its handler when bound to another position.
        if (position == 0 && showTooltip) {
            holder.textTooltip.visibility = View.VISIBLE
            holder.textTooltip.clickWithDebounce {
                listener?.onTooltipClick()
            }
        } else {
            holder.textTooltip.visibility = View.GONE
            holder.textTooltip.setOnClickListener(null)
        }

        // The icon is always set to the selected state, and a tap reports the item to the
        // listener.
        holder.imageWatchLater.also { imageView ->
            imageView.setImageResource(
                R.drawable.ic_watch_later_selected
            )

            imageView.clickWithDebounce {
                listener?.onWatchLaterClick(item)
            }
        }
    }

    inner class WatchLaterViewHolder(binding: ItemMusicThisWeekBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val imageCover = binding.itemImageCover
        val textTitle = binding.itemTextTitle
        val textAuthor = binding.textAuthor
        val textDuration = binding.itemTextDuration
        val textViewCount = binding.textViewCount
        val lottieDownload: LottieAnimationView = binding.lottieDownload
        val textTooltip = binding.textTooltip
        val imageWatchLater = binding.imageWatchLater
    }

}
