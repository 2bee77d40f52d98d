/*
 * Owner producer that returns the wrapped fragment itself, unchanged.
 */
package cc.elrotia.app.ui.player

import androidx.fragment.app.Fragment

class PlayerFragmentViewModelsDefault1(val fragment: Fragment) : () -> Fragment {
 override fun invoke(): Fragment {
  return fragment
 }

}
