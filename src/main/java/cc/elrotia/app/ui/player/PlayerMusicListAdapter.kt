/*
 * Shows a list of songs and marks the one at nowPlayingPosition with a highlight colour, a
 * scrolling title and a visible animation. setData replaces the whole list and setNowPlaying moves
 * the mark. Both redraw every row, because the previously marked position is not kept. A tap on a
 * row hands the bound Song to listener.
 */
package cc.elrotia.app.ui.player

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cc.elrotia.R
import cc.elrotia.app.databinding.ItemPlayerMusicListBinding
import cc.elrotia.app.vo.Song
import com.airbnb.lottie.LottieAnimationView

class PlayerMusicListAdapter() :
    RecyclerView.Adapter<PlayerMusicListAdapter.PlayerMusicListViewHolder>() {

    interface OnClickListener {
        fun onSelectMusic(song: Song)
    }

    var listener: OnClickListener? = null

    private val values = mutableListOf<Song>()
    /**
     * Null, or a value such as -1 that matches no row, leaves every row unmarked.
     */
    var nowPlayingPosition: Int? = null

    override fun getItemCount() = values.size

    fun setData(data: List<Song>) {
        values.clear()
        values.addAll(data)
        notifyDataSetChanged()
    }

    fun setNowPlaying(position: Int) {
        this.nowPlayingPosition = position
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: PlayerMusicListViewHolder, position: Int) {
        val item = values[holder.bindingAdapterPosition]
        val isNowPlaying = nowPlayingPosition != null && nowPlayingPosition == holder.bindingAdapterPosition
        holder.title.apply {
            text = item.title
            setTextColor(context.resources.getColor(if (isNowPlaying) R.color.curious_blue else R.color.white))
            ellipsize = if (isNowPlaying) TextUtils.TruncateAt.MARQUEE else TextUtils.TruncateAt.END
            // A limit of -1 repeats the marquee without end; the title scrolls only while
            // selected, which the next line grants to the playing row alone.
            marqueeRepeatLimit = -1
            isSelected = isNowPlaying
        }
        holder.anim.visibility = if (isNowPlaying) View.VISIBLE else View.GONE
        // The click handler captures the Song bound at this moment, so each rebind replaces it
        // with the new row's item.
        holder.itemView.setOnClickListener {
            listener?.onSelectMusic(item)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PlayerMusicListViewHolder {
        val binding = ItemPlayerMusicListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PlayerMusicListViewHolder(binding)
    }

    inner class PlayerMusicListViewHolder(binding: ItemPlayerMusicListBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val title: TextView = binding.textTitle
        val anim: LottieAnimationView = binding.animationPlaying
    }

}
