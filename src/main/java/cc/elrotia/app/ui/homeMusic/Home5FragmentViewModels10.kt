/*
 * Calls the owner producer each time and returns that owner's ViewModelStore, so the store is
 * looked up lazily.
 */
package cc.elrotia.app.ui.homeMusic

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class Home5FragmentViewModels10(
    private val ownerProducer: Function0<ViewModelStoreOwner>
) :
    Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore {
        return ownerProducer.invoke().viewModelStore
    }
}
