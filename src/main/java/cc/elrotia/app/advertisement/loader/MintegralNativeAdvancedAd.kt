/*
 * Wraps a Mintegral native-advanced handler behind BaseAd. Each load builds a new handler sized to
 * the screen width at 16:9, configures its close button, muting and looping, attaches a listener
 * that forwards to adLoadListener, and starts loading. Validity only means a handler exists, and
 * getSourceAd hands that handler to the caller. destroy releases and drops it.
 */
package cc.elrotia.app.advertisement.loader

import android.app.Activity
import android.content.Context
import android.content.res.Resources

import com.mbridge.msdk.out.MBMultiStateEnum
import com.mbridge.msdk.out.MBNativeAdvancedHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.NativeAdvancedAdListener

import timber.log.Timber

class MintegralNativeAdvancedAd(
    private val placementId: String,
    private val unitId: String
) : BaseAd() {
    /**
     * Replaced on every successful construction in load. It is null before the first load and
     * after destroy.
     */
    var mbNativeAdvancedHandler: MBNativeAdvancedHandler? = null

    override fun destroy() {
        super.destroy()
        mbNativeAdvancedHandler?.release()
        mbNativeAdvancedHandler?.setAdListener(null)
        // Nulling the field makes isAdValid false and getSourceAd return null from then on.
        mbNativeAdvancedHandler = null
    }

    /**
     * Returns the live handler, so it is null exactly when isAdValid is false.
     */
    override fun getSourceAd(): Any? {
        return mbNativeAdvancedHandler
    }

    /**
     * True as soon as load has built a handler, even before any load callback and even after a
     * load failure.
     */
    override fun isAdValid(): Boolean {
        return mbNativeAdvancedHandler != null
    }

    // The ad view spans the screen's width, at a 16:9 height.
    private fun getViewWidth() = Resources.getSystem().displayMetrics.widthPixels

    /**
     * Integer math truncates the result: a 1080-pixel width gives 1080*9/16 = 607 pixels.
     */
    private fun getViewHeight() = getViewWidth() * 9 / 16

    override fun load(pContext: Context) {
        try {
            // The cast requires an Activity. Any other Context throws before assignment, leaving
            // the field unchanged, and the exception is caught below.
            mbNativeAdvancedHandler = MBNativeAdvancedHandler(pContext as Activity, placementId, unitId)
            mbNativeAdvancedHandler?.setNativeViewSize(getViewWidth(), getViewHeight())
            mbNativeAdvancedHandler?.setCloseButtonState(MBMultiStateEnum.negative) // 关闭按钮
            mbNativeAdvancedHandler?.setPlayMuteState(1) // 视频播放前是否静音
            mbNativeAdvancedHandler?.autoLoopPlay(3) // 自动循环播放视频次数
            mbNativeAdvancedHandler?.setAdListener(object : NativeAdvancedAdListener {
                override fun onLoadSuccessed(campaignEx: MBridgeIds) {
                    Timber.d("Native Advanced, onLoadSuccessed")
                    adLoadListener?.onAdLoaded()
                }
                override fun onLoadFailed(campaignEx: MBridgeIds, msg: String) {
                    Timber.d("Native Advanced, onLoadFailed")
                    adLoadListener?.onAdLoadError(msg)
                    // Detaching stops further callbacks from this handler. The handler stays set,
                    // so isAdValid still returns true.
                    mbNativeAdvancedHandler?.setAdListener(null)
                }
                override fun onLogImpression(campaignEx: MBridgeIds) {
                    Timber.d("Native Advanced, onLogImpression")
                    adLoadListener?.onAdImpression()
                }
                override fun onClick(campaignEx: MBridgeIds) {
                    Timber.d("Native Advanced, onClick")
                    adLoadListener?.onAdClicked()
                }
                override fun onLeaveApp(campaignEx: MBridgeIds) {
                    Timber.d("Native Advanced, onLeaveApp")
                }
                override fun showFullScreen(campaignEx: MBridgeIds) {
                    Timber.d("Native Advanced, showFullScreen")
                }
                override fun closeFullScreen(campaignEx: MBridgeIds) {
                    Timber.d("Native Advanced, closeFullScreen")
                }
                override fun onClose(campaignEx: MBridgeIds) {
                    Timber.d("Native Advanced, onClose")
                }
            })
            mbNativeAdvancedHandler?.load()
        } catch (e: Exception) {
            // The exception is logged and not rethrown, and adLoadListener receives no error
            // callback for it.
            Timber.e(e.toString())
            e.printStackTrace()
        }
    }
}
