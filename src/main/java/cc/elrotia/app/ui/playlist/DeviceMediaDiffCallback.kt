/*
 * Lets DiffUtil compare two DeviceMedia list snapshots by position. Item identity requires id plus
 * nine other fields, including isSelected, to match. As a result, an item whose title or selection
 * changes is treated as removed and re-inserted rather than updated in place.
 */
package cc.elrotia.app.ui.playlist

import androidx.recyclerview.widget.DiffUtil
import cc.elrotia.app.vo.DeviceMedia

class DeviceMediaDiffCallback(
  private val oldList: List<DeviceMedia>, private val newList: List<DeviceMedia>
) : DiffUtil.Callback() {
  override fun getOldListSize(): Int = oldList.size

  override fun getNewListSize(): Int = newList.size

  override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    val oldEntity = oldList[oldItemPosition]
    val newEntity = newList[newItemPosition]
    return oldEntity.id == newEntity.id && oldEntity.title == newEntity.title &&
            oldEntity.artistName == newEntity.artistName && oldEntity.albumId == newEntity.albumId &&
            oldEntity.albumName == newEntity.albumName && oldEntity.coverPath == newEntity.coverPath &&
            oldEntity.contentUri == newEntity.contentUri &&
            oldEntity.lastModified == newEntity.lastModified &&
            oldEntity.duration == newEntity.duration &&
            oldEntity.isSelected == newEntity.isSelected

  }

  /**
   * Consulted only after areItemsTheSame returns true, and it relies on DeviceMedia's equals.
   */
  override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
          oldList[oldItemPosition] == newList[newItemPosition]


}
