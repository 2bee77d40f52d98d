/*
 * Returns the host activity's default ViewModelProvider.Factory; calling it before the fragment is
 * attached throws from requireActivity.
 */
package cc.elrotia.app.ui.homeMusic

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class Home5FragmentActivityViewModels2(
    private val fragment: Fragment
) :
    Function0<ViewModelProvider.Factory> {
    override operator fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
