/*
 * Defines the shared state and lifecycle that each ad wrapper follows: callers set adLoadListener
 * and options such as autoRefresh, call load, check isAdValid, and finally call destroy. The
 * nested listener receives load, show, click and close events.
 */
package cc.elrotia.app.advertisement.loader

import android.content.Context

abstract class BaseAd {

    var adLoadListener: IBaseAdLoadListener? = null
    var autoRefresh : Boolean = false
    var isAdLoading: Boolean = false
        private set

    fun changeAutoRefresh(auto: Boolean){
        this.autoRefresh = auto
    }


    var mAdNum = 1

    fun setAdNum(num: Int) {
        mAdNum = num
    }

    open fun destroy() {}

    abstract fun isAdValid(): Boolean

    abstract fun load(context: Context)

    abstract fun getSourceAd(): Any?


    interface IBaseAdLoadListener {
        fun onAdLoaded()

        fun onAdLoadError(message: String)

        fun onAdShowError(message: String)

        fun onAdImpression()

        fun onAdClicked()

        fun onAdClosed()
    }

}
