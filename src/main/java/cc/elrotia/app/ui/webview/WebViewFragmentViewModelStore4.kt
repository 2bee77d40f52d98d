/*
 * Calls the owner producer on each invoke and casts the result to ViewModelStoreOwner to read its
 * store. The cast throws if the result is not an owner.
 */
package cc.elrotia.app.ui.webview

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class WebViewFragmentViewModelStore4(
    private val ownerProducer: Function0<Any>
): Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
