/*
 * Returns the same fragment it was constructed with, on every call.
 */
package cc.elrotia.app.ui.homeMusic

import androidx.fragment.app.Fragment

class Home5FragmentViewModels1(
    private val fragment: Fragment
) :
    Function0<Fragment> {
    override operator fun invoke(): Fragment {
        return fragment
    }
}
