package cc.elrotia.app.ui.homeMusic

import android.view.View

import kotlinx.coroutines.flow.collectLatest

suspend fun Home5Fragment.collectDarkModeToast() {
    showToolTipViewModel.showDarkModeToast
        .collectLatest { showDarkModeToast ->
            binding.textTooltipDarkmode.visibility = if (showDarkModeToast) View.VISIBLE else View.GONE
        }
}
