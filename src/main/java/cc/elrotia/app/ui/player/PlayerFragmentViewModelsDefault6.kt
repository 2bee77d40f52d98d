/*
 * Looks up the owner through the producer at each call and returns its ViewModelStore, never
 * caching the owner itself.
 */
package cc.elrotia.app.ui.player

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class PlayerFragmentViewModelsDefault6(val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
