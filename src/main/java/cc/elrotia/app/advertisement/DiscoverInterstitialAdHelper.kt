/*
 * Prepares the interstitial ad for the discover placement from remote config. preloadAd reads the
 * placement's config, overrides the default display interval and count limit with nonzero config
 * values, and then creates the AdManager and requests a load only when config exists and the
 * remote ad switch is on.
 */
package cc.elrotia.app.advertisement

import android.app.Activity
import cc.elrotia.app.advertisement.loader.AdDispatcher
import cc.elrotia.app.repository.FirebaseRemoteConfigRepository
import cc.elrotia.app.repository.SharedPreferencesRepository
import java.util.concurrent.TimeUnit
import timber.log.Timber

class DiscoverInterstitialAdHelper(
    private val adDispatcher: AdDispatcher,
    val remoteConfigRepository: FirebaseRemoteConfigRepository,
    val repoSharedPref: SharedPreferencesRepository
) : BaseAdHelper() {

    /**
     * Milliseconds, starting at 3 minutes; a config intervalTime of 5 replaces it with 300,000.
     */
    var displayIntervalTime =
        TimeUnit.MINUTES.toMillis(3L)
    var displayCountLimit = 10

    fun preloadAd(activity: Activity) {
        val placement = AdDispatcher.Placement.MAX_DISCOVER_INTERSTITIAL
        adConfig = remoteConfigRepository.getAdConfig(placement.value)

        Timber.d(
            "adConfig placementId:${adConfig?.placementId}, intervalTime:${adConfig?.intervalTime}, " +
                    "displayCountLimit:${adConfig?.displayCountLimit}"
        )

        // Zero in either config field means "not set", so the defaults above are kept.
        if (adConfig != null) {
            if (adConfig!!.intervalTime != 0) {
                displayIntervalTime = TimeUnit.MINUTES.toMillis(adConfig!!.intervalTime.toLong())
            }

            if (adConfig!!.displayCountLimit != 0) {
                displayCountLimit = adConfig!!.displayCountLimit
            }
        }

        if (adConfig == null) {
            Timber.d("RemoteConfig is empty, return")
            return
        }

        if (!remoteConfigRepository.isADEnabled()) {
            Timber.d("Cloud AD switch is disable.")
            return
        }

        initAdManager(adDispatcher, placement)
        adManager?.setActivity(activity)
        loadAd()
    }

    fun loadAd() {
        // Does nothing before preloadAd has created a manager, and avoids a second request while a
        // cached ad is still ready.
        if (adManager != null) {
            if (adManager!!.isAdReady()) {
                // will use cache this time.
            } else {
                adManager?.loadAds()
            }
        }
    }
}
