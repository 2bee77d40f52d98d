/*
 * File-private duplicate that resolves the owner on each call and returns that owner's view-model
 * store.
 */
package cc.elrotia.app.ui.pip

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreProducerCopy(private val ownerProducer: Function0<ViewModelStoreOwner>)
    : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
