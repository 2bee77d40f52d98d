/*
 * Loads and shows an AppLovin MAX rewarded ad for one placement, using the same load-then-show
 * cycle as the interstitial wrapper. load gets the rewarded ad for the unit, installs a listener
 * that forwards display, click, close and load results to adLoadListener, and requests an ad. show
 * goes ahead only when the SDK reports the ad ready.
 */
package cc.elrotia.app.advertisement.loader

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import timber.log.Timber

class AppLovinMaxRewardAd(private val placementId: String, private val unitId: String) : BaseInterstitialAd() {

    private var rewardedAd: MaxRewardedAd? = null

    override fun isAdValid(): Boolean {
        return rewardedAd?.isReady ?: false
    }

    override fun load(context: Context) {
        try {
            // getInstance is asked for this unit's ad on every load, so the listener set below
            // replaces any listener that ad already had; a non-Activity Context throws here and is
            // only logged.
            rewardedAd = MaxRewardedAd.getInstance(unitId,context as Activity)
            rewardedAd?.setListener(object : MaxRewardedAdListener {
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

                // Video progress and the reward grant are only logged; none of them reaches
                // adLoadListener.
                override fun onRewardedVideoCompleted(ad: MaxAd?) {
                    Timber.d("onRewardedVideoCompleted")
                }

                override fun onRewardedVideoStarted(ad: MaxAd?) {
                    Timber.d("onRewardedVideoStarted")
                }

                override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
                    Timber.d("onUserRewarded")
                }


            })
            rewardedAd?.loadAd()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun show(): Boolean {
        if (isAdValid()) {
            Timber.d("show placementId:$placementId")
            rewardedAd?.showAd(placementId)
            // After showing, the reference is dropped, so isAdValid stays false until load runs
            // again.
            rewardedAd = null
            return true
        }
        return false
    }

    override fun getSourceAd(): Any? {
        return null
    }
}
