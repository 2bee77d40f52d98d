/*
 * Shows category items as tiles sized to fit three across the screen width. Each bind writes the
 * title, then either squares the tile and loads its image with a placeholder or restores the
 * inflated size and clears the image. A tap on a tile sends that item to the listener.
 */
package cc.elrotia.app.ui.discover

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cc.elrotia.R
import cc.elrotia.app.GlideApp
import cc.elrotia.app.databinding.ItemGenreListBinding
import cc.elrotia.app.dto.CategoryListItem
import cc.elrotia.app.util.dp2px
import cc.elrotia.app.util.getScreenWidth

class MoreGenreAdapter(private val categoryList: List<CategoryListItem>) :
    RecyclerView.Adapter<MoreGenreAdapter.MoreGenreViewHolder>() {

    private var itemWidth = 0f

    var listener: OnClickListener? = null

    override fun getItemCount(): Int = categoryList.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreGenreViewHolder {
        // Three square tiles per row
        itemWidth = (getScreenWidth(parent.context) - dp2px(24)).toFloat() / 3f
        val binding =
            ItemGenreListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MoreGenreViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MoreGenreViewHolder, position: Int) {
        val data = categoryList[position]
        holder.textTitle.text = data.displayName
        // Items with an empty imgUrl keep the layout's own size and show no image.
        if (data.imgUrl.isNotEmpty()) {
            holder.itemView.layoutParams.width = itemWidth.toInt()
            holder.itemView.layoutParams.height = itemWidth.toInt()
            GlideApp.with(holder.itemView)
                .load(data.imgUrl)
                .placeholder(R.drawable.img_placeholder)
                .into(holder.imageIcon)
        } else {
            holder.itemView.layoutParams.width = holder.defaultWidth
            holder.itemView.layoutParams.height = holder.defaultHeight
            GlideApp.with(holder.itemView).clear(holder.imageIcon)
        }

        // A new click lambda is set on each bind and captures this position's item, so a recycled
        // view reports the item it now shows. The listener is read at tap time, so it may be
        // assigned after binding.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(data)
        }
    }

    inner class MoreGenreViewHolder(binding: ItemGenreListBinding) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        val imageIcon = binding.imageIcon
        val textTitle = binding.textGenreCategory
        /**
         * Captured at construction, before onBindViewHolder overwrites layoutParams, so it gives
         * the size to restore for items without an image.
         */
        val defaultWidth = binding.root.layoutParams.width
        val defaultHeight = binding.root.layoutParams.height

        override fun onClick(v: View?) {
            itemView.setOnClickListener(this)
        }
    }

    interface OnClickListener {
        fun onItemClick(item: CategoryListItem)
    }
}
