/*
 * Returns the stored fragment each time it is invoked.
 */
package cc.elrotia.app.ui.homeMusic

import androidx.fragment.app.Fragment

class Home5FragmentViewModels9(
    private val fragment: Fragment
) :
    Function0<Fragment> {
    override operator fun invoke(): Fragment {
        return fragment
    }
}
