/*
 * Passes showTutorial a callback that opens the initializing dialog unless TutorialSpotlight is
 * playing, then calls checkAppUpdateState as soon as showTutorial returns.
 */
package cc.elrotia.app

import cc.elrotia.app.util.safeNavigate

class SplashResultInitializingAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.showTutorial {
            if (!TutorialSpotlight.isPlaying) {
                activity.navController
                    .safeNavigate(NavGraphDirections.actionGlobalInitializingDialog())
            }
        }
        activity.checkAppUpdateState()
    }
}
