/*
 * Shows a list of category banner images and passes taps on them to an optional listener. setData
 * replaces the whole list and redraws it. onBindViewHolder loads each image from its URL with
 * Glide, showing a placeholder until it arrives, and attaches a click handler that carries the
 * item and its position.
 */
package cc.elrotia.app.ui.discover

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cc.elrotia.R
import cc.elrotia.app.GlideApp
import cc.elrotia.app.databinding.ItemBannerBinding
import cc.elrotia.app.dto.CategoryBannerItem

class DiscoverBannerRecyclerViewAdapter : RecyclerView.Adapter<DiscoverBannerRecyclerViewAdapter.BannerViewHolder>() {

    /**
     * The adapter keeps its own list, and setData copies elements into it, so changes to the
     * caller's list show up only after setData is called again.
     */
    private val values = mutableListOf<CategoryBannerItem>()

    var listener: OnClickListener? = null

    override fun getItemCount(): Int {
        return values.size
    }

    fun setData(data: List<CategoryBannerItem>) {
        values.clear()
        values.addAll(data)
        // No per-item diff is computed, so every row is rebound, even when only one banner
        // changed.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        val item = values[position]
        GlideApp.with(holder.itemView)
                .load(item.imgUrl)
                .centerInside()
                .placeholder(R.drawable.img_placeholder)
                .into(holder.image)
        // The position is captured when the row is bound, but the listener is read when the click
        // happens, so a listener set later still gets clicks; while it is null, clicks are
        // ignored.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(item, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        return BannerViewHolder(ItemBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    class BannerViewHolder(binding: ItemBannerBinding) : RecyclerView.ViewHolder(binding.root) {
        val image = binding.itemImageBanner
    }

    fun interface OnClickListener {
        fun onItemClick(item: CategoryBannerItem, pos: Int)
    }
}
