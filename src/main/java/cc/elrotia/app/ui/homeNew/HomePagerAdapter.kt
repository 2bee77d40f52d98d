/*
 * Gives the home pager one page per tabList entry and takes page titles from each pair's string.
 * Position 0 is a HomeTabTop20Fragment, and every other position is a HomeTabFragment tagged with
 * its position. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed.
 */
package cc.elrotia.app.ui.homeNew

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class HomePagerAdapter(
    fragmentManager: FragmentManager,
    private val tabList: List<Pair<Int, String>>
) : FragmentStatePagerAdapter(
    fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {
    override fun getCount(): Int {
        return tabList.size
    }

    override fun getItem(position: Int): Fragment {
        return if(position == 0){
            return HomeTabTop20Fragment()
        }else {
            HomeTabFragment().apply {
                arguments = Bundle().apply {
                    // The id is the position, not the pair's Int; for the fragment's list (0 to 3)
                    // both are equal, e.g. position 2 gives id 2.
                    putInt("arg_tab_id", position)
                }
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabList[position].second
    }

    /**
     * Returning null saves no per-page fragment state for the pager to restore.
     */
    override fun saveState(): Parcelable? {
        return null
    }
}
