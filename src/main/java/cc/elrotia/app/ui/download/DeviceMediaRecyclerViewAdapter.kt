/*
 * Shows a list of DeviceMedia rows with a cover, a title, a source label and a playing indicator,
 * and sends clicks to an optional listener. setData diffs the new list against a snapshot of the
 * old one, swaps the backing list, dispatches the updates and then reapplies the remembered
 * playing state. setPlayingSong stores the current file path and flags and notifies the matching
 * row and the previously marked row. onBindViewHolder reads those stored fields to decide how each
 * row's indicator is drawn.
 */
package cc.elrotia.app.ui.download

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import cc.elrotia.R
import cc.elrotia.app.databinding.ItemDeviceMediaBinding
import cc.elrotia.app.util.clickWithDebounce
import cc.elrotia.app.util.glideForThumbnail
import cc.elrotia.app.util.updatePlaying
import cc.elrotia.app.vo.DeviceMedia

class DeviceMediaRecyclerViewAdapter :
    RecyclerView.Adapter<DeviceMediaRecyclerViewAdapter.DeviceMediaViewHolder>() {

    /**
     * Callbacks set by the host; the row click goes through clickWithDebounce, while the more
     * button uses a plain click listener.
     */
    interface OnClickListener {
        fun onDeviceMediaClick(item: DeviceMedia)
        fun onDeviceMoreClick(position: Int, item: DeviceMedia)
    }

    var listener: OnClickListener? = null
    /**
     * Backing list owned by the adapter; setData replaces its contents in place rather than
     * keeping the caller's list.
     */
    private val values: MutableList<DeviceMedia> = mutableListOf()

    private var playingSongPath = ""
    private var isPlaying = false
    private var showIndicator = false
    /**
     * Position of the row last marked as playing, or -1 for none; both setPlayingSong and binding
     * update it.
     */
    private var prePlayingIndex = -1
    override fun getItemCount(): Int {
        return values.size
    }

    fun setData(data: List<DeviceMedia>) {
        // values.toList() copies the old rows before the clear below, so the diff compares the new
        // data with the old contents and not with an emptied list.
        val calculateDiff =
            DiffUtil.calculateDiff(DeviceMediaDiffCallback(values.toList(), data))
        values.clear()
        values.addAll(data)
        calculateDiff.dispatchUpdatesTo(this)
        // Reapplies the stored playing state after the diff, because the playing song may now sit
        // at a different position.
        setPlayingSong(playingSongPath,isPlaying,showIndicator)
    }


    fun setPlayingSong(filePath: String, isPlaying: Boolean,showIndicator: Boolean) {
        this.playingSongPath = filePath
        this.isPlaying = isPlaying
        this.showIndicator = showIndicator
        // Every row whose filePath matches is notified, and the last match becomes
        // prePlayingIndex; for example, with a previous index of 2 and a match at 5, rows 5 and 2
        // are both refreshed.
        values.forEachIndexed { index, deviceMedia ->
            if (deviceMedia.filePath == filePath) {
                val previousPlayingIndex = prePlayingIndex
                prePlayingIndex = index
                notifyItemChanged(prePlayingIndex)
                if (previousPlayingIndex != -1) {
                    notifyItemChanged(previousPlayingIndex)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: DeviceMediaViewHolder, position: Int) {
        val item = values[position]
        // An empty cover path skips Glide and sets the default drawable directly.
        if (item.coverPath.isNotEmpty()) {
            glideForThumbnail(holder.imageCover, item.coverPath, "", R.drawable.ic_library_default_img, false)
        } else {
            holder.imageCover.setImageResource(R.drawable.ic_library_default_img)
        }
        holder.textTitle.text = item.title
        // An empty album name shows the unknown string; otherwise the label is the source string,
        // a hyphen and the album name.
        holder.textSource.text = if (item.albumName.isEmpty()) {
            holder.textSource.resources.getString(R.string.unknown)
        } else {
            holder.textSource.resources.getString(R.string.source) + "-" + item.albumName
        }
        holder.itemView.clickWithDebounce {
            listener?.onDeviceMediaClick(item)
        }
        holder.buttonMore.setOnClickListener {
            // The position passed to the listener is the one this holder was bound with.
            listener?.onDeviceMoreClick(position, item)
        }
        // The current-song flag is true only when this row's filePath equals the stored
        // playingSongPath; a non-null result replaces prePlayingIndex.
        val update = updatePlaying(
            holder.viewPlayingBackground,
            holder.viewPlayingBar,
            holder.viewPlayingMask,
            holder.viewPlayingIcon,
            position,
            isPlaying,
            item.filePath == playingSongPath,
            showIndicator
        )
        if (update != null) prePlayingIndex = update
    }

    inner class DeviceMediaViewHolder(binding: ItemDeviceMediaBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val imageCover: ImageView = binding.itemImageCover
        val textTitle: TextView = binding.itemTextTitle
        val textSource: TextView = binding.itemTextSource
        val buttonMore: ImageButton = binding.itemButtonControl
        val viewPlayingBackground: View = binding.viewPlayingBg
        val viewPlayingBar: View = binding.viewPlayingBar
        val viewPlayingMask: View = binding.viewPlayingMask
        val viewPlayingIcon: View = binding.viewPlayingIcon
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DeviceMediaViewHolder {
        // Passing false for attachToParent leaves adding the inflated view to the RecyclerView
        // itself.
        return DeviceMediaViewHolder(ItemDeviceMediaBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false))
    }


}
