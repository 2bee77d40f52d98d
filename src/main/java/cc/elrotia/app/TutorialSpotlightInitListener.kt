/*
 * Connects spotlight callbacks to TutorialSpotlight: onStarted sets isPlaying, and onEnded resets
 * the shared state before it runs the caller's onFinish.
 */
package cc.elrotia.app

import cc.spotlight.OnSpotlightListener
import timber.log.Timber

class TutorialSpotlightInitListener(
    private val onFinish:()->Unit,
) : OnSpotlightListener {
    override fun onEnded() {
        Timber.i("onEnded")
        TutorialSpotlight.clean()
        onFinish.invoke()
    }

    override fun onStarted() {
        Timber.i("onStarted")
        TutorialSpotlight.isPlaying=true
    }

}
