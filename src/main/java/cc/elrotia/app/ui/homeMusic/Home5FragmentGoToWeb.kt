/*
 * Returns a coroutine block that waits briefly, then navigates from the fragment through the pip
 * activity action, passing the URL and a fixed page tag.
 */
package cc.elrotia.app.ui.homeMusic

import androidx.navigation.fragment.findNavController

import cc.elrotia.app.NavGraphDirections
import cc.elrotia.app.util.safeNavigate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal fun goToWebBlock(url: String, fragment: Home5Fragment): suspend CoroutineScope.() -> Unit = {
    delay(150)

    val controller = fragment.findNavController()
    val directions = NavGraphDirections.actionPipActivity(url, "custom_youtube_page")
    controller.safeNavigate(directions)
}
