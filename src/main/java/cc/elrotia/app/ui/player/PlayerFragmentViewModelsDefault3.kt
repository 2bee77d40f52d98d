/*
 * Owner producer that hands back the same fragment it wraps.
 */
package cc.elrotia.app.ui.player

import androidx.fragment.app.Fragment

class PlayerFragmentViewModelsDefault3(val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
