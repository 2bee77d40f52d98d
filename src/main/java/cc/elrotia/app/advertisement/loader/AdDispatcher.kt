/*
 * Builds and caches one AdManager per ad placement, each set up with a single ad source whose ids
 * come from an optional AdConfig. Callers ask getAdManager for a placement. The first call creates
 * the manager, and every later call for that placement returns the same instance, whatever config
 * it passes. The returned manager then does the loading and caching of the ad.
 */
package cc.elrotia.app.advertisement.loader

import android.content.Context
import cc.elrotia.app.advertisement.AdConfig
import java.util.EnumMap
import timber.log.Timber

class AdDispatcher(val appContext: Context) {

    /**
     * getAdManager branches on and caches by the constant itself; the string value is not read in
     * this class.
     */
    enum class Placement(val value: String) {
        HOME_TOP_MUSIC_NATIVE("home_top_music_native"),
        MAX_FULL_PLAYER_INTERSTITIAL("max_full_player_interstitial"),
        MAX_WEBVIEW_DOWNLOAD_INTERSTITIAL("max_download_interstitial"),
        MAX_DISCOVER_INTERSTITIAL("max_discover_interstitial"),
        MAX_SPLASH_INTERSTITIAL("max_splash_interstitial"),
        MAX_APP_EXIT_INTERSTITIAL("max_app_exit_interstitial"),
        MAX_REMOVE_AD_REWARD("max_remove_ad_reward"),
        MAX_MINI_PLAYER_BANNER("max_mini_player_banner"),
        MAX_HOME_TOP_MUSIC_NATIVE("max_home_top_music_native"),

    }
    /**
     * Cache keyed by placement; getAdManager adds an entry on the first request for a placement
     * and never replaces it.
     */
    private val adManagerList = EnumMap<Placement, AdManager>(Placement::class.java)
    fun getAdManager(placement: Placement, adConfig: AdConfig?): AdManager? {
        Timber.d("getAdManager placement: $placement")
        // A cached manager is returned as is, so the adConfig of a later call is ignored. For
        // example, a second call with new unit ids still gets the manager built with the first
        // call's ids.
        adManagerList[placement]?.let {return it}

        var adManager: AdManager? = null
        // Every Placement constant has a branch, and each branch assigns a manager, so this method
        // returns non-null despite its nullable type.
        when(placement) {
            Placement.HOME_TOP_MUSIC_NATIVE -> {
                // A null adConfig, or a null field in it, falls back to the fixed string after the
                // ?: operator.
                val adDataList = arrayListOf(
                    AdData(
                        AdManager.AdType.MINTEGRAL_NATIVE,
                        adConfig?.placementId ?: "YOUR_MINTEGRAL_PLACEMENT_ID",
                        adConfig?.unitId ?: "YOUR_MINTEGRAL_UNIT_ID"
                    )
                )
                adManager = AdManager(appContext, adDataList)
            }

            // The five interstitial placements share this branch and differ only in cache key.
            // Each still gets its own manager, built from the config passed on its first call.
            Placement.MAX_FULL_PLAYER_INTERSTITIAL,
            Placement.MAX_WEBVIEW_DOWNLOAD_INTERSTITIAL,
            Placement.MAX_DISCOVER_INTERSTITIAL,
            Placement.MAX_SPLASH_INTERSTITIAL,
            Placement.MAX_APP_EXIT_INTERSTITIAL -> {
                val adDataList = arrayListOf(
                    AdData(
                        AdManager.AdType.APPLOVIN_MAX_INTERSTITIAL,
                        adConfig?.placementId ?: "",
                        adConfig?.unitId ?: "YOUR_MAX_INTERSTITIAL_UNIT_ID"
                    )
                )
                adManager = AdManager(appContext, adDataList)
            }
            Placement.MAX_REMOVE_AD_REWARD -> {
                val adDataList = arrayListOf(
                    AdData(
                        AdManager.AdType.APPLOVIN_MAX_REWARDED,
                        adConfig?.placementId ?: "",
                        adConfig?.unitId ?: ""
                    )
                )
                adManager = AdManager(appContext, adDataList)
            }

            Placement.MAX_MINI_PLAYER_BANNER -> {
                val adDataList = arrayListOf(
                    AdData(
                        AdManager.AdType.APPLOVIN_MAX_BANNER,
                        adConfig?.placementId ?: "",
                        adConfig?.unitId ?: "YOUR_MAX_BANNER_UNIT_ID"
                    )
                )
                adManager = AdManager(appContext, adDataList)
            }

            Placement.MAX_HOME_TOP_MUSIC_NATIVE -> {
                val adDataList = arrayListOf(
                    AdData(
                        AdManager.AdType.APPLOVIN_MAX_NATIVE,
                        adConfig?.placementId ?: "",
                        adConfig?.unitId ?: "YOUR_MAX_NATIVE_UNIT_ID"
                    )
                )
                adManager = AdManager(appContext, adDataList)
            }
        }

        // The manager is stored only after it is built, so the next call for this placement
        // returns this same instance.
        adManager?.let {
            adManagerList[placement] = it
        }
        return adManager
    }

}
