/*
 * Decides whether a splash interstitial may appear and prepares it. preloadAd resolves a config,
 * remote or built-in, and copies its daily limit. Only when allowAd passes does it create the ad
 * manager, bind the activity and start a load. allowAd needs the cloud switch on and no premium
 * state, then compares today's display count from shared preferences with the limit. isAdReady
 * checks allowAd again before asking the manager, so a loaded ad is reported as not ready once the
 * day's limit is reached.
 */
package cc.elrotia.app.advertisement

import android.app.Activity
import androidx.core.content.edit
import cc.elrotia.app.advertisement.loader.AdDispatcher
import cc.elrotia.app.repository.FirebaseRemoteConfigRepository
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.util.isSameDay
import timber.log.Timber

class SplashAdHelper(
    private val adDispatcher: AdDispatcher,
    private val remoteConfigRepository: FirebaseRemoteConfigRepository,
    private val repoSharedPref: SharedPreferencesRepository
) : BaseAdHelper() {

    private var displayCountLimit = 10

    fun allowAd(): Boolean {
        if (remoteConfigRepository.isADEnabled()) {
            if (isPremium(repoSharedPref)) {
                Timber.d("Current is remove ad status")
                return false
            }

            var currentDisplayCount =
                repoSharedPref.pref.getInt("SPLASH_AD_DISPLAY_COUNT_TODAY", 0)

            val lastTime =
                repoSharedPref.pref.getLong("SPLASH_AD_DISPLAY_TIME", 0L)

            // Reset the daily counter when the last display was on another day
            if (!isSameDay(System.currentTimeMillis(), lastTime)) {
                repoSharedPref.pref.edit { putInt("SPLASH_AD_DISPLAY_COUNT_TODAY", 0) }
                currentDisplayCount = 0
            }

            // This value is only logged; no time-interval rule applies to this placement.
            val intervalTime = System.currentTimeMillis() - lastTime
            Timber.d("currentDisplayCount:$currentDisplayCount, intervalTime:$intervalTime")

            // With the built-in limit of 5, a stored count of 4 allows the ad and a count of 5
            // blocks it.
            val belowDisplayLimit = currentDisplayCount < displayCountLimit
            Timber.d("belowDisplayLimit:$belowDisplayLimit")

            if (!belowDisplayLimit) {
                Timber.d("Over display count limit per day")
            }

            return belowDisplayLimit
        } else {
            Timber.d("Cloud AD switch is disable.")
        }
        return false
    }

    fun isAdReady(): Boolean {
        if (!allowAd()) {
            Timber.d("allowAd false, return.")
            return false
        }
        // Reports false while no ad manager exists, that is, before a successful preloadAd.
        val isReady = adManager?.isAdReady() ?: false
        Timber.d("splash isReady:$isReady")
        return isReady
    }

    fun loadAd() {
        if (!remoteConfigRepository.isADEnabled()) {
            Timber.d("Cloud AD switch is disable.")
            return
        }

        // Does nothing while adManager is null, and skips loading when an ad is already ready.
        adManager?.run {
            if (!isAdReady()) {
                loadAds()
            } else {
                Timber.d("Has ad ready.")
            }
        }

    }

    /**
     * Without a remote config, a built-in one with a limit of 5 is used, so adConfig is never null
     * past this point. A set limit (not 0) is copied before allowAd runs; otherwise the default of
     * 10 would apply.
     */
    fun preloadAd(activity: Activity) {
        adConfig =
            remoteConfigRepository.getAdConfig(AdDispatcher.Placement.MAX_SPLASH_INTERSTITIAL.value)
        Timber.d("adConfig placementId:" + adConfig?.placementId + ", displayCountLimit:" + adConfig?.displayCountLimit)

        // Fall back to a built-in config when remote config has none
        if (adConfig == null) {
            adConfig = AdConfig(
                placementId = AdDispatcher.Placement.MAX_SPLASH_INTERSTITIAL.value,
                unitId = "YOUR_MAX_AD_UNIT_ID",
                displayCountLimit = 5
            )
        }

        adConfig?.run {
            if (this.displayCountLimit != 0) this@SplashAdHelper.displayCountLimit = this.displayCountLimit
        }

        if (adConfig == null) {
            Timber.d("RemoteConfig is empty, return")
            return
        }

        // When ads are not allowed, no ad manager is created, so later loadAd and isAdReady calls
        // find none until preloadAd succeeds.
        if (!allowAd()) {
            return
        }

        initAdManager(adDispatcher, AdDispatcher.Placement.MAX_SPLASH_INTERSTITIAL)
        adManager?.setActivity(activity)
        // loadAd checks the cloud switch again before loading.
        loadAd()

    }
}
