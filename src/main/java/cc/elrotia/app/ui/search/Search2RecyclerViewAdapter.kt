/*
 * Shows a fixed list of search history entries, each as a favicon, title and URL row, and forwards
 * taps to a listener. The list is given at construction and the adapter never changes it, so
 * getItemCount and binding read the same contents. Row taps report only the adapter position
 * through onItemClick. Menu taps report the position plus the tapped view through onMenuClick, so
 * the listener looks up the entry itself.
 */
package cc.elrotia.app.ui.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cc.elrotia.R
import cc.elrotia.app.GlideApp
import cc.elrotia.app.databinding.ItemSearch2HistoryBinding
import cc.elrotia.app.vo.SearchHistory

class Search2RecyclerViewAdapter(
    private val values: List<SearchHistory>
) : RecyclerView.Adapter<Search2RecyclerViewAdapter.ViewHolder>() {

    /**
     * Optional; while it is null, taps do nothing.
     */
    var listener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = values[position]
        // The favicon is requested from a favicon service with the entry's url as the domain; the
        // placeholder shows until the image loads, or stays if it fails.
        GlideApp.with(holder.itemView)
            .load("https://www.google.com/s2/favicons?domain=${item.url}")
            .centerInside()
            .placeholder(R.drawable.ic_www_24_black)
            .into(holder.imageFavicon)

        // Title and URL are each hidden with GONE when null or blank, so a recycled row never
        // shows the previous entry's text.
        item.title.takeIf {
            it.isNullOrBlank().not()
        }?.let {
            holder.textTitle.text = item.title
            holder.textTitle.visibility = View.VISIBLE
        } ?: kotlin.run {
            holder.textTitle.visibility = View.GONE
        }
        item.url.takeIf {
            it.isNullOrBlank().not()
        }?.let {
            holder.textUrl.text = it
            holder.textUrl.visibility = View.VISIBLE
        } ?: kotlin.run {
            holder.textUrl.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int = values.size

    inner class ViewHolder(binding: ItemSearch2HistoryBinding) :
        RecyclerView.ViewHolder(
            binding.root
        ),
        View.OnClickListener {
        val imageFavicon: ImageView = binding.itemImageFavicon
        val textTitle: TextView = binding.itemTextTitle
        val textUrl: TextView = binding.itemTextUrl
        val buttonMenu: ImageButton = binding.buttonMenu

        init {
            itemView.setOnClickListener(this)
            buttonMenu.setOnClickListener {
                listener?.onMenuClick(adapterPosition, it)
            }
        }

        override fun onClick(v: View) {
            // NO_POSITION occurs while the row is being removed or rebound, and such taps are
            // dropped.
            if (adapterPosition != RecyclerView.NO_POSITION)
                listener?.onItemClick(adapterPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            ItemSearch2HistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
        fun onMenuClick(position: Int, view: View)
    }
}
