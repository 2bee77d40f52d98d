/*
 * Binds paged home-tab items to rows. Each row shows a thumbnail, a title, a duration, a round
 * avatar, and a line with the channel, view count and publish date. Row taps go to an optional
 * listener. PagingDataAdapter diffs new data against old using the companion comparator, and Glide
 * loads both images into each recycled holder.
 */
package cc.elrotia.app.ui.homeNew

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import cc.elrotia.R
import cc.elrotia.app.GlideApp
import cc.elrotia.app.databinding.ItemYoutubeHomeTabBinding
import cc.elrotia.app.dto.HomeTabListItem
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale

class HomeTabRecyclerViewAdapter :
    PagingDataAdapter<HomeTabListItem, HomeTabRecyclerViewAdapter.HomeTabItemViewHolder>(UIMODEL_COMPARATOR) {

    var listener: OnClickListener? = null

    override fun onBindViewHolder(holder: HomeTabItemViewHolder, position: Int) {
        // getItem returns null for a placeholder that has not loaded yet. In that case the row
        // keeps whatever it showed before.
        val item = getItem(position) ?: return
        GlideApp.with(holder.itemView)
            .load(item.thumbnail)
            .placeholder(R.drawable.img_placeholder)
            .into(holder.imageThumbnail)
        holder.textTitle.text = item.title
        holder.textDuration.text = item.duration
        // The avatar is center-cropped and then cut to a circle. Both images show the placeholder
        // until they load.
        GlideApp.with(holder.itemView)
            .load(item.avatar)
            .apply(RequestOptions().transform(CenterCrop(), CircleCrop()))
            .placeholder(R.drawable.img_placeholder)
            .into(holder.imageAvatar)
        // Builds "channel, views, date" with three spaces between the parts. A part that fails to
        // format becomes empty, but its spaces stay.
        holder.textInfo.text = StringBuilder().append(item.channelTitle)
            .append("   ")
            .append(try {
                // A null view count formats as 0. For example, 1234567.89 becomes 1,234,567.9
                // under comma grouping.
                DecimalFormat("#,###,###.#").format(item.viewCount?.toDouble() ?: 0)
            } catch (e: Exception) {
                "" })
            .append("   ")
            .append(try {
                // Keeps only the date from a yyyy-MM-ddTHH:mm:ssZ value. The Z is matched as text,
                // and both formats use the default zone, so the date passes through unchanged. A
                // null or differently shaped value gives an empty part.
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    .format(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()).parse(item.publishedAt ?: ""))
            } catch (e: Exception) {
                "" })
            .toString()
        // This whole-row handler is the path that reaches the listener.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeTabItemViewHolder {
        return HomeTabItemViewHolder(ItemYoutubeHomeTabBinding.inflate(
            LayoutInflater.from(parent.context), parent, false))
    }

    inner class HomeTabItemViewHolder(binding: ItemYoutubeHomeTabBinding) : RecyclerView.ViewHolder(binding.root),
        View.OnClickListener {
        val imageThumbnail = binding.imageThumbnail
        val textDuration = binding.textDuration
        val imageAvatar: ImageView = binding.imageAvatar
        val textTitle: TextView = binding.textTitle
        val textInfo: TextView = binding.textInfo

        override fun onClick(view: View) {
            itemView.setOnClickListener(this)
        }
    }

    companion object {
        /**
         * Compares seven fields, so a changed view count makes DiffUtil treat the row as a
         * different item. areContentsTheSame relies on the item's equals.
         */
        private val UIMODEL_COMPARATOR = object : DiffUtil.ItemCallback<HomeTabListItem>() {
            override fun areItemsTheSame(oldItem: HomeTabListItem, newItem: HomeTabListItem): Boolean =
                oldItem.avatar == newItem.avatar && oldItem.channelId == newItem.channelId && oldItem.channelTitle == newItem.channelTitle && oldItem.duration == newItem.duration && oldItem.source == newItem.source && oldItem.publishedAt == newItem.publishedAt && oldItem.viewCount == newItem.viewCount
            override fun areContentsTheSame(oldItem: HomeTabListItem, newItem: HomeTabListItem): Boolean =
                oldItem == newItem
        }
    }

    interface OnClickListener {
        fun onItemClick(item: HomeTabListItem)
    }
}
