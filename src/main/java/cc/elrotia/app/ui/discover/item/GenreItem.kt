/*
 * Shows at most four genres in the discover list and navigates on taps. The constructor copies the
 * first four of genreList into resultList. Each bind wraps resultList in a fresh GenreListAdapter
 * with this item as click handler. A genre tap reports its category and opens the playlist screen.
 * The "More" link calls listener, so replacing listener changes what it does, and null makes the
 * tap do nothing.
 */
package cc.elrotia.app.ui.discover.item

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView

import cc.elrotia.app.dto.CategoryList
import cc.elrotia.app.dto.CategoryListItem
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.ui.discover.DiscoverFragmentAdapter
import cc.elrotia.app.ui.discover.DiscoverFragmentDirections
import cc.elrotia.app.ui.discover.GenreListAdapter
import cc.elrotia.app.util.safeNavigate

import timber.log.Timber

class GenreItem(
    val fragment: Fragment,
    var genreList: List<CategoryListItem>
) : BaseHomeItem, GenreListAdapter.OnClickListener {

    override val viewType: Int = 2

    var resultList = ArrayList<CategoryListItem>()

    init {
        // The list is cut to four entries: 7 genres keep the first 4, while 3 genres keep all 3.
        if (genreList.size > 4) {
            resultList.addAll(genreList.take(4))
        } else {
            resultList.addAll(genreList)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DiscoverFragmentAdapter.LayoutGenreViewHolder) {
            val adapter = GenreListAdapter(resultList)
            adapter.listener = this
            holder.listGenre.adapter = adapter
            holder.textMore.setOnClickListener {
                listener?.onTabMoreClick()
            }
        }
    }

    override fun onItemClick(item: CategoryListItem) {
        Timber.d("Go to category:${item.displayName}")
        AppEventReporter2.musicRecoClick(item.category)
        fragment.findNavController().safeNavigate(
            DiscoverFragmentDirections.actionDiscoverToMusicPlaylist(
                item.category,
                item.displayName,
                item.previewUrl
            )
        )
    }

    /**
     * "More" opens every genre on the more-genre screen: the click body R8 had moved into the
     * shared click dispatcher of MainActivityLambda4.kt (its GenreItem case).
     */
    var listener: OnGenreItemListener? = object : OnGenreItemListener {
        override fun onTabMoreClick() {
            // Reads genreList at click time, so a reassigned genreList reaches the more-genre
            // screen in full even though the row still shows the resultList built at construction.
            val list = CategoryList()
            list.addAll(genreList)
            AppEventReporter2.musicRecoClick("more")
            fragment.findNavController().safeNavigate(DiscoverFragmentDirections.actionDiscoverToMoreGenre(list))
        }
    }

    interface OnGenreItemListener {
        fun onTabMoreClick()
    }
}
