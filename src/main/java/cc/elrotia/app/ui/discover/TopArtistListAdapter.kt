/*
 * Shows a ranked list of artists, each with a circular avatar, a name and a 1-based rank number,
 * and highlights the first three ranks. setData replaces the contents by diffing a snapshot of the
 * current list against the new one with TopArtistDiffCallback and then dispatching the change
 * events. onBindViewHolder takes each row's rank and colors from its adapter position, and taps go
 * to the optional listener.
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
import cc.elrotia.app.GlideApp
import cc.elrotia.app.databinding.ItemTopArtistPlaylistBinding
import cc.elrotia.app.dto.ArtistItem

class TopArtistListAdapter : RecyclerView.Adapter<TopArtistListAdapter.PlayListViewHolder>() {

    /**
     * Private backing list that only setData changes, which keeps it in step with the change
     * events sent to RecyclerView.
     */
    private val artistList = ArrayList<ArtistItem>()

    var listener: OnClickListener? = null

    interface OnClickListener {
        fun onItemClick(item: ArtistItem)
    }

    override fun getItemCount(): Int {
        return artistList.size
    }

    fun setData(data: List<ArtistItem>) {
        // Snapshot copy: artistList is cleared below, so diffing against it directly would compare
        // against an empty list.
        val diffCallback = TopArtistDiffCallback(artistList.toList(), data)
        // The diff runs synchronously on the calling thread before the list is touched. The
        // callback counts a shifted position as changed content, so rows whose rank number moved
        // are rebound.
        val result = DiffUtil.calculateDiff(diffCallback)
        artistList.clear()
        artistList.addAll(data)
        // This is dispatched only after the new items are in place, so the adapter reports the new
        // size when RecyclerView applies the insert, remove and move events.
        result.dispatchUpdatesTo(this)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: PlayListViewHolder, position: Int) {
        val item = artistList[position]
        // The top three ranks get their own highlight colors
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
                // The default colors are set again here because a recycled view that last showed
                // one of the top three would otherwise keep its highlight.
                holder.layoutNumber.setBackgroundColor(ContextCompat.getColor(holder.layoutNumber.context, R.color.bg_music_list_number))
                holder.textNumber.setTextColor(ContextCompat.getColor(holder.textNumber.context, R.color.text_music_list_number))
            }
        }

        GlideApp.with(holder.itemView)
            .load(item.avatar)
            .circleCrop()
            .placeholder(R.drawable.img_placeholder_circle)
            .into(holder.imageCover)
        // The rank is the adapter position plus one, so position 3 shows 4 with the default
        // colors.
        holder.textNumber.text = "${position + 1}"
        holder.textArtists.text = item.artist

        holder.itemView.setOnClickListener {
            listener?.onItemClick(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayListViewHolder {
        return PlayListViewHolder(
            ItemTopArtistPlaylistBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    inner class PlayListViewHolder(binding: ItemTopArtistPlaylistBinding) : RecyclerView.ViewHolder(binding.root) {
        val layoutNumber: RelativeLayout = binding.layoutNumber
        val textNumber: TextView = binding.textNumber
        val imageCover: ImageView = binding.itemImageCover
        val textArtists: TextView = binding.textArtist
    }
}
