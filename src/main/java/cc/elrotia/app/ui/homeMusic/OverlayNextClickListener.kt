/*
 * Moves the tutorial spotlight to its next target when an overlay button is tapped, after
 * reporting the step-one coach mark.
 */
package cc.elrotia.app.ui.homeMusic

import android.view.View

import cc.elrotia.app.TutorialSpotlight
import cc.elrotia.app.report.AppEventReporter2

import timber.log.Timber

/**
 * A single stateless instance; all state lives in the shared TutorialSpotlight fields.
 */
object OverlayNextClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        AppEventReporter2.coachMark("one")
        Timber.i("nextTarget, ${TutorialSpotlight.spotlight}")

        // Any exception from showTarget ends the tour: the spotlight is finished, then every
        // shared TutorialSpotlight field is reset, leaving three empty target slots.
        try {
            TutorialSpotlight.spotlight?.apply {
                // currentIndex is read at tap time, so each tap advances one target; with no
                // spotlight, nothing happens.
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
            TutorialSpotlight.targetArray = arrayOfNulls(3) // 초기화

            Timber.e("nextTarget, $e")
        }
    }
}
