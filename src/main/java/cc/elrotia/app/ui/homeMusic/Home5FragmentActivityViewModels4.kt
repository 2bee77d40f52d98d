/*
 * Supplies the host activity's default view model factory, throwing via requireActivity if the
 * fragment has no activity yet.
 */
package cc.elrotia.app.ui.homeMusic

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class Home5FragmentActivityViewModels4(
    private val fragment: Fragment
) :
    Function0<ViewModelProvider.Factory> {
    override operator fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
