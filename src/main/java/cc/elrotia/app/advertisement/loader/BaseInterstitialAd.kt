/*
 * Adds show, which returns whether a full-screen ad was shown.
 */
package cc.elrotia.app.advertisement.loader

abstract class BaseInterstitialAd : BaseAd() {
    abstract fun show() : Boolean
}
