/*
 * Shows a fixed list of category items as square image tiles with a title, and reports taps to an
 * optional listener. The tile width is worked out from the screen width when a holder is created,
 * stored in itemWidth, and applied by onBindViewHolder.
 */
package cc.elrotia.app.ui.discover

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.RecyclerView
import cc.elrotia.R
import cc.elrotia.app.GlideApp
import cc.elrotia.app.databinding.ItemRankListBinding
import cc.elrotia.app.dto.CategoryListItem
import cc.elrotia.app.util.dp2px
import cc.elrotia.app.util.getScreenWidth

class RankListAdapter(private val rankList: List<CategoryListItem>) : RecyclerView.Adapter<RankListAdapter.RankItemViewHolder>() {

    var listener: OnClickListener? = null

    private var itemWidth = 0f

    interface OnClickListener {
        fun onItemClick(item: CategoryListItem)
    }

    override fun getItemCount(): Int {
        return rankList.size
    }

    override fun onBindViewHolder(holder: RankItemViewHolder, position: Int) {
        val item = rankList[position]
        holder.textTitle.text = item.displayName
        // Tiles with an empty image URL keep their layout size and load no image.
        if (item.imgUrl.isNotEmpty()) {
            holder.itemView.layoutParams.width = itemWidth.toInt()
            holder.itemView.layoutParams.height = itemWidth.toInt()
            GlideApp.with(holder.itemView)
                .load(item.imgUrl)
                .placeholder(R.drawable.img_placeholder)
                .into(holder.imageIcon)
        }
        // Taps are ignored while listener is null, and each bind replaces the lambda, so a
        // recycled view reports its current item.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankItemViewHolder {
        // Square items sized so that 3.5 of them fit across the screen
        itemWidth = (getScreenWidth(parent.context) - dp2px(16)) / 3.5f
        return RankItemViewHolder(ItemRankListBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class RankItemViewHolder(binding: ItemRankListBinding) : RecyclerView.ViewHolder(binding.root) {
        val imageIcon: ImageFilterView = binding.imageRankIcon
        val textTitle: TextView = binding.textRankCategory
    }
}
