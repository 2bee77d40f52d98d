/*
 * Returns the host activity's ViewModelStore on each call, so view models resolved through it are
 * activity-scoped.
 */
package cc.elrotia.app.ui.homeMusic

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class Home5FragmentActivityViewModels1(
    private val fragment: Fragment
) :
    Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
