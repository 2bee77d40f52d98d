/*
 * Preloads ads for a MainActivity in stages from one coroutine, only when ads are enabled.
 * Removal, mini-player banner and splash ads load at once, the download ad after 5 s, the exit
 * interstitial after 10 s and the discover interstitial after 15 s. Delays run on the IO
 * dispatcher, and each helper call switches to the main thread.
 */
package cc.elrotia.app

import cc.elrotia.app.advertisement.loader.AdDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * 预加载广告
 */
fun startPreloadAds(activity: MainActivity, lifecycleScope: CoroutineScope, adsEnabled: Boolean) {
    if (adsEnabled) {
        // 1.初启预加载广告
        lifecycleScope.launch(Dispatchers.IO) {
            // 1.1.开屏广告即时预加载
            withContext(Dispatchers.Main) {
                Timber.d("Preload splash AD")
                activity.removeAdHelper.preloadAd(activity)
                activity.removeAdHelper.loadAd()
                activity.initMiniPlayerBannerAd()
                activity.splashAdHelper.preloadAd(activity)
            }
            // Each stage's wait adds to the one before it, so the later ads start 5, 10 and 15 s
            // after the first batch.
            delay(5000)
            // 1.2.下载广告延迟5s预加载
            withContext(Dispatchers.Main) {
                Timber.d("Preload download AD")
                activity.downloadAdHelper.preloadAd(activity)
            }
            delay(5000)
            // 1.3.退出广告延迟10s预加载
            withContext(Dispatchers.Main) {
                Timber.d("Preload exit AD")
                activity.appExitAdHelper.apply {
                    // adConfig is replaced on every run, so a null result here also clears any
                    // earlier config before the checks below.
                    adConfig = remoteConfigRepository.getAdConfig(AdDispatcher.Placement.MAX_APP_EXIT_INTERSTITIAL.value)
                    Timber.d("adConfig placementId:${adConfig?.placementId}, displayCountLimit:${adConfig?.displayCountLimit}")
                    adConfig?.let {
                        // The limit is overwritten only when a remote config sets one (0 means unset).
                        if (it.displayCountLimit != 0) displayCountLimit = it.displayCountLimit
                    }
                    if (adConfig == null) {
                        Timber.d("RemoteConfig is empty, return")
                    } else {
                        if (!remoteConfigRepository.isADEnabled()) {
                            Timber.d("Cloud AD switch is disable.")
                        } else {
                            // The exit ad manager is created only when both a remote config and
                            // the cloud ad switch are present.
                            initAdManager(adDispatcher, AdDispatcher.Placement.MAX_APP_EXIT_INTERSTITIAL)
                            adManager?.setActivity(activity)
                            adManager?.apply {
                                // Loading is skipped if an exit ad is already ready.
                                if (!isAdReady()) {
                                    loadAds()
                                }
                            }
                        }
                    }
                }
            }
            // 1.4.发现页广告延迟15s预加载
            delay(5000)
            withContext(Dispatchers.Main) {
                Timber.d("Preload discover AD")
                activity.interstitialAdHelper.preloadAd(activity)
            }
        }

    }
}
