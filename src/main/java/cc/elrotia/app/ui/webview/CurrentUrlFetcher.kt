package cc.elrotia.app.ui.webview

import android.webkit.WebView
import cc.elrotia.R
import kotlinx.coroutines.CoroutineScope

class CurrentUrlFetcher(
    private val fragment: WebViewFragment
) : suspend (CoroutineScope) -> String {

    // Empty when there is no view, no web view or no loaded URL.
    override suspend fun invoke(scope: CoroutineScope): String {
        // Checking the view first keeps requireView from throwing once the fragment has no view.
        return if (this.fragment.view != null) {
            this.fragment.requireView().findViewById<WebView>(R.id.webview)?.url ?: ""
        } else null ?: ""
    }
}
