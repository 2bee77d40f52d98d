/*
 * Shows search history rows that can each be opened or deleted, and takes new lists through
 * setData. setData diffs the held list against the incoming one, replaces the contents and lets
 * DiffUtil notify only the changed rows. Clicks on a row or its delete button are resolved to the
 * SearchHistory at the current adapter position and passed to the listener. Unlike the other
 * history adapter, this one shows the URL only when the title is empty.
 */
package cc.elrotia.app.ui.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import cc.elrotia.app.databinding.ItemSearchHistoryBinding
import cc.elrotia.app.vo.SearchHistory

class SearchRecyclerViewAdapter : RecyclerView.Adapter<SearchRecyclerViewAdapter.ViewHolder>() {

    /**
     * Private, so only setData changes it.
     */
    private val values = mutableListOf<SearchHistory>()
    var listener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = values[position]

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
            // When a title is present the URL stays hidden: title "Docs" with url "a.com" shows
            // only "Docs", and a blank title shows only "a.com".
            holder.textUrl.visibility = if (item.title.isNullOrBlank().not()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        } ?: kotlin.run {
            holder.textUrl.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int = values.size

    inner class ViewHolder(binding: ItemSearchHistoryBinding) :
        RecyclerView.ViewHolder(
            binding.root
        ), View.OnClickListener {
        val imageFavicon: ImageView = binding.itemImageFavicon
        val textTitle: TextView = binding.itemTextTitle
        val textUrl: TextView = binding.itemTextUrl
        private val buttonDel: ImageButton = binding.itemButtonDelete

        init {
            itemView.setOnClickListener(this)
            buttonDel.setOnClickListener(this)
        }

        /**
         * One listener serves both views, and they are told apart by identity; the position check
         * drops taps on a row that is being removed.
         */
        override fun onClick(v: View?) {
            if (v == itemView) {
                if (adapterPosition != RecyclerView.NO_POSITION)
                    listener?.onItemClick(values[adapterPosition])
            } else if (v == buttonDel) {
                if (adapterPosition != RecyclerView.NO_POSITION)
                    listener?.onItemDelClick(values[adapterPosition])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            ItemSearchHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    fun setData(data: List<SearchHistory>) {
        // The old contents are copied so the callback still sees them after values is cleared
        // below; updates are dispatched only after values holds the new data, so the notified
        // counts match getItemCount.
        val diffRet = DiffUtil.calculateDiff(SearchDiffCallback(values.toList(), data))
        values.clear()
        values.addAll(data)
        diffRet.dispatchUpdatesTo(this)
    }

    interface OnItemClickListener {
        fun onItemClick(history: SearchHistory)
        fun onItemDelClick(history: SearchHistory)
    }
}
