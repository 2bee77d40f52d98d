/*
 * Supplies one section to a sectioned RecyclerView adapter, listing MyFilesData entries as
 * playlist rows. The constructor picks the row layout: needIcon chooses item_playlist_child over
 * item_myfiles_child. It also stores the header text and click listener. Binding fills each row
 * from dataList and hands debounced row clicks to the listener with that row's data.
 */
package cc.elrotia.app.ui.playlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cc.elrotia.R
import cc.elrotia.app.ui.download.MyFilesData
import cc.elrotia.app.util.clickWithDebounce
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import timber.log.Timber

class AddPlaylistSection(
    header: String,
    list: MutableList<MyFilesData>,
    needIcon: Boolean,
    listener: OnClickListener?
) :
    Section(
        SectionParameters.builder()
            .itemResourceId(if (needIcon) R.layout.item_playlist_child else R.layout.item_myfiles_child)
            .build()
    ) {

    var listener: OnClickListener? = null
    /**
     * Keeps the caller's list reference, so later edits the caller makes to that list appear here
     * once the adapter is notified.
     */
    val dataList: MutableList<MyFilesData> = list
    private var header = ""
    init {
        this.header = header
        this.listener = listener
    }

    /**
     * The row count follows dataList directly, and position in onBindItemViewHolder indexes into
     * it.
     */
    override fun getContentItemsTotal(): Int = dataList.size

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return ItemViewHolder(view)
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return HeaderViewHolder(view)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder: ItemViewHolder = holder as ItemViewHolder
        val playlistData = dataList[position]
        Timber.d("")
        itemHolder.itemText.text = playlistData.title
        itemHolder.itemSongCount.text = String.format(
            itemHolder.itemSongCount.context.getString(
                R.string.playlist_song_count,
                playlistData.totalSongCount
            )
        )
        itemHolder.itemImageCover.setImageResource(playlistData.titleRes)
        // Type 4 rows hide the song count; every other type shows it. Both branches are set so a
        // recycled view never keeps the previous row's visibility.
        itemHolder.itemSongCount.visibility =
            if (playlistData.type == 4) View.GONE else View.VISIBLE

        // The divider shows only on a type 3 row whose title equals the favorites string, and only
        // when the section holds more than two rows. For example, with three rows the favorites
        // row gets a divider, but with two it does not. Every other case hides it.
        if (playlistData.type == 3) {
            if (playlistData.title == itemHolder.itemText.resources.getString(R.string.favorites)
                && dataList.size > 2
            ) {
                itemHolder.divider.visibility = View.VISIBLE
            } else {
                itemHolder.divider.visibility = View.GONE
            }
        } else {
            itemHolder.divider.visibility = View.GONE
        }

        // The click handler is set on every bind so it captures this row's playlistData. A null
        // listener drops the click.
        itemHolder.rootItem.clickWithDebounce {
            listener?.onSectionClick(playlistData)
        }
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        val headerHolder: HeaderViewHolder = holder as HeaderViewHolder
        // The header text is fixed at construction and is never updated afterwards.
        headerHolder.headerText.text = header
    }

    inner class HeaderViewHolder internal constructor(view: View) :
        RecyclerView.ViewHolder(view) {
        val headerText: TextView = view.findViewById(R.id.headerText)
    }

    inner class ItemViewHolder internal constructor(view: View) :
        RecyclerView.ViewHolder(view) {
        val rootItem: View = view.findViewById(R.id.layout_playlist_item)
        val itemImageCover: ImageView = view.findViewById(R.id.my_files_image_cover)
        val itemText: TextView = view.findViewById(R.id.item_text_title)
        val itemSongCount: TextView = view.findViewById(R.id.item_text_songs)
        val divider: View = view.findViewById(R.id.layout_divider)
    }

    /**
     * Implemented by the screen that owns the section, which receives the tapped row's data.
     */
    interface OnClickListener {
        fun onSectionClick(item: MyFilesData)
    }
}
