// Replacement for the spotlight coach-mark library the app was built with (not served; README.md,
// "Stand-ins"): told when a spotlight starts and when it ends.
package cc.spotlight

interface OnSpotlightListener {
    fun onStarted()

    fun onEnded()
}
