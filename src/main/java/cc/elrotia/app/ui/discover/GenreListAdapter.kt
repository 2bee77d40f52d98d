/*
 * Shows genre items as tiles in a RecyclerView. Each bind sets the title, then either sizes the
 * tile as a square and loads the item image or restores the layout size and clears the image. A
 * tap on a tile passes that item to the listener.
 */
package cc.elrotia.app.ui.discover

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cc.elrotia.R
import cc.elrotia.app.GlideApp
import cc.elrotia.app.databinding.ItemGenreListBinding
import cc.elrotia.app.dto.CategoryListItem
import cc.elrotia.app.util.dp2px
import cc.elrotia.app.util.getScreenWidth

class GenreListAdapter(private val genreList: List<CategoryListItem>) :
    RecyclerView.Adapter<GenreListAdapter.GenreItemViewHolder>() {

    /**
     * Shared by all holders and recomputed each time a holder is created; binding follows
     * creation, so it is set before it is used.
     */
    private var itemWidth = 0f

    var listener: OnClickListener? = null

    override fun getItemCount(): Int = genreList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenreItemViewHolder {
        // Three and a half square tiles fit across the screen
        itemWidth = (getScreenWidth(parent.context) - dp2px(16)) / 3.5f
        val binding =
            ItemGenreListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GenreItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: GenreItemViewHolder, position: Int) {
        val data = genreList[position]
        holder.textTitle.text = data.displayName
        if (data.imgUrl.isNotEmpty()) {
            holder.itemView.layoutParams.width = itemWidth.toInt()
            holder.itemView.layoutParams.height = itemWidth.toInt()
            GlideApp.with(holder.itemView)
                .load(data.imgUrl)
                .placeholder(R.drawable.img_placeholder)
                .into(holder.imageIcon)
        } else {
            holder.itemView.layoutParams.width = holder.defaultWidth
            holder.itemView.layoutParams.height = holder.defaultHeight
            // Clearing cancels any pending load and drops an image left over from the item this
            // recycled view showed before.
            GlideApp.with(holder.itemView).clear(holder.imageIcon)
        }

        holder.itemView.setOnClickListener {
            listener?.onItemClick(data)
        }
    }

    inner class GenreItemViewHolder(binding: ItemGenreListBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val imageIcon = binding.imageIcon
        val textTitle = binding.textGenreCategory
        /**
         * Read once when the holder is built, before any bind changes layoutParams, so the else
         * branch can restore the inflated size.
         */
        val defaultWidth = binding.root.layoutParams.width
        val defaultHeight = binding.root.layoutParams.height
    }

    interface OnClickListener {
        fun onItemClick(item: CategoryListItem)
    }
}
