/*
 * Returns the fragment captured at construction, unchanged, each call.
 */
package cc.elrotia.app.ui.homeMusic

import androidx.fragment.app.Fragment

class Home5FragmentViewModels5(
    private val fragment: Fragment
) :
    Function0<Fragment> {
    override operator fun invoke(): Fragment {
        return fragment
    }
}
