/*
 * Waits 150 ms, then navigates the listener's fragment to the actionPipActivity destination. It
 * passes the URL and that fragment's own argFrom value.
 */
package cc.elrotia.app.ui.webview

import androidx.navigation.fragment.findNavController

import cc.elrotia.app.NavGraphDirections
import cc.elrotia.app.util.safeNavigate

import kotlinx.coroutines.delay

suspend fun WebViewFragment.LoadListener.watch(url: String) {
    delay(150)
    val action = NavGraphDirections.actionPipActivity(url, fragment.args.argFrom)
    fragment.findNavController().safeNavigate(action)
}
