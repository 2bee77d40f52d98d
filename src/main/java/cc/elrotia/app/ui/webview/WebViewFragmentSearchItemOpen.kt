/*
 * Waits 150 ms, then opens the search item's URL through actionPipActivity. It always passes the
 * fixed origin custom_youtube_page rather than the fragment's argFrom.
 */
package cc.elrotia.app.ui.webview

import androidx.navigation.fragment.findNavController

import cc.elrotia.app.NavGraphDirections
import cc.elrotia.app.util.safeNavigate
import cc.elrotia.app.vo.TopSearchItem

import kotlinx.coroutines.delay

internal suspend fun WebViewFragment.openSearchItem(searchItem: TopSearchItem) {
    delay(150)
    val action = NavGraphDirections.actionPipActivity(searchItem.url, "custom_youtube_page")
    findNavController().safeNavigate(action)
}
