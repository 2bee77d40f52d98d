/*
 * Serves five screens with one View.OnClickListener class. Each secondary constructor stores a
 * fixed classId together with a handler object and its data item. onClick casts the two stored
 * values back and calls that screen's handler with the clicked view. The primary constructor is
 * private, so every classId always arrives paired with the types its branch casts to.
 */
package cc.elrotia.app.ui.webview

import android.view.View

import cc.elrotia.app.dto.MusicNewWeekItem
import cc.elrotia.app.dto.NewSingleDataItem
import cc.elrotia.app.ui.discover.NewSingleListAdapter
import cc.elrotia.app.ui.download.DownloadRecyclerViewAdapter
import cc.elrotia.app.ui.homeMusic.ui.HomeMusicThisWeekFragmentAdapter
import cc.elrotia.app.ui.playlist.PlaylistDetailMoreOptionDialogFragment
import cc.elrotia.app.vo.DownloadRecord
import cc.elrotia.app.vo.SongEntity
import cc.elrotia.app.vo.TopSearchItem

// Shared click listener; classId selects which screen's handler receives the click
class WebViewFragmentItemClickListener private constructor (private val classId: Int, private val param1: Any, private val param2: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (classId) {
            0 -> {
                (param1 as WebViewFragment).onTopSearchClick(param2 as TopSearchItem, v)
            }
            1 -> {
                (param1 as NewSingleListAdapter).onItemClick(param2 as NewSingleDataItem, v)
            }
            2 -> {
                (param1 as DownloadRecyclerViewAdapter).onRecordClick(param2 as DownloadRecord, v)
            }
            // For classId 3 the data item is param1 and the adapter is param2, the reverse of the
            // other branches. This follows the argument order of that branch's constructor.
            3 -> {
                (param2 as HomeMusicThisWeekFragmentAdapter).onWeekItemClick(param1 as MusicNewWeekItem, v)
            }
            else -> {
                (param1 as PlaylistDetailMoreOptionDialogFragment).onSongClick(param2 as SongEntity, v)
            }
        }
    }

    constructor(clickListener: WebViewFragment, searchItem: TopSearchItem) : this(0, clickListener, searchItem)

    constructor(clickListener: NewSingleListAdapter, selectedData: NewSingleDataItem) : this(1, clickListener, selectedData)

    constructor(clickListener: DownloadRecyclerViewAdapter, selectedData: DownloadRecord) : this(2, clickListener, selectedData)

    /**
     * classId 4 has no explicit branch in onClick, so this pairing is handled by the else branch.
     */
    constructor(clickListener: PlaylistDetailMoreOptionDialogFragment, songEntity: SongEntity) : this(4, clickListener, songEntity)

    constructor(clickListener: MusicNewWeekItem, selectedData: HomeMusicThisWeekFragmentAdapter) : this(3, clickListener, selectedData)
}
