/*
 * Resolves the owner only when invoked, then returns the ViewModelStore that the owner holds.
 */
package cc.elrotia.app.ui.homeMusic

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class Home5FragmentViewModels2(
    private val ownerProducer: Function0<ViewModelStoreOwner>
) :
    Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore {
        return ownerProducer.invoke().viewModelStore
    }
}
