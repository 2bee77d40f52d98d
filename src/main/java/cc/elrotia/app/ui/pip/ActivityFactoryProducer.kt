/*
 * Supplies, on each call, the default view-model factory of the fragment's host activity;
 * requireActivity throws if the fragment is not attached.
 */
package cc.elrotia.app.ui.pip

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityFactoryProducer(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
