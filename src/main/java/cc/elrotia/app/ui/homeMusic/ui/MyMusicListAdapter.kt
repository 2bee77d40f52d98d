/*
 * Shows a fixed list of WatchLater entries in item_my_music rows with title, duration and a
 * Glide-loaded cover, and reports row taps to an optional listener. The list is the one passed in
 * at construction, and getItemCount follows its size.
 */
package cc.elrotia.app.ui.homeMusic.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cc.elrotia.R
import cc.elrotia.app.GlideApp
import cc.elrotia.app.databinding.ItemMyMusicBinding
import cc.elrotia.app.util.dp2px
import cc.elrotia.app.util.getScreenWidth
import cc.elrotia.app.vo.WatchLater

class MyMusicListAdapter(
    private val dataList: List<WatchLater>
) : RecyclerView.Adapter<MyMusicListAdapter.MyMusicItemViewHolder>() {

    /**
     * Single callback for a tap on a row, carrying that row's WatchLater item.
     */
    interface OnClickListener {
        fun onItemClick(watchLater: WatchLater)
    }
    var listener: OnClickListener? = null

    override fun getItemCount(): Int {
        return dataList.size
    }

    private var itemWidth = 0f

    override fun onBindViewHolder(holder: MyMusicItemViewHolder, position: Int) {
        val watchLater = dataList[position]
        holder.textTitle.text = watchLater.title
        holder.textDuration.text = watchLater.duration
        // Without an override call, Glide sizes the request from the target ImageView's layout
        // dimensions, and the placeholder shows until the image arrives.
        GlideApp.with(holder.itemView).load(watchLater.thumbnail)
            .placeholder(R.drawable.img_placeholder)
            .into(holder.imageCover)

        // Set on every bind so a recycled holder reports its current item; nothing happens while
        // listener is null.
        holder.itemView.setOnClickListener { listener?.onItemClick(watchLater)  }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyMusicItemViewHolder {
        itemWidth = (getScreenWidth(parent.context) - dp2px(16)) / 3.5F
        val binding = ItemMyMusicBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyMusicItemViewHolder(binding)
    }

    inner class MyMusicItemViewHolder(binding: ItemMyMusicBinding) : RecyclerView.ViewHolder(binding.root) {
        val imageWatchLater = binding.imageWatchLater
        val imageCover = binding.itemImageCover
        val textDuration = binding.itemTextDuration
        val textTitle = binding.itemTextTitle
    }

}
