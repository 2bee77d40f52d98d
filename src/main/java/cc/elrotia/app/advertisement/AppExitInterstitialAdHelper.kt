/*
 * Decides whether an interstitial ad may be shown on app exit, and uses the adManager inherited
 * from BaseAdHelper to preload and show it. allowAd combines the remote-config switch, the
 * isPremium check and a per-day display counter kept in shared preferences.
 */
package cc.elrotia.app.advertisement

import cc.elrotia.app.advertisement.loader.AdDispatcher
import cc.elrotia.app.advertisement.loader.BaseInterstitialAd
import cc.elrotia.app.repository.FirebaseRemoteConfigRepository
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.util.isSameDay
import timber.log.Timber

/**
 * Display an interstitial ad before user exit the app.
 *
 * @property adDispatcher interstitial ad dispatcher.
 */
class AppExitInterstitialAdHelper(
    val adDispatcher: AdDispatcher,
    val remoteConfigRepository: FirebaseRemoteConfigRepository,
    private val repoSharedPref: SharedPreferencesRepository
) : BaseAdHelper() {

    /**
     * Maximum displays per day; allowAd permits a display only while today's count is strictly
     * below it.
     */
    var displayCountLimit: Int = 10

    /**
     * Interstitial ad display criteria
     * - Cloud AD switch is enabled.
     * - VIP: not display interstitial ad
     * - Interstitial ad display count for today is not exceed limit value.
     */
    fun allowAd(): Boolean {
        return if (remoteConfigRepository.isADEnabled()) {
            if (isPremium(repoSharedPref)) {
                Timber.d("Current is remove ad status")
                false
            } else {
                val todayDisplayAdCount =
                    repoSharedPref.pref.getInt(
                        "APP_EXIT_INTERSTITIAL_AD_DISPLAY_COUNT_TODAY", 0
                    )
                val lastDisplayAdTime =
                    repoSharedPref.pref.getLong(
                        "APP_EXIT_INTERSTITIAL_AD_DISPLAY_TIME", 0L
                    )
                // A last display time that is not on today's date counts as a new day, including
                // the 0 default when no time was stored.
                val needDefaultValue = !isSameDay(System.currentTimeMillis(), lastDisplayAdTime)

                // On a new day the counter is reset to 0: a count of 10 from yesterday with limit
                // 10 becomes 0 and is allowed, while 10 recorded today is blocked.
                val displayCountSafeValue = if (needDefaultValue) {
                    repoSharedPref.pref.edit()
                        .putInt("APP_EXIT_INTERSTITIAL_AD_DISPLAY_COUNT_TODAY", 0)
                        .apply()
                    0
                } else {
                    todayDisplayAdCount
                }

                // not exceed display count limit
                val belowDisplayLimit = displayCountSafeValue < displayCountLimit
                Timber.d("belowDisplayLimit:$belowDisplayLimit")
                if (!belowDisplayLimit) {
                    Timber.d("Over display count limit per day")
                }
                belowDisplayLimit
            }
        } else {
            Timber.d("Cloud AD switch is disable.")
            false
        }
    }

    fun isReady(): Boolean {
        val isReady = adManager?.isAdReady() ?: false
        Timber.d("app exit isReady:$isReady")
        return isReady
    }

    fun loadAds() {
        adManager?.apply {
            // Skips the request when an ad is already ready, so repeated calls do not stack loads.
            if (!isAdReady()) {
                loadAds()
            }
        }
    }

    fun show() {
        // A null adManager gives null, which fails the type check. Inside run, show() is the
        // cached ad's own show, and return leaves this method.
        adManager?.getCachedAd().run {
            if (this is BaseInterstitialAd && isAdValid()) {
                show()
                return
            }
        }
        adManager?.loadAds()
    }
}
