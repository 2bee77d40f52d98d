/*
 * The activity is looked up on every invoke, not captured once, so calling it before the fragment
 * attaches or after it detaches throws.
 */
package cc.elrotia.app.ui.player

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

// Supplies the host activity's default ViewModel factory.
class PlayerFragmentActivityViewModelsDefault2(val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
