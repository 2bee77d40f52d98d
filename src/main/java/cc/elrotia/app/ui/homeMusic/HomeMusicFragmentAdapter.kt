/*
 * Shows home items in a RecyclerView, and each item supplies its own view type and binds its own
 * holder. addAll swaps in a whole new list and refreshes every row, but only for a non-empty
 * collection, so an empty one leaves the previous items showing. All view types inflate the same
 * trending-list layout. Type 1 also turns that layout's inner list into a horizontal, snapping
 * carousel with spacing between entries.
 */
package cc.elrotia.app.ui.homeMusic

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cc.elrotia.app.databinding.LayoutTrendingListBinding
import cc.elrotia.app.ui.discover.item.BaseHomeItem
import cc.elrotia.app.ui.widget.HorizontalSpaceItemDecoration
import cc.elrotia.app.ui.widget.StartLinearSnapHelper

import java.util.ArrayList

class HomeMusicFragmentAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Adapter positions index straight into this list, so get throws IndexOutOfBoundsException
     * outside 0 until size.
     */
    private val mHomeItems = ArrayList<BaseHomeItem>()

    @SuppressLint("NotifyDataSetChanged")
    fun addAll(items: Collection<BaseHomeItem>) {
        if (items.isNotEmpty()) {
            this.mHomeItems.clear()
            mHomeItems.addAll(items)
            notifyDataSetChanged()
        }
    }

    operator fun get(position: Int): BaseHomeItem {
        return mHomeItems[position]
    }

    override fun getItemCount(): Int {
        return mHomeItems.size
    }

    /**
     * The item chooses its view type, and onCreateViewHolder then receives that value.
     */
    override fun getItemViewType(position: Int): Int {
        return get(position).viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        get(position).onBindViewHolder(holder, position)
    }

    @SuppressLint("ResourceType")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 1 is the horizontally scrolling trending list
        return if (viewType == 1) {
            val binding = LayoutTrendingListBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
            binding.listTrending.run {
                this.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
                // Tells the inner list that adapter changes do not alter its own size, so it can
                // skip re-measuring.
                this.setHasFixedSize(true)
                StartLinearSnapHelper().attachToRecyclerView(this)
                this.addItemDecoration(HorizontalSpaceItemDecoration(16, 4))
            }
            LayoutTestViewHolder(binding = binding)
        } else {
            val binding = LayoutTrendingListBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
            LayoutTestViewHolder(binding = binding)
        }
    }

    inner class LayoutTestViewHolder constructor(binding: LayoutTrendingListBinding) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        val listTrending = binding.listTrending
        override fun onClick(v: View) {
            itemView.setOnClickListener(this)
        }
    }

    /**
     * Holds the same count as getItemCount, exposed as a property.
     */
    val size: Int
        get() = this.mHomeItems.size
}
