/*
 * Loads an ad from a list of ad sources and keeps the loaded ad cached until it is cleared.
 * loadAds checks its guards, then load creates the ad object by reflection through typeMapping. It
 * attaches a listener that forwards ad events to the AdManagerListener and starts loading with the
 * activity or the app context. A successful load stores the ad in cacheAd, which getCachedAd and
 * isAdReady read. isLoading blocks overlapping loads until a load callback or clearCacheAd resets
 * it. Set the activity, ad count and auto refresh before calling loadAds, since load reads them at
 * that moment.
 */
package cc.elrotia.app.advertisement.loader

import android.app.Activity
import android.content.Context
import cc.elrotia.app.util.hasNetworkToDownload
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Implements CoroutineScope through delegateScope, so a launch inside the class runs under that
 * scope's job.
 */
class AdManager(val context: Context, val adDataList: ArrayList<AdData>): CoroutineScope {

    /**
     * The ad object's listener reads the listener field at callback time, so a listener set after
     * loading has started still receives later events.
     */
    interface AdManagerListener {
        fun onAdLoaded()
        fun onAdLoadFail(errorMsg: String)
        fun onAdShowFail(errorMsg: String)
        fun onAdImpression()
        fun onAdClosed()
        fun onAdClick()
    }
    enum class Error(val value: String) {
        NO_FILL("ad_no_fill"),
        TIME_OUT("load_ad_timeout"),
        NO_NETWORK("no_network")
    }
    enum class AdType(val value: String) {
        MINTEGRAL_NATIVE("mintegral_native"),
        APPLOVIN_MAX_INTERSTITIAL("applovin_max_interstitial"),
        APPLOVIN_MAX_REWARDED("applovin_max_rewarded"),
        APPLOVIN_MAX_BANNER("applovin_max_banner"),
        APPLOVIN_MAX_NATIVE("applovin_max_native")
    }
    /**
     * Held weakly so a cached manager does not keep an activity alive; once the activity is
     * collected, load falls back to context.
     */
    private var weakActivity: WeakReference<Activity>? = null

    private var cacheAd: BaseAd? = null
    /**
     * Passed to each new ad object; it defaults to 1, and 0 means setAdNum is not called on the ad
     * object.
     */
    private var adNum = 1
    var isLoading = false
    private var listener: AdManagerListener? = null
    private var autoRefresh = false

    /**
     * SupervisorJob keeps one failed child from cancelling the scope. Of the two dispatchers, the
     * later one, Main, replaces Default in the combined context.
     */
    private val delegateScope = CoroutineScope(SupervisorJob() + Dispatchers.Default + Dispatchers.Main)
    override val coroutineContext: CoroutineContext
        get() = delegateScope.coroutineContext
    /**
     * Started by loadAds; cancelled on a successful load, on reaching the end of the list, and by
     * release.
     */
    private var timeoutJob: Job? = null

    companion object {
        /**
         * Maps each AdType to the class name that is instantiated by reflection, and every AdType
         * constant has an entry. Each class needs a public constructor that takes two Strings.
         */
        val typeMapping = hashMapOf<AdType, String>(
            Pair(AdType.MINTEGRAL_NATIVE, MintegralNativeAd::class.java.name),
            Pair(AdType.APPLOVIN_MAX_INTERSTITIAL, AppLovinMaxInterstitialAd::class.java.name),
            Pair(AdType.APPLOVIN_MAX_REWARDED, AppLovinMaxRewardAd::class.java.name),
            Pair(AdType.APPLOVIN_MAX_BANNER, AppLovinMaxBannerAd::class.java.name),
            Pair(AdType.APPLOVIN_MAX_NATIVE, AppLovinMaxNativeAd::class.java.name),
        )
    }

