/*
 * Callback that a custom seek bar uses to pass the requested playback position as a Float.
 */
package cc.elrotia.app.ui.pip

interface YTPlayerCustomSeekBarListener {
    fun seekTo(time: Float)
}
