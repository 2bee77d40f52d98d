package cc.elrotia.app.ui.pip

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import cc.elrotia.app.report.AppEventReporter2

class BackClickListener(
    private val f: PipWatchPlayerFragment
) : YTPlayerUiController.PlayerControllerListener {
    override fun onBackClick() {
        AppEventReporter2.reportCustomYoutubePageEvent("player_button_click", value = "back")
        // In landscape, back leaves full screen and forces portrait. In portrait, it minimizes the
        // player and returns home.
        if (f.requireActivity().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            f.binding.youtubePlayerView.toggleFullScreen()
            f.requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            f.minimize()
            f.goToHomePage()
        }
    }

}
