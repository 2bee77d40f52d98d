/*
 * Suspends for 500 ms, then loads the video from the start if a player exists.
 */
package cc.elrotia.app.ui.pip

import kotlinx.coroutines.delay

internal suspend fun PipWatchPlayerFragment.loadVideoAfterDelay(videoId: String) {
    delay(500L)
    myYouTubePlayer?.loadVideo(videoId, 0f)
}
