/*
 * Binds Top20ListItem entries to rows showing a Glide-loaded thumbnail, a title and a duration.
 * Data arrives only through setData. It diffs the previous contents against the new list with
 * Top20DiffCallback and dispatches granular change events instead of a full refresh. Row taps go
 * to the optional listener with the item's source, or with a fixed fallback URL when source is
 * null.
 */
package cc.elrotia.app.ui.homeNew

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import cc.elrotia.R
import cc.elrotia.app.GlideApp
import cc.elrotia.app.databinding.ItemTop20HomeTabBinding
import cc.elrotia.app.dto.Top20ListItem

class HomeTabTop20RecyclerViewAdapter : RecyclerView.Adapter<HomeTabTop20RecyclerViewAdapter.HomeTabTop20ViewHolder>() {

    fun interface OnClickListener {
        fun onItemClick(url: String)
    }

    var  listener: OnClickListener? = null
    /**
     * Owned by the adapter, and only setData replaces its contents.
     */
    private val values: ArrayList<Top20ListItem> = arrayListOf()

    inner class HomeTabTop20ViewHolder(binding: ItemTop20HomeTabBinding) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        val imageThumbnail: ImageView = binding.imageThumbnail
        val textDuration: TextView = binding.textDuration
        val textTitle: TextView = binding.textTitle

        override fun onClick(v: View) {
            itemView.setOnClickListener(this)
        }
    }

    override fun getItemCount(): Int = values.size

    fun setData(newData: List<Top20ListItem>) {
        // values is snapshotted because it is cleared right after, and the diff must see the old
        // list. For example, old [A,B] and new [B,C] dispatch one removal and one insertion.
        val diffCallback = Top20DiffCallback(values.toList(), newData)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        values.clear()
        values.addAll(newData)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: HomeTabTop20ViewHolder, position: Int) {
        val item = values[position]
        GlideApp.with(holder.itemView).load(item.thumbnail).placeholder(R.drawable.img_placeholder).into(holder.imageThumbnail)
        holder.textTitle.text = item.title
        holder.textDuration.text = item.duration

        // Set on every bind so the click uses the item at this position rather than a stale one
        // from a recycled holder.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(item.source ?: "https://m.youtube.com")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeTabTop20ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = ItemTop20HomeTabBinding.inflate(layoutInflater, parent, false)
        return HomeTabTop20ViewHolder(view)
    }
}
