/*
 * Shows a ranked list of tracks. setData compares the stored list with new data using
 * MusicListDiffCallback, replaces the stored list, then sends only the resulting changes to the
 * RecyclerView. Each row shows a 1-based rank, a colored badge for the top three, a thumbnail, a
 * name and an artist. A tap on a row passes the track URL to the optional listener.
 */
package cc.elrotia.app.ui.discover

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import cc.elrotia.R
import cc.elrotia.app.databinding.ItemMusicPlaylistBinding
import cc.elrotia.app.dto.TrackListItem
import cc.elrotia.app.util.getAnotherYoutubeThumbnail
import cc.elrotia.app.util.glideForThumbnail

class MusicPlayListAdapter : RecyclerView.Adapter<MusicPlayListAdapter.PlayListViewHolder>() {

    /**
     * Optional; while it is null, taps on rows do nothing.
     */
    var listener : OnClickListener? = null
    /**
     * Changed only through setData, so the item count and positions stay in step with the updates
     * sent to the RecyclerView.
     */
    private val musicList: MutableList<TrackListItem> = mutableListOf()

    inner class PlayListViewHolder(binding: ItemMusicPlaylistBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val layoutNumber: RelativeLayout = binding.layoutNumber
        val textNumber: TextView = binding.textNumber
        val imageCover: ImageView = binding.itemImageCover
        val textSongName: TextView = binding.textSongName
        val textArtists: TextView = binding.textArtist
    }

    override fun getItemCount(): Int {
        return musicList.size
    }

    fun setData(data: List<TrackListItem>) {
        // The old list is copied first because musicList is cleared below, and the diff must see
        // the contents from before the change.
        val diff = MusicListDiffCallback(musicList.toList(), data)
        val result = DiffUtil.calculateDiff(diff)
        musicList.clear()
        musicList.addAll(data)
        // Updates are dispatched after the swap, so rows that rebind read the new items. A track
        // that moves from rank 3 to rank 1 counts as changed, so its rank and color are redrawn.
        result.dispatchUpdatesTo(this)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: PlayListViewHolder, position: Int) {
        val item = musicList[position]
        // Positions 0, 1 and 2 get fixed blue badges with white text. Every other row resets to
        // the theme colors, because a recycled holder may still carry top-three colors.
        when (position) {
            0 -> {
                holder.layoutNumber.setBackgroundColor(Color.parseColor("#2887ec"))
                holder.textNumber.setTextColor(holder.itemView.resources.getColor(R.color.white))
            }
            1 -> {
                holder.layoutNumber.setBackgroundColor(Color.parseColor("#4395ec"))
                holder.textNumber.setTextColor(holder.itemView.resources.getColor(R.color.white))
            }
            2 -> {
                holder.layoutNumber.setBackgroundColor(Color.parseColor("#3680ce"))
                holder.textNumber.setTextColor(holder.itemView.resources.getColor(R.color.white))
            }
            else -> {
                holder.layoutNumber.setBackgroundColor(
                    ContextCompat.getColor(
                        holder.layoutNumber.context,
                        R.color.bg_music_list_number
                    )
                )
                holder.textNumber.setTextColor(
                    ContextCompat.getColor(
                        holder.textNumber.context,
                        R.color.text_music_list_number
                    )
                )
            }
        }
        // load cover thumbnail
        glideForThumbnail(
            holder.imageCover,
            getAnotherYoutubeThumbnail(item.url),
            item.url,
            R.drawable.img_placeholder
        )

        holder.textNumber.text = (position + 1).toString()
        holder.textSongName.text = item.name
        holder.textArtists.text = item.artist
        // The click handler captures the item bound here, so a tap sends that row's URL until the
        // holder is bound again.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(item.url)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayListViewHolder {
        val binding = ItemMusicPlaylistBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PlayListViewHolder(binding)
    }

    interface OnClickListener {
        fun onItemClick(url: String)
    }
}
