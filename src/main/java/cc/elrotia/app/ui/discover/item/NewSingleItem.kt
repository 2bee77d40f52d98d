/*
 * Binds the new-singles row and keeps each single's watch-later flag in step with a list supplied
 * from outside. Each bind builds a fresh adapter, keeps it, and reapplies the last watchLaterList
 * so the flags survive rebinding. Taps on a single and on its add or remove icon are reported and
 * then passed to laterClick, laterAdd and laterRemove. "More" goes to listener.
 */
package cc.elrotia.app.ui.discover.item

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import cc.elrotia.app.dto.NewSingleDataItem
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.ui.discover.DiscoverFragmentAdapter
import cc.elrotia.app.ui.discover.NewSingleListAdapter
import cc.elrotia.app.vo.WatchLater

class NewSingleItem(
    val fragment: Fragment,
    val newSingleList: List<NewSingleDataItem>,
    val laterAdd: (watchLater: WatchLater) -> Unit,
    val laterRemove: (watchLater: WatchLater) -> Unit,
    val laterClick: (item: NewSingleDataItem) -> Unit
) : BaseHomeItem, NewSingleListAdapter.OnClickListener {

    override val viewType: Int = 5

    private var newSingleListAdapter: NewSingleListAdapter? = null

    private var watchLaterList: List<WatchLater> = emptyList()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DiscoverFragmentAdapter.LayoutNewSingleViewHolder) {
            val adapter = NewSingleListAdapter(newSingleList)
            adapter.listener = this
            // Kept so that later setWatchLaterList calls can refresh the list; only the adapter
            // from the latest bind is notified.
            newSingleListAdapter = adapter
            holder.listNewSingle.adapter = adapter
            setWatchLaterList(watchLaterList)
            holder.textMore.setOnClickListener {
                listener?.onTabMoreClick()
            }
        }
    }

    override fun onItemClick(item: NewSingleDataItem, position: Int) {
        AppEventReporter2.sendEvent("newsingle_click", mapOf("click" to position.toString()))
        AppEventReporter2.musicPlay("mymusic")
        laterClick.invoke(item)
    }

    /**
     * 新曲からアイコン追加ボタン
     */
    override fun onWatchLaterClick(later: WatchLater) {
        AppEventReporter2.sendEvent("icon_click", mapOf("click" to "icon_add_to_mymusic"))
        laterAdd.invoke(later)
    }

    /**
     * 新曲からアイコン削除ボタン
     */
    override fun onWatchLaterRemoved(later: WatchLater) {
        AppEventReporter2.sendEvent("icon_click", mapOf("click" to "icon_remove"))
        laterRemove.invoke(later)
    }

    var listener: OnNewSingleItemListener? = null

    interface OnNewSingleItemListener {
        fun onTabMoreClick()
    }

    /**
     * This may be called before the first bind. It then only stores the list and sets the flags,
     * because there is no adapter yet to notify.
     */
    fun setWatchLaterList(list: List<WatchLater>) {
        watchLaterList = list
        newSingleList.forEach {
            // A single counts as saved when any saved videoUrl contains its youtubeVid as a
            // substring, not only on an exact match. The flags are written into the newSingleList
            // items themselves.
            val find = list.find { later -> later.videoUrl.contains(it.youtubeVid) }
            it.isWatchLater = find != null
        }
        newSingleListAdapter?.notifyDataSetChanged()
    }

}
