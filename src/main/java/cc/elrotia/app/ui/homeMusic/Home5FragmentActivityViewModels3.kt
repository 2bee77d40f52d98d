/*
 * On each call, hands back the ViewModelStore of the activity hosting the fragment, making lookups
 * activity-scoped.
 */
package cc.elrotia.app.ui.homeMusic

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class Home5FragmentActivityViewModels3(
    private val fragment: Fragment
) :
    Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
