package cc.elrotia.app.advertisement

import android.app.Activity
import androidx.core.content.edit
import cc.elrotia.app.advertisement.loader.AdDispatcher
import cc.elrotia.app.repository.FirebaseRemoteConfigRepository
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.util.isSameDay
import java.util.concurrent.TimeUnit
import timber.log.Timber

class FullPlayerInterstitialAdHelper(
    private val adDispatcher: AdDispatcher,
    private val remoteConfigRepository: FirebaseRemoteConfigRepository,
    private val repoSharedPref: SharedPreferencesRepository
) : BaseAdHelper() {

    /**
     * Built-in defaults of one minute (60,000 ms) between displays and at most ten displays per
     * day.
     */
    private var displayIntervalTime = TimeUnit.MINUTES.toMillis(1)

    private var displayCountLimit = 10

    /**
     * Reads the placement's remote limits and, with a config and the cloud switch on, loads an ad
     * for this activity.
     */
    fun init(activity: Activity) {
        val placement = AdDispatcher.Placement.MAX_FULL_PLAYER_INTERSTITIAL
        adConfig = remoteConfigRepository.getAdConfig(placement.value)

        Timber.d(
            "adConfig placementId:${adConfig?.placementId}, intervalTime:${adConfig?.intervalTime}, " +
                    "displayCountLimit:${adConfig?.displayCountLimit}"
        )

        adConfig?.let {
            // A remote value of 0 means unset, so the defaults stay.
            if (it.intervalTime != 0) {
                displayIntervalTime = TimeUnit.MINUTES.toMillis(it.intervalTime.toLong())
            }
            if (it.displayCountLimit != 0) {
                displayCountLimit = it.displayCountLimit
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
        adManager?.apply {
            if (!isAdReady()) loadAds()
        }
    }

    /**
     * The cloud switch is on, ads are not removed, today's count is below the limit and the
     * interval since the last display has passed. A count from an earlier day is stored back as
     * zero.
     */
    fun isAdMatchCondition(): Boolean {
        if (!remoteConfigRepository.isADEnabled()) {
            Timber.d("Cloud AD switch is disable.")
            return false
        }
        if (isPremium(repoSharedPref)) {
            Timber.d("Current is remove ad status")
            return false
        }
        var currentDisplayCount = repoSharedPref.getPlayerInterstitialAdDisplayCount()
        val lastDisplayTime = repoSharedPref.pref.getLong("PLAYER_INTERSTITIAL_AD_AD_DISPLAY_TIME", 0L)
        if (!isSameDay(System.currentTimeMillis(), lastDisplayTime)) {
            repoSharedPref.pref.edit { putInt("PLAYER_INTERSTITIAL_AD_DISPLAY_COUNT_TODAY", 0) }
            currentDisplayCount = 0
        }
        val intervalTime = System.currentTimeMillis() - lastDisplayTime
        val belowDisplayLimit = currentDisplayCount < displayCountLimit
        val passDisplayIntervalTime = intervalTime >= displayIntervalTime
        Timber.d("belowDisplayLimit:$belowDisplayLimit, passDisplayIntervalTime:$passDisplayIntervalTime")
        return belowDisplayLimit && passDisplayIntervalTime
    }
}
