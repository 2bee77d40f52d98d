/*
 * Handles the reward ad placement tied to removing ads. preloadAd must run first: it saves the
 * remote interval and enable flag and the remote dialog state into shared preferences. When a
 * config exists and the cloud switch is on, it also creates the ad manager and binds it to the
 * activity, but it does not load an ad. loadAd and showAd act through that manager and do nothing
 * without it.
 */
package cc.elrotia.app.advertisement

import android.app.Activity
import androidx.core.content.edit
import cc.elrotia.app.advertisement.loader.AdDispatcher
import cc.elrotia.app.advertisement.loader.BaseInterstitialAd
import cc.elrotia.app.repository.FirebaseRemoteConfigRepository
import cc.elrotia.app.repository.SharedPreferencesRepository
import timber.log.Timber
import java.util.concurrent.TimeUnit

class RemoveAdHelper(
    private val adDispatcher: AdDispatcher,
    private val remoteConfigRepository: FirebaseRemoteConfigRepository,
    private val repoSharedPref: SharedPreferencesRepository
) : BaseAdHelper() {

    /**
     * Starts true and changes only when a remote config supplies its enable value.
     */
    private var adEnable = true
    private val adIntervalTime = TimeUnit.MINUTES.toMillis(2 * 60)

    fun loadAd() {
        if (!remoteConfigRepository.isADEnabled()) {
            Timber.d("Cloud AD switch is disable.")
            return
        }
        if (!adEnable) {
            Timber.d("Remove AD feature is disable.")
            return
        }
        adManager?.run {
            if (!isAdReady()) {
                loadAds()
            }
        }
    }

    fun preloadAd(activity: Activity) {
        adConfig = remoteConfigRepository.getAdConfig(
            AdDispatcher.Placement.MAX_REMOVE_AD_REWARD.value
        )

        Timber.d(
            "adConfig placementId:" + adConfig?.placementId +
                    ", intervalTime:" + adConfig?.intervalTime +
                    ", enable:" + adConfig?.enable
        )

        adConfig?.run {
            val interval = intervalTime.toLong()
            val enabled = enable
            // The interval is stored as the raw remote number, with no unit conversion.
            repoSharedPref.pref.edit { putLong("REMOVE_AD_INTERVAL_TIME", interval) }
            repoSharedPref.pref.edit { putBoolean("REMOVE_AD_ENABLED", enabled) }
            TimeUnit.HOURS.toMillis(interval)
            adEnable = enabled
        }

        // This runs before the null check below, so the dialog state is saved even when the
        // placement has no config.
        val removeAdDialogShown =
            remoteConfigRepository.instance.getBoolean("elrotia_remove_ad_dialog_state")
        repoSharedPref.pref.edit { putBoolean("REMOVE_AD_DIALOG_SHOWN", removeAdDialogShown) }

        if (adConfig == null) {
            Timber.d("RemoteConfig is empty, return")
            return
        }

        if (!remoteConfigRepository.isADEnabled()) {
            Timber.d("Cloud AD switch is disable.")
            return
        }

        initAdManager(adDispatcher, AdDispatcher.Placement.MAX_REMOVE_AD_REWARD)
        adManager?.setActivity(activity)


    }

    fun showAd() {
        val ad = adManager?.getCachedAd()
        // An ad is shown only if the cached ad is a valid BaseInterstitialAd. No cached ad, an ad
        // of another type, or an expired ad all lead to loadAds, and nothing is shown on this
        // call.
        if (ad is BaseInterstitialAd) {
            if (ad.isAdValid()) {
                ad.show()
                return
            }
        }
        adManager?.loadAds()
    }

}
