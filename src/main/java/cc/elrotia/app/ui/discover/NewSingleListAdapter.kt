/*
 * Shows a fixed list of new-single items in a RecyclerView, with each row holding a cover image,
 * title, artist and a watch-later toggle. onCreateViewHolder inflates the row binding, the holder
 * keeps references to its views, and onBindViewHolder fills them and wires clicks to the optional
 * listener. The adapter never changes the list or an item's watch-later flag itself; it only
 * reports events to the listener.
 */
package cc.elrotia.app.ui.discover

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cc.elrotia.R
import cc.elrotia.app.GlideApp
import cc.elrotia.app.databinding.ItemNewSingleListBinding
import cc.elrotia.app.dto.NewSingleDataItem
import cc.elrotia.app.vo.WatchLater

import cc.elrotia.app.vo.toWatchLater

class NewSingleListAdapter(
  private val newSingleList: List<NewSingleDataItem>
) : RecyclerView.Adapter<NewSingleListAdapter.NewSingleItemViewHolder>() {

  var listener: NewSingleListAdapter.OnClickListener? = null

  override fun getItemCount() = newSingleList.size

  override fun onBindViewHolder(holder: NewSingleItemViewHolder, position: Int) {
    val item = newSingleList[position]
    // The cover URL is built from item.youtubeVid, and the placeholder is shown while the image
    // loads.
    GlideApp.with(holder.itemView)
      .load("https://img.youtube.com/vi/${item.youtubeVid}/maxresdefault.jpg")
      .placeholder(R.drawable.img_placeholder)
      .into(holder.imageCover)
    holder.textTitle.text = item.name
    holder.textSubtitle.text = item.artist
    // The lambda captures the position from bind time. If listener is null, taps do nothing.
    holder.itemView.setOnClickListener {
      listener?.onItemClick(
        newSingle = item, position = position
      )
    }

    // Both the icon and the click handler depend on isWatchLater. Selected rows report a removal
    // and unselected rows report an add, each passing item.toWatchLater().
    if (item.isWatchLater) {
      holder.imageWatchLater.setImageResource(R.drawable.ic_watch_later_selected)
      holder.imageWatchLater.setOnClickListener {
        listener?.onWatchLaterRemoved(watchLater = item.toWatchLater())
      }
    } else {
      holder.imageWatchLater.setImageResource(R.drawable.ic_watch_later_normal)
      holder.imageWatchLater.setOnClickListener {
        listener?.onWatchLaterClick(watchLater = item.toWatchLater())
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewSingleItemViewHolder {
    return NewSingleItemViewHolder(
      binder = ItemNewSingleListBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
      )
    )
  }

  inner class NewSingleItemViewHolder(
    binder: ItemNewSingleListBinding
  ) : RecyclerView.ViewHolder(binder.root) {
    val imageCover = binder.imageCover
    val textTitle = binder.textTitle
    val textSubtitle = binder.textSubtitle
    val imageWatchLater = binder.imageWatchLater
  }

  interface OnClickListener {
    fun onItemClick(newSingle: NewSingleDataItem, position: Int)
    fun onWatchLaterClick(watchLater: WatchLater)
    fun onWatchLaterRemoved(watchLater: WatchLater)
  }
}
