/*
 * Calls the owner producer on each call and returns that owner's view-model store, so the owner is
 * resolved only when the store is needed.
 */
package cc.elrotia.app.ui.pip

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProducer(private val ownerProducer: Function0<ViewModelStoreOwner>)
    : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
