/*
 * Binds the trending row of a home-feed RecyclerView by filling the holder's inner list with a
 * HomeTabRecommendRecyclerViewAdapter over trendingList. Tapping a site sends a home_recommend
 * event carrying the site's title, then navigates from the host fragment to the webview
 * destination with the site's URL.
 */
package cc.elrotia.app.ui.homeMusic.item

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.ui.discover.DiscoverFragmentAdapter
import cc.elrotia.app.ui.discover.item.BaseHomeItem
import cc.elrotia.app.ui.home.trendingList
import cc.elrotia.app.ui.homeMusic.Home4FragmentDirections
import cc.elrotia.app.ui.homeNew.HomeTabRecommendRecyclerViewAdapter
import cc.elrotia.app.util.safeNavigate
import cc.elrotia.app.vo.TrendingWebsite

class TrendingItem(val fragment: Fragment) : BaseHomeItem {

    override val viewType: Int = 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // Holders of any other type are left untouched.
        if (holder is DiscoverFragmentAdapter.LayoutTrendingViewHolder) {
            holder.listTrending.also {
                // A new adapter and listener are built on every bind, replacing whatever a
                // recycled holder's list had before.
                val adapter = HomeTabRecommendRecyclerViewAdapter(trendingList)
                adapter.listener = object : HomeTabRecommendRecyclerViewAdapter.OnClickListener {
                    override fun onItemClick(data: TrendingWebsite) {
                        AppEventReporter2.sendEvent(
                            eventName = "home_recommend",
                            params = mapOf(
                                Pair(
                                    "recommend",
                                    holder.itemView.context.getString(data.titleRes)
                                )
                            )
                        )
                        fragment.findNavController().safeNavigate(
                            Home4FragmentDirections.actionHome4ToWebview(
                                data.url,
                                "recommend",
                                false
                            )
                        )
                    }
                }
                it.adapter = adapter
            }
        }
    }
}
