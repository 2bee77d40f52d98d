/*
 * Wraps a Mintegral interstitial handler behind BaseInterstitialAd and forwards the SDK's load,
 * show, click and close callbacks to adLoadListener. load saves the context and builds the handler
 * lazily through initHandler, which also registers a connectivity receiver on the application
 * context. show plays the ad only when the handler reports ready, then drops the handler so the
 * next load builds a fresh one. destroy uses the saved context to unregister the receiver and
 * detaches the listener from the handler it still holds.
 */
package cc.elrotia.app.advertisement.loader

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager

import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.videocommon.download.NetStateOnReceive

import timber.log.Timber

class MintegralInterstitialAd(
    private val placementId: String,
    private val unitId: String
) : BaseInterstitialAd() {
    /**
     * Set on every load; destroy needs it to reach the application context that the receiver was
     * registered on.
     */
    private var mContext: Context? = null
    /**
     * Null until the first load and again after each successful show, which makes the next load
     * build a new handler.
     */
    private var mMBInterstitalVideoHandler: MBNewInterstitialHandler? = null
    private var mNetStateOnReceive: NetStateOnReceive? = null

    private fun initHandler(pContext: Context) {
        try {
            // The receiver is registered only once per instance and survives handler rebuilds;
            // it is registered on the application context, which destroy unregisters it from.
            if (mNetStateOnReceive == null) {
                mNetStateOnReceive = NetStateOnReceive()
                val filter = IntentFilter()
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                pContext.applicationContext.registerReceiver(mNetStateOnReceive, filter)
            }

            // Each rebuild gets its own listener object, but all of them forward to the same
            // adLoadListener.
            mMBInterstitalVideoHandler = MBNewInterstitialHandler(pContext, placementId, unitId)
            mMBInterstitalVideoHandler?.setInterstitialVideoListener(object :
                NewInterstitialListener {

                // Only resource completion counts as loaded; the campaign-success callback below
                // is just logged.
                override fun onResourceLoadSuccess(idf: MBridgeIds) {
                    Timber.d("onResourceLoadSuccess: ${Thread.currentThread()} $idf")
                    adLoadListener?.onAdLoaded()
                }
                override fun onLoadCampaignSuccess(idf: MBridgeIds) {
                    Timber.d("onLoadCampaignSuccess: ${Thread.currentThread()} $idf")
                }

                override fun onResourceLoadFail(idf: MBridgeIds, msg: String) {
                    Timber.d("onResourceLoadFail errorMsg: $msg $idf")
                    adLoadListener?.onAdLoadError(msg)
                }

                override fun onVideoComplete(idf: MBridgeIds) {
                }

                override fun onAdShow(idf: MBridgeIds) {
                    Timber.d("onAdShow: $idf")
                    adLoadListener?.onAdImpression()
                }

                override fun onEndcardShow(idf: MBridgeIds) {
                }

                override fun onAdClose(idf: MBridgeIds, proReward: RewardInfo) {
                    Timber.d("onAdClose, isCompleteView：${proReward.isCompleteView} $idf")
                    adLoadListener?.onAdClosed()
                }

                override fun onShowFail(idf: MBridgeIds, errorMsg: String) {
                    Timber.d("onShowFail: $errorMsg $idf")
                    adLoadListener?.onAdShowError(errorMsg)
                }

                override fun onAdClicked(idf: MBridgeIds) {
                    Timber.d("onAdClicked: $idf")
                    adLoadListener?.onAdClicked()
                }

                override fun onAdCloseWithNIReward(ids: MBridgeIds, rewardInfo: RewardInfo) {
                }
            })
        } catch (error: Exception) { error.printStackTrace() }
    }

    override fun destroy() {
        super.destroy()
        if (mNetStateOnReceive != null) {
            mContext?.applicationContext?.unregisterReceiver(mNetStateOnReceive)
        }
        // Cleared so that a later initHandler call registers a new receiver instead of skipping
        // registration.
        mNetStateOnReceive = null
        mMBInterstitalVideoHandler?.setInterstitialVideoListener(null)
    }

    /**
     * No SDK object is exposed for this ad type.
     */
    override fun getSourceAd(): Any? {
        return null
    }

    /**
     * False before the first load and after a show, because the handler is null at those times.
     */
    override fun isAdValid(): Boolean {
        return mMBInterstitalVideoHandler?.isReady ?: false
    }

    override fun load(pContext: Context) {
        mContext = pContext
        // The handler is built only when it is missing, so repeated loads before a show reuse one
        // handler and its listener. The !! cannot fail because mContext was just assigned.
        if (mMBInterstitalVideoHandler == null) initHandler(mContext!!)
        mMBInterstitalVideoHandler?.load()
    }

    override fun show(): Boolean {
        if (isAdValid()) {
            mMBInterstitalVideoHandler?.show()
            // Dropping the reference makes isAdValid false immediately. The shown handler keeps
            // its listener, so its click and close callbacks still reach adLoadListener.
            mMBInterstitalVideoHandler = null
            return true
        }
        return false
    }
}
