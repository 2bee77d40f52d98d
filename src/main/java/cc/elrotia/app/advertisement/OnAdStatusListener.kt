/*
 * Receives ad lifecycle events: load, impression, click, close, and load or show failures.
 */
package cc.elrotia.app.advertisement

interface OnAdStatusListener {
    fun onAdClicked()

    fun onAdClosed()

    fun onAdImpression()

    fun onAdLoaded()

    fun onAdLoadFail(error: String)

    fun onAdShowFail(error: String)
}
