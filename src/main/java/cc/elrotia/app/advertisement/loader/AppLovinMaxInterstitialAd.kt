/*
 * Loads and shows a full-screen AppLovin MAX interstitial for one placement and forwards SDK
 * callbacks to adLoadListener. load needs an Activity, and show succeeds only after the SDK
 * reports the ad ready. show hands the ad to the SDK and drops the reference, so each shown ad
 * needs a new load.
 */
package cc.elrotia.app.advertisement.loader

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import timber.log.Timber

class AppLovinMaxInterstitialAd(private val placementId: String, private val unitId: String) : BaseInterstitialAd() {

    private var interstitialAd: MaxInterstitialAd? = null

    override fun isAdValid(): Boolean {
        return interstitialAd?.isReady ?: false
    }

    override fun load(context: Context) {
        try {
            // A Context that is not an Activity makes this cast throw; the catch below logs it and
            // nothing is loaded.
            interstitialAd = MaxInterstitialAd(unitId,context as Activity)
            interstitialAd?.setListener(object : MaxAdListener {
                override fun onAdClicked(ad: MaxAd?) {
                    Timber.d("onAdClicked")
                    adLoadListener?.onAdClicked()
                }

                override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
                    Timber.d("onAdDisplayFailed error:$error")
                    adLoadListener?.onAdShowError(error.toString())
                }

                override fun onAdDisplayed(ad: MaxAd?) {
                    Timber.d("onAdDisplayed")
                    adLoadListener?.onAdImpression()
                }

                override fun onAdHidden(ad: MaxAd?) {
                    Timber.d("onAdHidden")
                    adLoadListener?.onAdClosed()
                }

                override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                    Timber.d("onAdLoadFailed error:$error")
                    adLoadListener?.onAdLoadError(error.toString())
                }

                override fun onAdLoaded(ad: MaxAd?) {
                    Timber.d("onAdLoaded placementId:$placementId, ad:$ad")
                    adLoadListener?.onAdLoaded()
                }

            })
            interstitialAd?.loadAd()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun show(): Boolean {
        if (isAdValid()) {
            Timber.d("show placementId:$placementId")
            interstitialAd?.showAd(placementId)
            // Clearing the field makes isAdValid false until the next load, so a loaded ad is
            // shown once; the listener set in load stays attached to the shown object.
            interstitialAd = null
            return true
        }
        return false
    }

    /**
     * Exposes no SDK object, unlike the banner and native wrappers.
     */
    override fun getSourceAd(): Any? {
        return null
    }
}
