/*
 * Loads one AppLovin MAX native ad and renders it into a MaxNativeAdView that the caller supplies.
 * load discards any earlier ad and loader, creates a new loader bound to the placement, and
 * forwards load, failure and click events to adLoadListener. The loaded MaxAd stays in nativeAd
 * until the next load or destroy, and showAd renders it through the same loader.
 */
package cc.elrotia.app.advertisement.loader

import android.content.Context
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import timber.log.Timber

/**
 * Keeps one loader at a time and holds only the most recently loaded ad.
 */
class AppLovinMaxNativeAd(private val placementId: String, private val unitId: String) : BaseAd() {

    private var nativeAdLoader: MaxNativeAdLoader? = null
    private var nativeAd: MaxAd? = null

    override fun destroy() {
        super.destroy()
        // The ad is released through its loader before the loader itself is destroyed.
        nativeAd?.let {
            nativeAdLoader?.destroy(it)
        }
        nativeAdLoader?.destroy()
        nativeAdLoader?.setNativeAdListener(null)
    }

    override fun getSourceAd(): Any? {
        return nativeAd
    }

    override fun isAdValid(): Boolean {
        // Returns false only when a held ad reports isExpired, and true otherwise.
        val result = nativeAd?.nativeAd?.isExpired ?: false
        return !result
    }

    override fun load(context: Context) {
        try {

            // Tears down the previous ad and loader so that at most one of each is alive; the
            // listener is detached before destroy so the old loader sends no more events.
            nativeAd?.let { nativeAdLoader?.destroy(it) }
            nativeAd = null
            nativeAdLoader?.setNativeAdListener(null)
            nativeAdLoader?.destroy()
            nativeAdLoader = MaxNativeAdLoader(unitId, context)
            nativeAdLoader?.setPlacement(placementId)
            nativeAdLoader?.setNativeAdListener(object : MaxNativeAdListener() {
                override fun onNativeAdClicked(ad: MaxAd) {
                    Timber.d("onAdClicked")
                    adLoadListener?.onAdClicked()
                }

                override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                    Timber.d("onAdLoadFailed placementId:$placementId, error:$error")
                    adLoadListener?.onAdLoadError(error.toString())
                }

                override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
                    // Release the previously loaded ad before keeping the new one
                    nativeAd?.let { nativeAdLoader?.destroy(it) }
                    nativeAd = ad
                    Timber.d("onAdLoaded placementId:$placementId, ad:$nativeAd")
                    adLoadListener?.onAdLoaded()
                }

                override fun onNativeAdExpired(ad: MaxAd?) {
                    Timber.d("onNativeAdExpired")
                    // Requests a replacement with the same loader; the result arrives in
                    // onNativeAdLoaded, which releases the expired ad.
                    nativeAdLoader?.loadAd()
                }
            })
            nativeAdLoader?.loadAd()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun showAd(nativeAdLayout: ViewGroup, adView: MaxNativeAdView) {
        nativeAd?.let {
            // Renders with the loader that produced the ad, then empties the layout so that adView
            // becomes its only child.
            nativeAdLoader?.render(adView, it)
            nativeAdLayout.removeAllViews()
            nativeAdLayout.addView(adView)

        }
    }

}
