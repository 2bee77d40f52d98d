/*
 * Supplies the two pages of the help screen to ViewPager2. Position 0 is PlatformUseFragment,
 * position 1 is SearchUseFragment, and any other position falls back to the platform page.
 * FragmentStateAdapter creates the pages on demand under the given manager and lifecycle.
 */
package cc.elrotia.app.ui.me

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class HowToUsePagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    private val NUM_TABS = 2

    override fun getItemCount(): Int {
        return NUM_TABS
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> PlatformUseFragment()
            1 -> SearchUseFragment()
            else -> PlatformUseFragment()
        }
    }
}
