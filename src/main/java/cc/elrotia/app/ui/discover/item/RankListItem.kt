/*
 * Binds the ranking row and sends each tap to a destination screen. Every bind gives the holder's
 * list a fresh RankListAdapter over rankList with this item as click handler. onItemClick reports
 * the tapped category and then picks the screen by displayName.
 */
package cc.elrotia.app.ui.discover.item

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView

import cc.elrotia.app.dto.CategoryListItem
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.ui.discover.DiscoverFragmentAdapter
import cc.elrotia.app.ui.discover.DiscoverFragmentDirections
import cc.elrotia.app.ui.discover.RankListAdapter
import cc.elrotia.app.util.safeNavigate

import timber.log.Timber

class RankListItem(val fragment: Fragment, val rankList: List<CategoryListItem>) :
    BaseHomeItem, RankListAdapter.OnClickListener {

    override val viewType: Int = 3

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DiscoverFragmentAdapter.LayoutRankViewHolder) {
            // The adapter is rebuilt on each bind, so nothing from an earlier bind is kept.
            val adapter = RankListAdapter(rankList)
            adapter.listener = this
            holder.listRank.adapter = adapter
        }
    }

    override fun onItemClick(item: CategoryListItem) {
        Timber.d("go to category:${item.category}")
        AppEventReporter2.sendEvent("rank_click", mapOf("rank" to item.category))
        // Only a displayName of exactly "Top Artist" opens the top-artist screen, which gets
        // imgUrl. Every other entry, including other spellings, opens the playlist screen with
        // previewUrl.
        if (item.displayName == "Top Artist")
            fragment.findNavController()
                .safeNavigate(
                    DiscoverFragmentDirections.actionDiscoverToTopArtist(
                        item.category,
                        item.displayName,
                        item.imgUrl
                    )
                )
        else
            fragment.findNavController().safeNavigate(
                DiscoverFragmentDirections.actionDiscoverToMusicPlaylist(
                    item.category,
                    item.displayName,
                    item.previewUrl
                )
            )
    }

}