    // Instantiates the ad class registered for the type via its (placementId, unitId) constructor
    private fun getAdObject(adData: AdData): BaseAd? {
        var adObject: BaseAd? = null
        // A missing or empty name becomes null here, and the !! below then throws a
        // NullPointerException.
        val className = typeMapping[adData.type].let {
            if (it.isNullOrEmpty()) {
                null
            }else {
                it
            }
        }
        val clazz = Class.forName(className!!)
        // getConstructor finds only public constructors and throws NoSuchMethodException when none
        // matches.
        val constructor = clazz.getConstructor(String::class.java, String::class.java)
        val obj = constructor.newInstance(adData.placementId, adData.unitId)
        // as? yields null for a class that is not a BaseAd, and load then returns without starting
        // a load.
        adObject = obj as? BaseAd
        return adObject
    }
    private fun load(adIndex: Int) {
        // Past the end of the list the load cycle stops: isLoading is cleared and the timeout is
        // cancelled.
        if (adIndex >= adDataList.size) {
            isLoading = false
            timeoutJob?.cancel()
            return
        }
        val adData = adDataList[adIndex]
        // Returning here leaves isLoading unchanged, because it is only set further down.
        val adObject = getAdObject(adData) ?: return
        adObject.adLoadListener = object: BaseAd.IBaseAdLoadListener {
            override fun onAdLoaded() {
                Timber.d("onAdLoaded, index: $adIndex, ${adDataList[adIndex]}")
                // The cache is set before the listener is notified, so an onAdLoaded handler can
                // already read getCachedAd or isAdReady.
                cacheAd = adObject
                isLoading = false
                listener?.onAdLoaded()
                timeoutJob?.cancel()
            }

            override fun onAdLoadError(message: String) {
                Timber.d("onError, index: $adIndex, ${adDataList[adIndex]}")
                // Clearing isLoading lets the next loadAds call retry from index 0; the timeout
                // job is not cancelled here.
                isLoading = false
                listener?.onAdLoadFail(message)
            }

            override fun onAdShowError(message: String) {
                isLoading = false
                listener?.onAdShowFail(message)
            }

            override fun onAdImpression() {
                listener?.onAdImpression()
            }

            override fun onAdClosed() {
                listener?.onAdClosed()
            }

            override fun onAdClicked() {
                listener?.onAdClick()
            }

        }
        // Set before the ad object's load is called, so a callback fired during that load can
        // clear it.
        isLoading = true
        if (adNum != 0) {
            adObject.setAdNum(adNum)
        }
        adObject.changeAutoRefresh(autoRefresh)

        // The activity is preferred while it is still alive; otherwise the context given to the
        // constructor is used.
        weakActivity?.get()?.let {
            adObject.load(it)
        } ?:run {
            adObject.load(context)
        }
    }

    fun setActivity(activity: Activity) {
        weakActivity = WeakReference(activity)
    }

    fun setAdNum(num: Int) {
        adNum = num
    }

    fun setAutoRefresh(auto: Boolean) {
        autoRefresh = auto
    }

    fun setManagerListener(listener: AdManagerListener?) {
        this.listener = listener
    }

    fun getCachedAd(): BaseAd? {
        return cacheAd
    }

    /**
     * Destroys the cached ad and clears isLoading, so the next loadAds starts a fresh load even if
     * one was pending.
     */
    fun clearCacheAd() {
        isLoading = false
        cacheAd?.destroy()
        cacheAd = null
    }

    /**
     * False when nothing is cached or when the cached ad reports itself invalid.
     */
    fun isAdReady(): Boolean {
        return cacheAd?.isAdValid() == true
    }

    fun loadAds() {
        Timber.d("load ads, adDataList size = ${adDataList.size}, isLoading = $isLoading")
        // The guards run in order: an ongoing load, no network, an empty list, or a still valid
        // cached ad each end the call without loading. An invalid cached ad does not block a
        // reload.
        if (isLoading) return
        if (!context.hasNetworkToDownload()) return
        if (adDataList.size <= 0) return
        if (cacheAd?.isAdValid() == true) {
            Timber.d("Has ad in cache")
            return
        }
        // Loading always starts from the first source in the list.
        load(0)

        timeoutJob?.cancel()
        // Replaces any earlier timeout job. It waits 10000 ms on delegateScope and does nothing
        // else when it finishes.
        timeoutJob = launch {
            delay(10000)
        }
    }

    /**
     * Drops the activity reference and the timeout. The cached ad and the listener are kept, and
     * clearCacheAd is what releases the ad.
     */
    fun release() {
        weakActivity = null
        timeoutJob?.cancel()
    }
}
