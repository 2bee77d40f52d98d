/*
 * Shows a list of SongEntity rows in a RecyclerView and picks one of two row layouts from each
 * song's dataSource value. setData swaps in a new list through a DiffUtil diff and then reapplies
 * the playing state. setPlayingSong records the playing path and the two flags, then refreshes the
 * rows whose highlight has to change. Each bind compares the row's filePath with that shared path
 * and passes the result to updatePlaying, whose non-null return replaces prePlayingIndex. Row
 * clicks and "more" clicks go to the optional listener.
 */
package cc.elrotia.app.ui.playlist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import cc.elrotia.R
import cc.elrotia.app.databinding.ItemDeviceMediaBinding
import cc.elrotia.app.databinding.ItemDownloadFinishBinding
import cc.elrotia.app.util.abr2ReadableString
import cc.elrotia.app.util.clickWithDebounce
import cc.elrotia.app.util.getHumanReadableFileSizeMb
import cc.elrotia.app.util.glideForThumbnail
import cc.elrotia.app.util.updatePlaying
import cc.elrotia.app.vo.SongEntity
import java.io.File

class PlaylistSongAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter owns this list and changes it only in setData, so the diff always compares
     * against the rows currently shown.
     */
    private val values: MutableList<SongEntity> = mutableListOf()

    var listener: OnClickListener? = null

    private var playingSongPath = ""
    /**
     * This is the position of the row last marked as playing, or -1 when there is none;
     * setPlayingSong uses it to refresh the row that loses the highlight.
     */
    private var prePlayingIndex = -1
    private var isPlaying = false
    private var showIndicator = false

    /**
     * The song's dataSource is used directly as the view type: onCreateViewHolder maps 1 to the
     * download layout and every other value to the library layout.
     */
    override fun getItemViewType(position: Int): Int {
        return this.values[position].dataSource
    }

    override fun getItemCount(): Int = values.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val itemBinding =
                    ItemDownloadFinishBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PlaylistDownloadsViewHolder(itemBinding)
            }
            2 -> {
                val itemBinding =
                    ItemDeviceMediaBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PlaylistLibraryViewHolder(itemBinding)
            }
            else -> {
                val itemBinding =
                    ItemDeviceMediaBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PlaylistLibraryViewHolder(itemBinding)
            }
        }
    }

    /**
     * This dispatches on the holder's class instead of the view type, so it stays consistent with
     * the fallback in onCreateViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PlaylistDownloadsViewHolder) {
            bindPlayListDownloadsView(holder, position)
        } else if (holder is PlaylistLibraryViewHolder) {
            bindPlayListLibraryView(holder, position)
        }
    }

    private fun bindPlayListDownloadsView(
        holder: PlaylistDownloadsViewHolder,
        position: Int
    ) {
        val song = values[position]
        glideForThumbnail(
            holder.imageCover, song.coverPath, song.url
        )
        holder.textTitle.text = song.title
        // The file size is read from disk on every bind; File.length() returns 0 for a missing
        // file, and that value drives the dimming below.
        val size = File(song.filePath).length()
        holder.textSize.text = "${size.getHumanReadableFileSizeMb()}MB"


        // A positive size shows the row at full opacity with normal text; a size of 0, such as a
        // deleted file, sets cover alpha to 0.5 and uses the muted colour.
        val contentTextColor = if (size > 0) {
            holder.imageCover.alpha = 1.0f
            holder.itemView.context.resources.getColor(R.color.text)
        } else {
            holder.imageCover.alpha = 0.5f
            holder.itemView.context.resources.getColor(R.color.mine_shaft_30)
        }
        holder.textTitle.setTextColor(contentTextColor)
        holder.textSize.setTextColor(contentTextColor)
        holder.textExtension.setTextColor(contentTextColor)
        holder.textPixels.setTextColor(contentTextColor)
        holder.textExtension.text = song.fileExtension.uppercase()
        // An abr of 0 leaves the field blank instead of formatting it.
        holder.textPixels.text = if (song.abr != 0) abr2ReadableString(song.abr) else ""

        holder.itemView.clickWithDebounce {
            listener?.onItemClick(song)
        }

        holder.buttonMore.setOnClickListener {
            // The position is read at click time because the row may have moved since it was
            // bound; NO_POSITION means the row is being removed, so the click is dropped.
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                listener?.onMoreClick(currentPosition, song)
            }
        }

        // The row counts as current when its filePath equals playingSongPath; any non-null index
        // that updatePlaying returns becomes the new prePlayingIndex.
        updatePlaying(
            holder.viewPlayingBackground, holder.viewPlayingBar, holder.viewPlayingMask,
            holder.viewPlayingIcon, position, isPlaying,
            song.filePath == playingSongPath, showIndicator
        )?.let {
            prePlayingIndex = it
        }

    }

    private fun bindPlayListLibraryView(
        holder: PlaylistLibraryViewHolder,
        position: Int
    ) {
        val song = values[position]
        // When coverPath is empty, the default image is set directly and Glide is skipped.
        if (song.coverPath.isNotEmpty()) {
            glideForThumbnail(
                holder.imageCover, song.coverPath, "", R.drawable.ic_library_default_img, false
            )
        } else {
            holder.imageCover.setImageResource(R.drawable.ic_library_default_img)
        }
        holder.textTitle.text = song.title
        // An empty album name shows the unknown string; otherwise the text is the source label, a
        // dash, then the album, for example "<source>-<album>".
        val source = if (song.albumName.isEmpty()) {
            holder.textSource.resources.getString(R.string.unknown)
        } else {
            "${holder.textSource.resources.getString(R.string.source)}-${song.albumName}"
        }
        holder.textSource.text = source

        holder.itemView.clickWithDebounce {
            listener?.onItemClick(song)
        }

        holder.buttonMore.setOnClickListener {
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                listener?.onMoreClick(currentPosition, song)
            }
        }

        updatePlaying(
            holder.viewPlayingBackground, holder.viewPlayingBar, holder.viewPlayingMask,
            holder.viewPlayingIcon, position, isPlaying,
            song.filePath == playingSongPath, showIndicator
        )?.let {
            prePlayingIndex = it
        }
    }

    fun setData(data: List<SongEntity>) {
        // The old rows are copied before the clear below, so the callback still compares against
        // the previous contents.
        val diffCallback = PlaylistSongDiffCallback(this.values.toList(), data)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        values.clear()
        values.addAll(data)
        // Updates are dispatched only after the swap, so the item count already matches the new
        // list when RecyclerView handles them.
        diffResult.dispatchUpdatesTo(this)
        // Positions may have shifted, so the playing state is reapplied to find the playing row's
        // new index.
        setPlayingSong(playingSongPath, isPlaying, showIndicator)
    }

    /**
     * Each row whose path matches is refreshed along with the previous index. For example, if the
     * playing row moves from 3 to 5, lastIndex is 3, prePlayingIndex becomes 5, and both rows
     * redraw. With duplicate paths, the last match wins.
     */
    fun setPlayingSong(filePath: String, isPlaying: Boolean, showIndicator: Boolean) {
        playingSongPath = filePath
        this.isPlaying = isPlaying
        this.showIndicator = showIndicator

        var matched = false
        values.forEachIndexed { index, song ->
            if (song.filePath == playingSongPath) {
                matched = true
                val lastIndex = prePlayingIndex
                prePlayingIndex = index
                notifyItemChanged(index)
                if (lastIndex != -1) {
                    notifyItemChanged(lastIndex)
                }
            }
        }
        // If no row matches, for example because the song was removed, the old highlighted row is
        // refreshed to clear it and the index is reset to -1.
        if (!matched && prePlayingIndex != -1) {
            notifyItemChanged(prePlayingIndex)
            prePlayingIndex = -1
        }
    }

    /**
     * ViewHolder
     */

    inner class PlaylistDownloadsViewHolder(binding: ItemDownloadFinishBinding) : RecyclerView.ViewHolder(binding.root) {
        val imageCover: ImageView = binding.itemImageCover
        val textTitle: TextView = binding.itemTextTitle
        val textSize: TextView = binding.textSize
        val textExtension: TextView = binding.textExtension
        val textPixels: TextView = binding.textPixels
        val buttonMore: ImageButton = binding.itemButtonControl

        val viewPlayingBackground = binding.viewPlayingBg
        val viewPlayingBar = binding.viewPlayingBar
        val viewPlayingMask = binding.viewPlayingMask
        val viewPlayingIcon = binding.viewPlayingIcon
    }

    inner class PlaylistLibraryViewHolder(binding: ItemDeviceMediaBinding) : RecyclerView.ViewHolder(binding.root) {
        val imageCover: ImageView = binding.itemImageCover
        val textTitle: TextView = binding.itemTextTitle
        val textSource: TextView = binding.itemTextSource
        val buttonMore: ImageButton = binding.itemButtonControl
        val viewPlayingBackground = binding.viewPlayingBg
        val viewPlayingBar = binding.viewPlayingBar
        val viewPlayingMask = binding.viewPlayingMask
        val viewPlayingIcon = binding.viewPlayingIcon
    }

    /**
     * onMoreClick receives the adapter position read at click time, not the position from bind
     * time.
     */
    interface OnClickListener {
        fun onItemClick(info: SongEntity)
        fun onMoreClick(position: Int, info: SongEntity)
    }

}
