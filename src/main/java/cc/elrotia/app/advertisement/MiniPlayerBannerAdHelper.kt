/*
 * Gates and drives the mini player's banner ad. preloadAd reads the remote placement config,
 * copies its count limit and auto-refresh flag into this helper, creates the ad manager, and then
 * either stops refresh or applies the flag, depending on allowAd. allowAd reads a daily display
 * count and a last display time from shared preferences, and treats a count from another day as
 * zero. loadAd, showAd, stopAutoRefresh, clearCache and release do nothing while adManager is
 * null, and isAdReady then reports false.
 */
package cc.elrotia.app.advertisement

import android.view.ViewGroup
import androidx.core.content.edit
import cc.elrotia.app.advertisement.loader.AdDispatcher
import cc.elrotia.app.advertisement.loader.AppLovinMaxBannerAd
import cc.elrotia.app.repository.FirebaseRemoteConfigRepository
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.util.isSameDay
import timber.log.Timber

class MiniPlayerBannerAdHelper(
    private val adDispatcher: AdDispatcher,
    private val remoteConfigRepository: FirebaseRemoteConfigRepository,
    private val repoSharedPref: SharedPreferencesRepository
) : BaseAdHelper() {

    private var displayCountLimit = 10

    private var autoRefresh = false

    fun allowAd(): Boolean {
        if (!remoteConfigRepository.isADEnabled()) {
            Timber.d("Cloud AD switch is disable.")
            return false
        }
        if (isPremium(repoSharedPref)) {
            Timber.d("Current is remove ad status")
            return false
        }
        var currentDisplayCount =
            repoSharedPref.pref.getInt("MINI_PLAYER_BANNER_AD_DISPLAY_COUNT_TODAY", 0)

        val lastTime =
            repoSharedPref.pref.getLong(
                "MINI_PLAYER_BANNER_AD_DISPLAY_TIME",
                0L
            )

        // Reset the daily counter when the last display was on another day
        if (!isSameDay(System.currentTimeMillis(), lastTime)) {
            repoSharedPref.pref.edit { putInt("MINI_PLAYER_BANNER_AD_DISPLAY_COUNT_TODAY", 0) }
            currentDisplayCount = 0
        }

        Timber.d(
            "currentDisplayCount:$currentDisplayCount"
        )

        // With the default limit of 10, a stored count of 9 allows the ad and a count of 10 blocks
        // it.
        return currentDisplayCount < displayCountLimit
    }

    fun clearCache() {
        adManager?.clearCacheAd()
    }

    /**
     * Remote values replace the defaults before allowAd runs, so the limit check uses the
     * configured count; a remote limit of 0 means unset, so the default stays. Without a config,
     * this call creates no ad manager.
     */
    fun preloadAd() {
        adConfig = remoteConfigRepository.getAdConfig(
            AdDispatcher.Placement.MAX_MINI_PLAYER_BANNER.value
        )
        Timber.d(
            "adConfig placementId:" + adConfig?.placementId + ", displayCountLimit:" +
                    (adConfig?.displayCountLimit) + ", autoRefresh:" + adConfig?.autoRefresh
        )

        adConfig?.run {
            if (this.displayCountLimit != 0) this@MiniPlayerBannerAdHelper.displayCountLimit = this.displayCountLimit
            // Unlike the limit, the flag is copied as is, so a remote false turns auto-refresh
            // off.
            this@MiniPlayerBannerAdHelper.autoRefresh = this.autoRefresh
        }

        if (adConfig == null) {
            Timber.d("RemoteConfig is empty, return")
            return
        }

        initAdManager(adDispatcher, AdDispatcher.Placement.MAX_MINI_PLAYER_BANNER)

        // This check runs after initAdManager so that stopAutoRefresh can reach the cached banner
        // when ads are not allowed.
        if (!allowAd()) {
            stopAutoRefresh()
            return
        }

        adManager?.setAutoRefresh(autoRefresh)
    }

    fun release() {
        adManager?.release()
    }

    fun isAdReady(): Boolean {
        // Reports false while no ad manager exists.
        val isReady = adManager?.isAdReady() ?: false
        Timber.d("mini player banner isReady:$isReady")
        return isReady
    }

    fun loadAd() {
        adManager?.apply {
            if (!isAdReady()) {
                loadAds()
            }
        }
    }

    fun showAd(viewGroup: ViewGroup) {
        // A non-null cached ad of another type makes this cast throw a ClassCastException, while
        // null passes through and nothing happens.
        val ad = adManager?.getCachedAd() as AppLovinMaxBannerAd?
        if (ad != null) {
            if (ad.isAdValid()) {
                ad.showAd(viewGroup)
            } else {
                // An invalid cached banner only triggers a reload, so nothing is shown on this
                // call and the caller must call showAd again.
                adManager?.loadAds()
            }
        }
    }

    fun stopAutoRefresh() {
        // Only a valid cached banner is told to stop, so an expired one is left as it is.
        val ad = adManager?.getCachedAd() as AppLovinMaxBannerAd?
        if (ad != null) {
            if (ad.isAdValid()) {
                ad.stopAutoRefresh()
            }
        }
    }
}
