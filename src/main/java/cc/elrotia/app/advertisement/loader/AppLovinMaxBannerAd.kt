/*
 * Wraps an AppLovin MAX banner view so callers can load it, attach it to a container and tear it
 * down through the BaseAd contract. load builds a fresh MaxAdView, registers a listener that
 * forwards SDK events to adLoadListener, pauses refresh when autoRefresh is off, then requests an
 * ad. showAd moves that same view into a container. Every method works through adView, so once
 * destroy clears it they all do nothing until load runs again.
 */
package cc.elrotia.app.advertisement.loader

import android.content.Context
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import timber.log.Timber

class AppLovinMaxBannerAd(private val placementId: String, private val unitId: String) : BaseAd(){
    private var adView: MaxAdView? = null

    /**
     * Refresh is stopped before adView is nulled, because stopAutoRefresh reaches the view through
     * that field and would do nothing afterwards.
     */
    override fun destroy() {
        super.destroy()
        stopAutoRefresh()
        adView?.setListener(null)
        adView = null
    }

    override fun getSourceAd(): Any? {
        return adView
    }

    /**
     * True as soon as load has created the view, even before the SDK reports onAdLoaded.
     */
    override fun isAdValid(): Boolean {
        return adView != null
    }

    override fun load(context: Context) {
        try {
            adView = MaxAdView(unitId, context)
            adView?.setPlacement(placementId)
            adView?.setListener(object : MaxAdViewAdListener {
                override fun onAdClicked(ad: MaxAd?) {
                    Timber.d("onAdClicked")
                    adLoadListener?.onAdClicked()
                }

                override fun onAdCollapsed(ad: MaxAd?) {
                }

                override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
                    Timber.d("onAdDisplayFailed error:$error")
                    adLoadListener?.onAdShowError(error.toString())
                }

                override fun onAdDisplayed(ad: MaxAd?) {
                    Timber.d("onAdDisplayed")
                    adLoadListener?.onAdImpression()
                }

                override fun onAdExpanded(ad: MaxAd?) {
                }

                override fun onAdHidden(ad: MaxAd?) {
                    Timber.d("onAdHidden")
                    adLoadListener?.onAdClosed()
                }

                override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                    Timber.d("onAdLoadFailed placementId:$placementId, error:$error")
                    adLoadListener?.onAdLoadError(error.toString())
                }

                override fun onAdLoaded(ad: MaxAd?) {
                    Timber.d("onAdLoaded placementId:$placementId, this, ${this@AppLovinMaxBannerAd}, ad:$ad")
                    adLoadListener?.onAdLoaded()
                }
            })
            Timber.d("autoRefresh:$autoRefresh")
            // When autoRefresh is left at its default of false, the view is told not to refresh
            // before the first request goes out.
            if(!autoRefresh){
                adView?.setExtraParameter("allow_pause_auto_refresh_immediately", "true")
                adView?.stopAutoRefresh()
            }
            adView?.loadAd()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun showAd(container: ViewGroup) {
        adView?.let {
            (it.parent as? ViewGroup)?.removeAllViews()
            container.addView(it)
        }
    }

    fun stopAutoRefresh(){
        adView?.let {
            Timber.d("Stop banner refresh")
            it.setExtraParameter("allow_pause_auto_refresh_immediately", "true")
            it.stopAutoRefresh()
        }
    }

}
