package cc.elrotia.app.ui.webview

import cc.elrotia.app.NavGraphDirections
import cc.elrotia.app.util.safeNavigate

internal fun WebViewFragment.initializingNavigation() {
    // The global action opens the initializing dialog from whichever destination is current.
    navController.safeNavigate(NavGraphDirections.actionGlobalInitializingDialog())
}
