/*
 * Each invocation asks the producer for an owner and returns its ViewModelStore, deferring the
 * lookup until needed.
 */
package cc.elrotia.app.ui.homeMusic

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class Home5FragmentViewModels4(
    private val ownerProducer: Function0<ViewModelStoreOwner>
) :
    Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore {
        return ownerProducer.invoke().viewModelStore
    }
}
