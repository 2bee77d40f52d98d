/*
 * Defers to the owner producer when invoked, returning the ViewModelStore of whichever owner it
 * produces.
 */
package cc.elrotia.app.ui.homeMusic

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class Home5FragmentViewModels8(
    private val ownerProducer: Function0<ViewModelStoreOwner>
) :
    Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore {
        return ownerProducer.invoke().viewModelStore
    }
}
