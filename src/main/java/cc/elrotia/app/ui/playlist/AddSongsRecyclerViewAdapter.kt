/*
 * Lists device media with a cover, title, album source and checkbox for picking songs to add to a
 * playlist. setData diffs the new list against a snapshot of the old one before replacing values,
 * then dispatches the changes. Checkbox changes go out through listener with the row position, the
 * item and the new checked state. Selection state lives in the DeviceMedia items the caller passes
 * in.
 */
package cc.elrotia.app.ui.playlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import cc.elrotia.R
import cc.elrotia.app.databinding.ItemAddSongsBinding
import cc.elrotia.app.util.glideForThumbnail
import cc.elrotia.app.vo.DeviceMedia

class AddSongsRecyclerViewAdapter: RecyclerView.Adapter<AddSongsRecyclerViewAdapter.DeviceMediaViewHolder>() {

	interface OnClickListener {
		fun onSelectDeviceMedia(position: Int, deviceMedia: DeviceMedia, isSelect: Boolean)
	}

	var listener : OnClickListener? = null
	private val values = mutableListOf<DeviceMedia>()

	fun setData(data: List<DeviceMedia>) {
		// toList() takes a snapshot because values is cleared and refilled before the diff result
		// is dispatched to the adapter.
		val result = DiffUtil.calculateDiff(DeviceMediaDiffCallback(values.toList(), data))
		values.clear()
		values.addAll(data)
		result.dispatchUpdatesTo(this)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceMediaViewHolder =
		DeviceMediaViewHolder(
			ItemAddSongsBinding.inflate(
				LayoutInflater.from(parent.context), parent, false
			)
		)

	override fun onBindViewHolder(holder: DeviceMediaViewHolder, position: Int) {
		val deviceMedia = values[holder.bindingAdapterPosition]

		// An empty coverPath skips Glide and shows the default image directly.
		if (deviceMedia.coverPath.isNotEmpty())
			glideForThumbnail(
				holder.imageCover, deviceMedia.coverPath, "", R.drawable.ic_library_default_img, false
			)
		else
			holder.imageCover.setImageResource(R.drawable.ic_library_default_img)

		holder.textTitle.text = deviceMedia.title
		// An empty album name shows the unknown string; otherwise the row shows the source string,
		// a hyphen and the album name.
		holder.textSource.text = if (deviceMedia.albumName.isEmpty()) holder.textSource.resources.getString(R.string.unknown)
		else holder.textSource.resources.getString(R.string.source) + "-" + deviceMedia.albumName

		// The old listener is removed first, so setting isChecked on a recycled holder does not
		// report a change for the previous item.
		holder.checkBox.setOnCheckedChangeListener(null)
		// Songs already in the playlist appear checked and disabled, and the row click is cleared
		// so they cannot be toggled.
		if (deviceMedia.isExistInPlaylist) {
			holder.itemView.setOnClickListener(null)
			holder.checkBox.isEnabled = false
			holder.checkBox.isChecked = true
		}
		else {
			holder.itemView.setOnClickListener {
				// Flipping the checkbox here fires the listener set below, so a row tap reports
				// the same way as a direct checkbox tap.
				holder.checkBox.isChecked = !holder.checkBox.isChecked
			}
			holder.checkBox.isEnabled = true
			holder.checkBox.isChecked = deviceMedia.isSelected
		}
		holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
			listener?.onSelectDeviceMedia(holder.bindingAdapterPosition, deviceMedia, isChecked)
		}
	}

	override fun getItemCount(): Int = values.size

	inner class DeviceMediaViewHolder(binding: ItemAddSongsBinding) : RecyclerView.ViewHolder(binding.root) {
		val imageCover = binding.itemImageCover
		val textTitle = binding.itemTextTitle
		val textSource = binding.itemTextSource
		val checkBox = binding.itemCheckbox
	}
}
