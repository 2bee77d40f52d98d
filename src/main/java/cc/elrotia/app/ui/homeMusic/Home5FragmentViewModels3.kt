/*
 * Always hands back the fragment passed to its constructor.
 */
package cc.elrotia.app.ui.homeMusic

import androidx.fragment.app.Fragment

class Home5FragmentViewModels3(
    private val fragment: Fragment
) :
    Function0<Fragment> {
    override operator fun invoke(): Fragment {
        return fragment
    }
}
