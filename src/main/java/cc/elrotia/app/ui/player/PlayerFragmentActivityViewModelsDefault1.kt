/*
 * Returns the host activity's ViewModelStore; requireActivity throws if the fragment is detached.
 */
package cc.elrotia.app.ui.player

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class PlayerFragmentActivityViewModelsDefault1(val fragment: Fragment) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
