/*
 * Implements one click listener shared by three adapters. The public constructor used fixes
 * classId and the types of target and argument. onClick then casts them back and calls that
 * adapter's static handler with the clicked view.
 */
package cc.elrotia.app.ui.home

import android.view.View
import cc.elrotia.app.dto.CategoryListItem
import cc.elrotia.app.ui.discover.MoreGenreAdapter
import cc.elrotia.app.ui.download.DownloadRecyclerViewAdapter
import cc.elrotia.app.ui.player.PlayerMusicListAdapter
import cc.elrotia.app.vo.DownloadRecord
import cc.elrotia.app.vo.Song

/**
 * The primary constructor is private, so only the three typed constructors set classId. This keeps
 * each id tied to its target and argument types.
 */
class `HomeFragment$$ExternalSyntheticLambda0` private constructor(
    @JvmField val classId: Int,
    @JvmField val target: Any,
    @JvmField val argument: Any
) : View.OnClickListener {

    constructor(adapter: MoreGenreAdapter, item: CategoryListItem) : this(1, adapter, item)

    constructor(adapter: DownloadRecyclerViewAdapter, record: DownloadRecord) : this(2, adapter, record)

    constructor(adapter: PlayerMusicListAdapter, song: Song) : this(3, adapter, song)

    override fun onClick(view: View) {
        // Ids 1 and 2 go to MoreGenreAdapter and DownloadRecyclerViewAdapter. Every other id,
        // which in practice is only 3, falls to the PlayerMusicListAdapter branch.
        when (classId) {
            1 -> MoreGenreAdapter.`$r8$lambda$LdH7pRfdWILgvhf648zUS16Ok_c`(
                target as MoreGenreAdapter, argument as CategoryListItem, view
            )
            2 -> DownloadRecyclerViewAdapter.`$r8$lambda$JWKtCb_Fpr6FEusYQtAQfUlOw8E`(
                target as DownloadRecyclerViewAdapter, argument as DownloadRecord, view
            )
            else -> PlayerMusicListAdapter.`$r8$lambda$CatHdf1pn39bC67qhXX_ceJhGh0`(
                target as PlayerMusicListAdapter, argument as Song, view
            )
        }
    }
}
