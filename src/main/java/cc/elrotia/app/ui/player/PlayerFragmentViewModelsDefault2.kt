/*
 * Calls the owner producer on every invoke and returns that owner's ViewModelStore, so the owner
 * is resolved only when needed.
 */
package cc.elrotia.app.ui.player

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class PlayerFragmentViewModelsDefault2(val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
