/*
 * Wraps one native-ad request to the Mintegral SDK behind the BaseAd interface. load() builds a
 * new MBNativeHandler whose listener forwards clicks, load errors, loads and impressions to
 * adLoadListener and stores the returned campaigns in campaignList. isAdValid() and getSourceAd()
 * both read that list, so they mean something only after onAdLoaded has run. destroy() empties the
 * list and detaches the listener, so later SDK callbacks no longer reach this object.
 */
package cc.elrotia.app.advertisement.loader

import android.content.Context
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.Frame
import com.mbridge.msdk.out.MBNativeHandler
import com.mbridge.msdk.out.NativeListener
import timber.log.Timber

class MintegralNativeAd(
    private val placementId: String,
    private val unitId: String
) : BaseAd() {
    var mNativeHandle: MBNativeHandler? = null

    /**
     * Holds the campaigns from the latest onAdLoaded; a non-empty list is the only thing isAdValid
     * checks, and getSourceAd hands out this same list object.
     */
    private var campaignList = mutableListOf<Campaign>()

    override fun destroy() {
        super.destroy()
        campaignList.clear()
        // The listener is removed before the handler reference is dropped, so a late callback
        // cannot refill campaignList after destroy.
        mNativeHandle?.setAdListener(null)
        mNativeHandle = null
    }

    override fun getSourceAd(): Any = campaignList

    override fun isAdValid(): Boolean = campaignList.isNotEmpty()

    override fun load(context: Context) {
        val properties = MBNativeHandler.getNativeProperties(placementId, unitId)
        properties["ad_num"] = mAdNum
        mNativeHandle = null
        mNativeHandle = MBNativeHandler(properties, context).apply {
            setAdListener(object : NativeListener.NativeAdListener {
                override fun onAdClick(campaign: Campaign) {
                    Timber.d("Native ad, onAdClick")
                    adLoadListener?.onAdClicked()
                }

                override fun onAdLoadError(message: String) {
                    Timber.d("Native ad, onAdLoadError msg:$message")
                    adLoadListener?.onAdLoadError(message)
                    // After an error the listener is detached from this handler, so it delivers no
                    // further callbacks for this request.
                    this@apply.setAdListener(null)
                }

                override fun onAdLoaded(campaigns: MutableList<Campaign>, template: Int) {
                    Timber.d("Native ad, onAdLoaded template:$template")
                    // The list is cleared first, so an empty result leaves isAdValid false even
                    // though onAdLoaded is still reported below; callers must check isAdValid
                    // before showing.
                    campaignList.clear()
                    if (campaigns.isNotEmpty()) {
                        Timber.d("Native ad, onAdLoaded campaigns size:${campaigns.size}")
                        // The SDK's own list object is assigned rather than copied into the
                        // existing list.
                        campaignList = campaigns
                    }
                    adLoadListener?.onAdLoaded()
                }

                override fun onLoggingImpression(adSourceType: Int) {
                    Timber.d("Native ad, onLoggingImpression")
                    adLoadListener?.onAdImpression()
                }

                override fun onAdFramesLoaded(frames: List<Frame>) {

                }
            })
        }
        mNativeHandle?.load()
    }
}
