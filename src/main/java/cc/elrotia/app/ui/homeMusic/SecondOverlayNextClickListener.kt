/*
 * Advances the shared tutorial spotlight by one target on each tap, reporting the step-two coach
 * mark first.
 */
package cc.elrotia.app.ui.homeMusic

import android.view.View

import cc.elrotia.app.TutorialSpotlight
import cc.elrotia.app.report.AppEventReporter2

import timber.log.Timber

object SecondOverlayNextClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        // Same flow as the step-one listener; only the reported coach-mark label differs.
        AppEventReporter2.coachMark("two")
        // Logged before the move; when spotlight is null, the try block below does nothing and no
        // reset happens.
        Timber.i("nextTarget, ${TutorialSpotlight.spotlight}")

        // Any exception here ends the tour and clears all shared tutorial state.
        try {
            TutorialSpotlight.spotlight?.apply {
                showTarget(currentIndex + 1)
            }
        } catch (e: Exception) {
            TutorialSpotlight.spotlight?.apply {
                finishSpotlight()
            }
            Timber.i("clean")
            TutorialSpotlight.isPlaying = false
            TutorialSpotlight.builder = null
            TutorialSpotlight.spotlight = null
            // A fresh array of three nulls replaces whatever targets the finished tour held.
            TutorialSpotlight.targetArray = arrayOfNulls(3) // 초기화

            Timber.e("nextTarget, $e")
        }
    }
}
