/*
 * Decides whether the app-exit interstitial may load and show, driving the ad manager inherited
 * from BaseAdHelper. preloadAd must run first: it reads the placement's remote config, creates the
 * manager, binds the activity, then loads only if allowAd passes. allowAd checks the remote ad
 * switch and a per-day count kept in shared preferences. showAd plays a cached valid interstitial
 * or else requests a new load.
 */
package cc.elrotia.app.advertisement.loader

import ads.BaseAdHelper
import android.app.Activity
import preferences.PreferencesHelper
import repository.RemoteConfigRepository
import repository.SharedPrefRepository
import timber.log.Timber
import util.TimeUtils

class AppExitInterstitialAdHelper(
    private val adDispatcher: AdDispatcher,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val repoSharedPref: SharedPrefRepository
) : BaseAdHelper() {

    // App退出全屏插屏广告每天最多填充次数
    private var displayCountLimit: Int = 10

    private fun initConfig() {
        adConfig =
            remoteConfigRepository.getAdConfig(AdDispatcher.Placement.MAX_APP_EXIT_INTERSTITIAL.value)
        Timber.d("adConfig placementId:${adConfig?.placementId}, displayCountLimit:${adConfig?.maxDisplayCount}")

        adConfig?.apply {
            displayCountLimit = maxDisplayCount
        }
    }

    /**
     * 返回广告是否可以加载
     */
    override fun allowAd(): Boolean {
        if (!remoteConfigRepository.isAdEnabled()) {
            Timber.d("Cloud AD switch is disable.")
            return false
        }

        // 当天显示次数
        var todayDisplayCount =
            repoSharedPref.sharedPreferences.getInt("APP_EXIT_INTERSTITIAL_AD_DISPLAY_COUNT_TODAY", 0)
        // 最后一次显示时间
        val lastDisplayTime =
            repoSharedPref.sharedPreferences.getLong("APP_EXIT_INTERSTITIAL_AD_DISPLAY_TIME", 0L)
        // 是否跨天
        if (!TimeUtils.isSameDay(System.currentTimeMillis(), lastDisplayTime)) {
            // The stored last-display time is not today, so the count is reset and written back: a
            // count of 10 from yesterday becomes 0 here.
            todayDisplayCount = 0
            // 跨天了，清空记录
            PreferencesHelper.putInt(
                repoSharedPref.sharedPreferences,
                "APP_EXIT_INTERSTITIAL_AD_DISPLAY_COUNT_TODAY",
                todayDisplayCount
            )
        }
        // With the default limit 10, counts 0 through 9 allow the ad and 10 or more block it.
        val belowDisplayLimit = todayDisplayCount < displayCountLimit

        Timber.d("belowDisplayLimit:$belowDisplayLimit")
        if (!belowDisplayLimit) {
            Timber.d("Over display count limit per day")
        }
        return belowDisplayLimit
    }

    fun isAdReady(): Boolean {
        if (!allowAd()) {
            Timber.d("allowAd false, return.")
            return false
        }
        val isReady = adManager?.isAdReady() ?: false
        Timber.d("splash isReady:$isReady")
        return isReady
    }

    override fun loadAd() {
        adManager?.apply {
            // Inside apply this resolves to the manager's own isAdReady, so allowAd is not checked
            // again here; a load starts only when the manager has nothing ready.
            if (!isAdReady()) {
                loadAds()
            }
        }
    }

    fun preloadAd(activity: Activity) {
        initConfig()
        // Without config the manager is not initialised here, so nothing is loaded.
        if (adConfig == null) {
            Timber.d("RemoteConfig is empty, return")
            return
        }

        initAdManager(adDispatcher, AdDispatcher.Placement.MAX_APP_EXIT_INTERSTITIAL)

        adManager?.setActivity(activity)

        if (!allowAd()) return

        loadAd()
    }

    fun showAd() {
        // getCachedAd may return null; run still executes, the type check fails, and control falls
        // through to a fresh load.
        adManager?.getCachedAd().run {
            if (this is BaseInterstitialAd && isAdValid()) {
                show()
                return
            }
        }
        adManager?.loadAds()
    }
}
