/*
 * Binds a fixed list of WatchLater entries to item_my_music rows, each showing title, duration and
 * a cover loaded through Glide at 100x100 with a placeholder. Taps go to an optional listener that
 * can be set after construction. A tap on the whole row reports a selection, and a tap on the
 * watch-later icon reports a removal. The adapter keeps the list it was given and has no method of
 * its own to change it.
 */
package cc.elrotia.app.ui.homeMusic.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cc.elrotia.R
import cc.elrotia.app.GlideApp
import cc.elrotia.app.databinding.ItemMyMusicBinding
import cc.elrotia.app.vo.WatchLater

class HomeMyMusicRecyclerViewAdapter(
    private val dataList: List<WatchLater>
) : RecyclerView.Adapter<HomeMyMusicRecyclerViewAdapter.HomeMyMusicItemViewHolder>() {

    /**
     * Callbacks for row taps and watch-later icon taps; both receive the WatchLater item bound to
     * that row.
     */
    interface OnMyMusicClickListener {
        fun onMyMusicClick(watchLater: WatchLater)
        fun onItemRemove(watchLater: WatchLater)
    }

    /**
     * Read when a tap happens, not when the row is bound, so a listener set after binding still
     * takes effect; while null, taps do nothing.
     */
    var listener: OnMyMusicClickListener? = null

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: HomeMyMusicItemViewHolder, position: Int) {
        val watchLater = dataList[position]
        holder.textTitle.text = watchLater.title
        holder.textDuration.text = watchLater.duration

        GlideApp.with(holder.itemView)
            .load(watchLater.thumbnail)
            .override(100, 100)
            .placeholder(R.drawable.img_placeholder)
            .into(holder.imageCover)

        // Handlers are reassigned on every bind so a recycled holder reports the item at its
        // current position, not the one it showed before.
        holder.itemView.setOnClickListener { listener?.onMyMusicClick(watchLater) }
        holder.imageWatchLater.setOnClickListener { listener?.onItemRemove(watchLater) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeMyMusicItemViewHolder {
        val binding = ItemMyMusicBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HomeMyMusicItemViewHolder(binding)
    }

    inner class HomeMyMusicItemViewHolder(binding: ItemMyMusicBinding) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        val imageCover = binding.itemImageCover
        val textTitle = binding.itemTextTitle
        val textDuration = binding.itemTextDuration
        val imageWatchLater = binding.imageWatchLater

        override fun onClick(v: View) {
            itemView.setOnClickListener(this)
        }

    }

}
