/*
 * Returns the host activity's view-model store on each call, so view models resolved through it
 * live at activity scope.
 */
package cc.elrotia.app.ui.pip

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProducer(private val fragment: Fragment): Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }

}
