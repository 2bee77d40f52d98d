/*
 * Returns a coroutine block that collects the dark-mode tooltip flag and shows the tooltip while
 * it is true, hiding it with GONE otherwise.
 */
package cc.elrotia.app.ui.homeMusic

import android.view.View

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

fun startedBlock(fragment: Home5Fragment): suspend CoroutineScope.() -> Unit = {
    fragment.showToolTipViewModel.showDarkModeToast
        .collectLatest { showDarkModeToast ->
            fragment.binding.textTooltipDarkmode.visibility = if (showDarkModeToast) View.VISIBLE else View.GONE
        }
}
