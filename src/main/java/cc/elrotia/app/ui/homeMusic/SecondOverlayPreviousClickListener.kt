/*
 * Moves the shared tutorial spotlight back one target on each tap, and resets all tutorial state
 * if that fails.
 */
package cc.elrotia.app.ui.homeMusic

import android.view.View

import cc.elrotia.app.TutorialSpotlight

import timber.log.Timber

object SecondOverlayPreviousClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        // Unlike the next-step listeners, this one reports no coach-mark event.
        Timber.i("previousTarget, ${TutorialSpotlight.spotlight}")

        // From index 0 this asks for target -1. Any exception here finishes the spotlight and
        // resets all shared TutorialSpotlight state.
        try {
            TutorialSpotlight.spotlight?.apply {
                // With no spotlight, the block is skipped and nothing changes.
                showTarget(currentIndex - 1)
            }
        } catch (e: Exception) {
            TutorialSpotlight.spotlight?.apply {
                finishSpotlight()
            }
            Timber.i("clean")
            TutorialSpotlight.isPlaying = false
            TutorialSpotlight.builder = null
            TutorialSpotlight.spotlight = null
            // Same three-slot reset as the next-step listeners.
            TutorialSpotlight.targetArray = arrayOfNulls(3) // 초기화

            Timber.e("previousTarget, $e")
        }
    }
}
