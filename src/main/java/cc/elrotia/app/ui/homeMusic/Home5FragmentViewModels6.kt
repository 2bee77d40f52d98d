/*
 * Looks up the owner through the producer on every call and gives back that owner's
 * ViewModelStore.
 */
package cc.elrotia.app.ui.homeMusic

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class Home5FragmentViewModels6(
    private val ownerProducer: Function0<ViewModelStoreOwner>
) :
    Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore {
        return ownerProducer.invoke().viewModelStore
    }
}
