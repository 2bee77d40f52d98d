/*
 * Compares two nullable MyFilesData lists for DiffUtil, treating a null list as empty and matching
 * items by title.
 */
package cc.elrotia.app.ui.playlist

import androidx.recyclerview.widget.DiffUtil
import cc.elrotia.app.ui.download.MyFilesData

class MyFilesListDiffCallback(
  private val oldList: MutableList<MyFilesData>?,
  private val newList: MutableList<MyFilesData>?
) : DiffUtil.Callback() {
  override fun getOldListSize(): Int = oldList?.size ?: 0

  override fun getNewListSize(): Int = newList?.size ?: 0

  override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    // DiffUtil asks only for positions inside the reported sizes, so the !! runs only when both
    // lists are non-null.
    return newList!![newItemPosition].title == oldList!![oldItemPosition].title
  }


  override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    return newList!![newItemPosition] == oldList!![oldItemPosition]
  }

}
