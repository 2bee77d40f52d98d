/*
 * Suspend function object that switches the fragment's floating button to DOWNLOADING or NORMAL,
 * depending on the count it was built with.
 */
package cc.elrotia.app.ui.webview

import kotlinx.coroutines.CoroutineScope

class FabStateUpdate(
    private val fragment: WebViewFragment,
    private val count: Int
) : suspend (CoroutineScope) -> Unit {

    // Leaves the button alone while a conversion is running.
    override suspend fun invoke(scope: CoroutineScope) {
        if (fragment.viewModel.fabState != WebViewFragment.FabState.CONVERTING) {
            // Zero or any negative count falls to NORMAL.
            if (count > 0)
                fragment.setFabState(WebViewFragment.FabState.DOWNLOADING)
            else
                fragment.setFabState(WebViewFragment.FabState.NORMAL)
        }
    }
}
