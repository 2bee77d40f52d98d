/*
 * Common base for placement-specific ad helpers: it builds an AdManager from the current adConfig
 * and relays the manager's events to an optional OnAdStatusListener. It also decides the
 * time-limited "remove ad" state that subclasses consult before showing ads.
 */
package cc.elrotia.app.advertisement

import cc.elrotia.app.advertisement.loader.AdDispatcher
import cc.elrotia.app.advertisement.loader.AdManager
import cc.elrotia.app.repository.SharedPreferencesRepository
import java.util.concurrent.TimeUnit
import timber.log.Timber

abstract class BaseAdHelper {
    var adConfig: AdConfig? = null
    var adManager: AdManager? = null
    var mListener: OnAdStatusListener? = null
    /**
     * Subclasses must assign adConfig before calling this, because the config is passed to the
     * dispatcher when the manager is created; events arriving while mListener is null are dropped.
     */
    fun initAdManager(adDispatcher: AdDispatcher, placement: AdDispatcher.Placement) {
        adManager = adDispatcher.getAdManager(placement, adConfig)

        adManager?.setManagerListener(object : AdManager.AdManagerListener {
            override fun onAdClick() {
                mListener?.onAdClicked()
            }

            override fun onAdClosed() {
                mListener?.onAdClosed()
            }

            override fun onAdImpression() {
                mListener?.onAdImpression()
            }

            override fun onAdLoadFail(errorMsg: String) {
                mListener?.onAdLoadFail(errorMsg)
            }

            override fun onAdLoaded() {
                mListener?.onAdLoaded()
            }

            override fun onAdShowFail(errorMsg: String) {
                mListener?.onAdShowFail(errorMsg)
            }
        })
    }

    /**
     * If the remove ad feature is disabled, the ads of all placements will be displayed.
     * Otherwise ads are removed while the unlock interval has not passed.
     */
    fun isPremium(repoSharedPref: SharedPreferencesRepository): Boolean {
        if (!repoSharedPref.removeAdEnabled) {
            Timber.d("Remove ad feature is disabled")
            return false
        }

        // A missing unlock time of 0 makes the gap the whole epoch time, so premium is false; the
        // interval is stored in minutes and defaults to 2.
        val removeAdUnlockedTimeStamp = repoSharedPref.pref.getLong("REMOVE_AD_UNLOCK_TIME", 0L)
        val currentInterval = repoSharedPref.pref.getLong("REMOVE_AD_INTERVAL_TIME", 2L)
        val milliseconds = TimeUnit.MINUTES.toMillis(currentInterval)
        Timber.d("Current time gap:" + (System.currentTimeMillis() - removeAdUnlockedTimeStamp))
        // Example: interval 5 and unlock 3 minutes ago gives 180,000 < 300,000, so premium; at 6
        // minutes it is not.
        val isPremium =  (System.currentTimeMillis() - removeAdUnlockedTimeStamp) < milliseconds
        if (!isPremium) {
            Timber.d("Over remove ad interval time")
        }
        return isPremium
    }
}
