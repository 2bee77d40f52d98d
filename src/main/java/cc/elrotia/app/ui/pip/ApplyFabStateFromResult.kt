/*
 * Turns a count into the download button state: DOWNLOADING when positive, NORMAL for zero or
 * below, but never overrides CONVERTING.
 */
package cc.elrotia.app.ui.pip

import cc.elrotia.app.ui.webview.WebViewFragment

internal fun PipWatchPlayerFragment.applyFabStateFromResult(count: Int) {
    if (viewModel.fabState != WebViewFragment.FabState.CONVERTING) {
        if (count > 0) {
            setFabState(WebViewFragment.FabState.DOWNLOADING)
        } else {
            setFabState(WebViewFragment.FabState.NORMAL)
        }
    }
}
