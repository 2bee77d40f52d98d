/*
 * Drives the discover screen's outer list of sections: trending, genre, rank, banner and
 * new-single. Each BaseHomeItem reports its own viewType and binds itself, so this adapter only
 * builds a matching holder for each type and hands onBindViewHolder to the item at that position.
 * onCreateViewHolder sets up the layout managers, spacing and underlined "more" text once per
 * holder, so that work is not repeated when a holder is rebound.
 */
package cc.elrotia.app.ui.discover

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cc.elrotia.app.databinding.LayoutBannerBinding
import cc.elrotia.app.databinding.LayoutGenreListBinding
import cc.elrotia.app.databinding.LayoutNewSingleListBinding
import cc.elrotia.app.databinding.LayoutRankListBinding
import cc.elrotia.app.databinding.LayoutTrendingListBinding
import cc.elrotia.app.ui.discover.item.BaseHomeItem
import cc.elrotia.app.ui.widget.HorizontalSpaceItemDecoration
import cc.elrotia.app.ui.widget.StartLinearSnapHelper

class DiscoverFragmentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * An item's index in this list is its adapter position.
     */
    private val mHomeItems = ArrayList<BaseHomeItem>()

    /**
     * Returns the same count as getItemCount, exposed for callers outside RecyclerView.
     */
    val size: Int
        get() = mHomeItems.size

    fun addAll(items: Collection<BaseHomeItem>) {
        // An empty collection is ignored and leaves the current sections on screen; a non-empty
        // one replaces every section.
        if (items.isNotEmpty()) {
            mHomeItems.clear()
            mHomeItems.addAll(items)
            notifyDataSetChanged()
        }
    }

    operator fun get(position: Int): BaseHomeItem {
        return mHomeItems[position]
    }

    override fun getItemCount(): Int {
        return mHomeItems.size
    }

    /**
     * The item chooses its layout: values 1 to 5 select the holders built below, and any other
     * value falls back to a bare trending layout.
     */
    override fun getItemViewType(position: Int): Int {
        return this[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item binds whichever holder was created for its own viewType, so an item must report
        // the type whose holder it expects.
        this[position].onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return  if (viewType == 1) {
            val listBinding = LayoutTrendingListBinding.inflate(LayoutInflater.from(parent.context),
                parent, false)
            // Item decorations are added here, at creation, instead of in binding; adding them on
            // every bind would stack more and more spacing on reused holders.
            listBinding.listTrending.apply {
                layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
                // Of all the sections, only the trending list declares a fixed size and attaches a
                // snap helper.
                setHasFixedSize(true)
                StartLinearSnapHelper().attachToRecyclerView(this)
                addItemDecoration(HorizontalSpaceItemDecoration(16, 4))
            }
            LayoutTrendingViewHolder(listBinding)
        } else if (viewType == 2) {
            val listBinding = LayoutGenreListBinding.inflate(LayoutInflater.from(parent.context),
                parent, false)
            listBinding.listGenre.apply {
                layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
                addItemDecoration(HorizontalSpaceItemDecoration(16, 4))
            }
            listBinding.textGenreMore.apply {
                // Assigning flags replaces every paint flag with the underline flag alone, which
                // also clears anti-aliasing, so the next line turns it back on.
                paint.flags = Paint.UNDERLINE_TEXT_FLAG
                paint.isAntiAlias = true
            }
            LayoutGenreViewHolder(listBinding)
        } else if (viewType == 3) {
            val listBinding = LayoutRankListBinding.inflate(LayoutInflater.from(parent.context),
                parent, false)
            listBinding.listRank.apply {
                layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
                addItemDecoration(HorizontalSpaceItemDecoration(16, 4))
            }
            LayoutRankViewHolder(listBinding)
        } else if (viewType == 4) {
            val listBinding = LayoutBannerBinding.inflate(LayoutInflater.from(parent.context),
                parent, false)
            // The banner layout gets no setup here; its carousel and indicator are only exposed
            // through the holder.
            LayoutBannerViewHolder(listBinding)
        } else if (viewType == 5) {
            val listBinding = LayoutNewSingleListBinding.inflate(LayoutInflater.from(parent.context),
                parent, false)
            listBinding.listNewSingle.apply {
                // The new-single list scrolls vertically, while the other nested lists scroll
                // horizontally.
                layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.VERTICAL, false)
            }
            listBinding.textNewSingleMore.apply {
                paint.flags = Paint.UNDERLINE_TEXT_FLAG
                paint.isAntiAlias = true
            }
            LayoutNewSingleViewHolder(listBinding)
        } else {
            // An unknown viewType gets the trending layout, but without the layout manager, fixed
            // size, snap helper or spacing that type 1 sets up.
            val listBinding = LayoutTrendingListBinding.inflate(LayoutInflater.from(parent.context),
                parent, false)
            LayoutTrendingViewHolder(listBinding)
        }
    }

    /**
     * Exposes the nested trending list so that the bound item can fill it.
     */
    inner class LayoutTrendingViewHolder(binding: LayoutTrendingListBinding)
        : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        val listTrending = binding.listTrending
        override fun onClick(v: View?) {
            itemView.setOnClickListener(this)
        }
    }

    /**
     * The genre holder exposes both its nested list and its underlined "more" text.
     */
    inner class LayoutGenreViewHolder(binding: LayoutGenreListBinding)
        : RecyclerView.ViewHolder(binding.root) {
        val listGenre = binding.listGenre
        val textMore = binding.textGenreMore
    }

    inner class LayoutRankViewHolder(binding: LayoutRankListBinding)
        : RecyclerView.ViewHolder(binding.root) {
        val listRank = binding.listRank
    }

    inner class LayoutBannerViewHolder(binding: LayoutBannerBinding)
        : RecyclerView.ViewHolder(binding.root) {
        val carousel = binding.carousel
        val indicator = binding.indicator
    }

    /**
     * Like the genre holder, this one exposes a nested list and an underlined "more" text.
     */
    inner class LayoutNewSingleViewHolder(binding: LayoutNewSingleListBinding)
        : RecyclerView.ViewHolder(binding.root) {
        val listNewSingle = binding.listNewSingle
        val textMore = binding.textNewSingleMore
    }
}
