/*
 * Shows one headed group of MyFilesData rows inside a sectioned RecyclerView, using the header and
 * child layouts set in the SectionParameters passed to the superclass. The adapter asks
 * getContentItemsTotal for the row count and creates holders through the two factory methods. It
 * then binds each row from dataList by its position within the section. A partial rebind that
 * carries an ItemPriceUpdate payload adds the downloading count on top of the normal bind. Taps go
 * to the shared listener, and nothing happens while it is null.
 */
package cc.elrotia.app.ui.download

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cc.elrotia.R
import cc.elrotia.app.util.clickWithDebounce
import cc.elrotia.app.vo.PlaylistWithSongs

import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

/**
 * dataList is read on every bind, so the adapter must be notified after the list changes for the
 * rows to match it. listener is a var, so it can be replaced or cleared after construction.
 */
class MyFilesSection(
    val header: String?,
    val dataList: MutableList<MyFilesData>,
    var listener: OnClickListener?
) : Section(
    SectionParameters
        .builder()
        .itemResourceId(R.layout.item_myfiles_child)
        .headerResourceId(R.layout.item_myfiles_header)
        .build()
) {

    /**
     * The row count comes straight from dataList, so an empty list gives no item rows.
     */
    override fun getContentItemsTotal(): Int {
        return this.dataList.size
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return HeaderViewHolder(view)
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return ItemViewHolder(view)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        val headerViewHolder = holder as HeaderViewHolder
        // A null header leaves the header TextView empty.
        headerViewHolder.headerText.text = header
    }

    /**
     * position is relative to this section, so it indexes dataList directly.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewHolder = (holder as ItemViewHolder)
        val data = dataList[position]
        itemViewHolder.itemText.text = data.title
        itemViewHolder.itemSongCount.text = String.format(
            itemViewHolder.itemSongCount.context.getString(
                R.string.playlist_song_count,
                data.totalSongCount
            )
        )
        itemViewHolder.itemImageCover.setImageResource(data.titleRes)
        // A plain bind always hides the downloading badge; only the ItemPriceUpdate payload path
        // can show it.
        itemViewHolder.itemDownloadingCount.visibility = View.GONE
        // Rows of type 4 hide the song count line.
        itemViewHolder.itemSongCount.visibility =
            if (data.type != 4) View.VISIBLE else View.GONE
        // Only type 3 rows show the more button. Among them, the divider appears only on the row
        // whose title equals the favorites string, and only when the list has more than two
        // entries: three entries show it, two hide it.
        when (data.type) {
            3 -> {
                if (data.title == itemViewHolder.itemText.resources.getString(R.string.favorites) && dataList.size > 2) {
                    itemViewHolder.divider.visibility = View.VISIBLE
                } else {
                    itemViewHolder.divider.visibility = View.GONE
                }
                itemViewHolder.itemBtnMore.visibility = View.VISIBLE
            }
            else -> {
                itemViewHolder.itemBtnMore.visibility = View.GONE
                itemViewHolder.divider.visibility = View.GONE
            }
        }
        // Click handlers are set again on every bind because holders are recycled. The more button
        // reports nothing when the row has no playlistWithSongs.
        itemViewHolder.itemBtnMore.clickWithDebounce {
            data.playlistWithSongs?.let { playlistWithSong ->
                listener?.onMoreOptionClick(playlistWithSong)
            }
        }
        itemViewHolder.rootItem.clickWithDebounce {
            listener?.onSectionClick(data)
        }
    }

    override fun onBindItemViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The full bind runs first so every view is set, and the payload overrides are applied
        // after it.
        onBindItemViewHolder(holder, position)
        val itemViewHolder = holder as ItemViewHolder
        val data = dataList[position]
        for (payload in payloads) {
            when (payload) {
                is ItemPriceUpdate -> {
                    itemViewHolder.itemText.text = data.title
                    // A positive downloadingCount shows the badge and switches the subtitle to the
                    // downloading string with both numbers, e.g. 12 songs and 3 downloading. Zero
                    // or less falls back to the plain song count.
                    if (data.downloadingCount > 0) {
                        itemViewHolder.itemDownloadingCount.text =
                            data.downloadingCount.toString()
                        itemViewHolder.itemDownloadingCount.visibility = View.VISIBLE
                        itemViewHolder.itemSongCount.text = String.format(
                            itemViewHolder.itemSongCount.context.getString(
                                R.string.playlist_downloading_content,
                                data.totalSongCount,
                                data.downloadingCount
                            )
                        )
                    } else {
                        itemViewHolder.itemDownloadingCount.visibility = View.GONE
                        itemViewHolder.itemSongCount.text = String.format(
                            itemViewHolder.itemSongCount.context.getString(
                                R.string.playlist_song_count,
                                data.totalSongCount
                            )
                        )
                    }
                    itemViewHolder.itemImageCover.setImageResource(data.titleRes)
                }
            }
        }
        itemViewHolder.rootItem.clickWithDebounce {
            listener?.onSectionClick(data)
        }
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerText: TextView = itemView.findViewById(R.id.headerText)
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootItem: View = itemView.findViewById(R.id.layout_playlist_item)
        val itemImageCover: ImageView = itemView.findViewById(R.id.my_files_image_cover)
        val itemText: TextView = itemView.findViewById(R.id.item_text_title)
        val itemSongCount: TextView = itemView.findViewById(R.id.item_text_songs)
        val itemDownloadingCount: TextView = itemView.findViewById(R.id.text_downloading_count)
        val itemBtnMore: ImageButton = itemView.findViewById(R.id.item_button_control)
        val divider: View = itemView.findViewById(R.id.layout_divider)
    }

    /**
     * Marker payload with no fields; the payload bind checks only its type.
     */
    class ItemPriceUpdate()

    /**
     * Implemented by the host to receive row taps and more-button taps.
     */
    public interface OnClickListener {
        fun onMoreOptionClick(playlistWithSongs: PlaylistWithSongs)
        fun onSectionClick(data: MyFilesData)
    }
}
