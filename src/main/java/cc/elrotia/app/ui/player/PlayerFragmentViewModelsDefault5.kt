/*
 * Returns the wrapped fragment, making it the view model owner.
 */
package cc.elrotia.app.ui.player

import androidx.fragment.app.Fragment

class PlayerFragmentViewModelsDefault5(val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }

}
