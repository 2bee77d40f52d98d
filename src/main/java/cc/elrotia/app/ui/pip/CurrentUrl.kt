/*
 * Returns the web view's current URL, or an empty string if the view or URL is missing.
 */
package cc.elrotia.app.ui.pip

import android.webkit.WebView
import cc.elrotia.R

internal fun PipWatchPlayerFragment.currentUrl() =
    this.view?.findViewById<WebView?>(R.id.webView)?.url.orEmpty()
