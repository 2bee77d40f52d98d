/*
 * Lists search suggestions as a title with an icon that tells whether the entry has fromDb set,
 * and reports taps by title. setData replaces the list and uses SearchSuggestDiffCallback so only
 * changed rows are redrawn. The held list is private and only setData changes it. Click handling
 * reads it at the holder's current position.
 */
package cc.elrotia.app.ui.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import cc.elrotia.R
import cc.elrotia.app.databinding.ItemSearchSuggestionBinding
import cc.elrotia.app.vo.SearchSuggest

class SearchSuggestionRecyclerViewAdapter : RecyclerView.Adapter<SearchSuggestionRecyclerViewAdapter.ViewHolder>() {

    private val values = mutableListOf<SearchSuggest>()
    var listener: OnSuggestItemClickListener? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = values[position]
        holder.textTitle.text = item.title
        // Both branches set the icon, so a recycled row never keeps the wrong one.
        if (item.fromDb) {
            holder.imageIcon.setImageResource(R.drawable.ic_historysearch_24)
        } else {
            holder.imageIcon.setImageResource(R.drawable.ic_search_suggest_24_black)
        }
    }

    override fun getItemCount(): Int = values.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            ItemSearchSuggestionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    /**
     * The diff is computed before values is cleared, so it compares the current rows with the new
     * ones; dispatching after addAll keeps the notified counts equal to getItemCount.
     */
    fun setData(data: List<SearchSuggest>) {
        val diffRet = DiffUtil.calculateDiff(SearchSuggestDiffCallback(values, data))
        values.clear()
        values.addAll(data)
        diffRet.dispatchUpdatesTo(this)
    }


    inner class ViewHolder(binding: ItemSearchSuggestionBinding) :
        RecyclerView.ViewHolder(
            binding.root
        ),
        View.OnClickListener {
        val imageIcon: ImageView = binding.itemImageFavicon
        val textTitle: TextView = binding.itemTextTitle

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * Only the title goes to the listener, and a tap while the row has no position is dropped.
         */
        override fun onClick(v: View) {
            if (adapterPosition != RecyclerView.NO_POSITION)
                listener?.onSuggestItemClick(values[adapterPosition].title)
        }
    }

    interface OnSuggestItemClickListener {
        fun onSuggestItemClick(title: String)
    }
}
