/*
 * Yields the fragment it was built with whenever it is invoked.
 */
package cc.elrotia.app.ui.homeMusic

import androidx.fragment.app.Fragment

class Home5FragmentViewModels7(
    private val fragment: Fragment
) :
    Function0<Fragment> {
    override operator fun invoke(): Fragment {
        return fragment
    }
}
