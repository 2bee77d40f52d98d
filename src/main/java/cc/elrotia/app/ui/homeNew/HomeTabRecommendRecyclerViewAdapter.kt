/*
 * Shows a fixed list of trending websites as rows with a logo and a title, and passes taps on a
 * row's image area to an optional listener. The list is set at construction, and the item count is
 * always its size. Rows are built from resource ids, not loaded from the network.
 */
package cc.elrotia.app.ui.homeNew

import android.content.res.TypedArray
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cc.elrotia.R
import cc.elrotia.app.databinding.ItemRecommendHomeTabBinding
import cc.elrotia.app.vo.TrendingWebsite

class HomeTabRecommendRecyclerViewAdapter(
    private val values: List<TrendingWebsite>
) : RecyclerView.Adapter<HomeTabRecommendRecyclerViewAdapter.HomeTabRecommendItemViewHolder>() {

    private var colors: TypedArray? = null
    /**
     * This is read at tap time, so a listener set after binding still gets clicks. While it is
     * null, taps do nothing.
     */
    var listener: OnClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeTabRecommendItemViewHolder {
        // This runs for every new holder, so the field always holds the array from the latest
        // call.
        colors = parent.context.resources.obtainTypedArray(R.array.bg_recommend)
        return HomeTabRecommendItemViewHolder(ItemRecommendHomeTabBinding.inflate(
            LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: HomeTabRecommendItemViewHolder, position: Int) {
        val item = values[position]
        // Items carry resource ids, so the icon and title come from app resources through the
        // view's context.
        holder.imageIcon.setImageResource(item.logoRes)
        holder.trendingTitle.text = holder.trendingTitle.context.getText(item.titleRes)
        // Only the image layout is clickable, not the whole row, and the lambda captures this
        // position's item.
        holder.imageLayout.setOnClickListener {
            listener?.onItemClick(item)
        }
    }

    override fun getItemCount(): Int = values.size
    inner class HomeTabRecommendItemViewHolder(binding: ItemRecommendHomeTabBinding) : RecyclerView.ViewHolder(binding.root) {
        val imageLayout: RelativeLayout = binding.imageLayout
        val imageIcon: ImageView = binding.imageIcon
        val trendingTitle: TextView = binding.textTrendingTitle
    }

    interface OnClickListener {
        fun onItemClick(item: TrendingWebsite)
    }
}
