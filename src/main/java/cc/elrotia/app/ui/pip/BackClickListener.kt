/*
 * Handles the player's back button. It reports the click, then in landscape it leaves full screen
 * and forces portrait; otherwise it minimizes the player and goes to the home page.
 */
package cc.elrotia.app.ui.pip

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import cc.elrotia.app.report.AppEventReporter2

class BackClickListener(
    private val fragment: PipWatchPlayerFragment
) : YTPlayerUiController.PlayerControllerListener {
    override fun onBackClick() {
        AppEventReporter2.reportCustomYoutubePageEvent("player_button_click", value = "back")
        // The orientation comes from the activity's current configuration, so a tap in landscape
        // only exits full screen and stays on the page.
        if (fragment.requireActivity().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fragment.binding.youtubePlayerView.toggleFullScreen()
            fragment.requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            fragment.minimize()
            fragment.goToHomePage()
        }
    }

}
