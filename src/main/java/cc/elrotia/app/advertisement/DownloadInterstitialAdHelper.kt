/*
 * Decides when the download-placement interstitial may show, using counters kept in shared
 * preferences. addSongDownloadCount advances a first-ad counter until it reaches the configured
 * first count, then advances a per-interval download counter. allowAd reads both counters,
 * together with the remote ad switch and the premium state, to allow or refuse an ad.
 * onAdImpression records the display time and resets the interval counter to 1. preloadAd must run
 * first, since it loads the configured thresholds and creates the AdManager; until then both
 * thresholds are 1.
 */
package cc.elrotia.app.advertisement

import android.app.Activity
import cc.elrotia.app.advertisement.loader.AdDispatcher
import cc.elrotia.app.advertisement.loader.BaseInterstitialAd
import cc.elrotia.app.repository.FirebaseRemoteConfigRepository
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.util.isSameDay
import timber.log.Timber

class DownloadInterstitialAdHelper (
    private val adDispatcher: AdDispatcher,
    private val remoteConfigRepository: FirebaseRemoteConfigRepository,
    private val repoSharedPref: SharedPreferencesRepository
) : BaseAdHelper() {

    private var firstAdDisplayCount = 1
    private var displayIntervalSongCount = 1

    /**
     * Example with firstTimeCount 2 and intervalSongCount 1, calling this then allowAd per click:
     * clicks 1 and 2 raise the first count to 1 and 2, and only click 2 passes. After that
     * impression the interval counter is 1, click 3 raises it to 2 (not > 2), and click 4 raises
     * it to 3 and passes.
     */
    public fun addSongDownloadCount() {
        val lastFormatClickDownloadTime = repoSharedPref.pref.getLong("LAST_TIME_CLICK_DOWNLOAD_FORMAT", 0L)
        // On the first click of a new day, measured against the previous click, the first-ad
        // counter restarts, so each day again waits for firstAdDisplayCount downloads.
        if (lastFormatClickDownloadTime != 0L && !isSameDay(System.currentTimeMillis(), lastFormatClickDownloadTime)) {
            repoSharedPref.pref.edit().putInt("DOWNLOAD_INTERSTITIAL_AD_SONG_FIRST_COUNT", 0).apply()
        }
        // Stored after the day check so the comparison above uses the previous click, not this
        // one.
        repoSharedPref.pref.edit().putLong("LAST_TIME_CLICK_DOWNLOAD_FORMAT", System.currentTimeMillis()).apply()

        /**
         * FIRST COUNT
         * DETERMINE WHEN TO SHOW FIRST AD.
         */
        if (repoSharedPref.getDownloadInterstitialAdSongFirstCount() < firstAdDisplayCount) {
            val firstAdSongCount = repoSharedPref.getDownloadInterstitialAdSongFirstCount()
            repoSharedPref.pref.edit().putInt("DOWNLOAD_INTERSTITIAL_AD_SONG_FIRST_COUNT", firstAdSongCount + 1).apply()
            // While the first-ad phase runs, the interval counter stays at 1, so allowAd takes its
            // first-count branch.
            repoSharedPref.setDownloadInterstitialAdSongDownloadCount(1) // It's not needed to determine the remaining.
            Timber.d("current first Ad downloadCount: ${repoSharedPref.getDownloadInterstitialAdSongFirstCount()}")
        } else {
        /***************************************
         * REMAINING PART COUNT
         * From 1 to display interval count
         * DETERMINE WHEN TO SHOW FOLLOWING ADS
         ***************************************/
            val downloadCount = repoSharedPref.pref.getInt("DOWNLOAD_INTERSTITIAL_AD_SONG_DOWNLOAD_COUNT", 0) + 1
            // Counts up from the 1 left by the first phase or by onAdImpression; a stored value of
            // 0 would become 1 here.
            repoSharedPref.setDownloadInterstitialAdSongDownloadCount(downloadCount)
            Timber.d("current downloadCount: $downloadCount")
        }
    }

    public fun preloadAd(activity: Activity) {
        val placement = AdDispatcher.Placement.MAX_WEBVIEW_DOWNLOAD_INTERSTITIAL
        adConfig = remoteConfigRepository.getAdConfig(placement.value)

        Timber.d(
            "adConfig placementId:${adConfig?.placementId}, intervalSongCount:${adConfig?.intervalSongCount}"
        )

        if (adConfig != null) {
            // A firstTimeCount of 0 makes the first-count test in allowAd pass at once, so no
            // warm-up downloads are needed.
            firstAdDisplayCount = adConfig!!.firstTimeCount
            displayIntervalSongCount = adConfig!!.intervalSongCount + 1    // If intervalSongCount config from backend is 1,
                                                                                    // it means once display every second click(count:2),
                                                                                    // we set 2 to displayIntervalSongCount.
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

    public fun loadAd() {
        // This check repeats the switch test from preloadAd, so a reload requested later also
        // stops once the remote switch is off.
        if (!remoteConfigRepository.isADEnabled()) {
            Timber.d("Cloud AD switch is disable.")
            return
        }

        if (adManager != null) {
            if (adManager!!.isAdReady()) {
                // will use cache this time.
                Timber.d("Has ad ready.")
            } else {
                adManager?.loadAds()
            }
        }
    }
    /**
     * A ready cached ad alone is not enough; the counting rules in allowAd must also pass.
     */
    public fun isAdReady(): Boolean {
        if (!allowAd()) {
            Timber.d("allowAd false, return.")
            return false
        }
        val isReady = adManager?.isAdReady() ?: false
        Timber.d("splash isReady:$isReady")
        return isReady
    }

    public fun showInterstitialAd() {
        // Only a valid BaseInterstitialAd is shown; in any other case, including an empty cache,
        // this call shows nothing and only starts a new load.
        val cachedAd = adManager?.getCachedAd()
        cachedAd?.let { ad ->
            if (ad is BaseInterstitialAd && ad.isAdValid()) {
                ad.show()
                return
            }
        }
        adManager?.loadAds()
    }

    public fun onAdImpression() {
        // The display time feeds the new-day check in allowAd, and the counter reset starts the
        // next interval from 1.
        repoSharedPref.pref.edit().putLong("DOWNLOAD_INTERSTITIAL_AD_DISPLAY_TIME", System.currentTimeMillis()).apply()
        repoSharedPref.setDownloadInterstitialAdSongDownloadCount(1)
    }
    
    public fun allowAd(): Boolean {
        if (!remoteConfigRepository.isADEnabled()) {
            Timber.d("Cloud AD switch is disable.")
            return false
        }
        if (isPremium(repoSharedPref)) {
            Timber.d("Current is remove ad status")
            return false
        }

        val latestDisplayTime = repoSharedPref.pref.getLong("DOWNLOAD_INTERSTITIAL_AD_DISPLAY_TIME", 0L)
        Timber.d("latestDisplayTime:$latestDisplayTime")

        /**
         * If the last ad was not displayed today, reset the song download count to 1.
         */
        if (latestDisplayTime != 0L && !isSameDay(System.currentTimeMillis(), latestDisplayTime)) {
            repoSharedPref.setDownloadInterstitialAdSongDownloadCount(1)
        }

        /**
         * FIRST COUNT
         * DETERMINE WHEN TO SHOW FIRST AD.
         */
        val firstAdSongCount = repoSharedPref.getDownloadInterstitialAdSongFirstCount()
        val songDownloadCount = repoSharedPref.pref.getInt("DOWNLOAD_INTERSTITIAL_AD_SONG_DOWNLOAD_COUNT", 0)
        /**
         * REMAINING PART COUNT
         * From 1 to display interval count
         * DETERMINE WHEN TO SHOW FOLLOWING ADS
         */
        var passDisplayIntervalCount = false
        // A count of 1 means the state is either the first-ad phase or a fresh interval, so only
        // the first-ad threshold decides.
        if (songDownloadCount == 1) {
            Timber.e("firstAdSongCount: $firstAdSongCount, firstAdDisplayCount: $firstAdDisplayCount")
            passDisplayIntervalCount = if (firstAdSongCount < firstAdDisplayCount) {
                false
            } else {
                true
            }
        } else {
            Timber.d("songDownloadCount: $songDownloadCount, displayIntervalSongCount: $displayIntervalSongCount")
            // Passes only once the count exceeds the interval count.
            passDisplayIntervalCount = songDownloadCount > displayIntervalSongCount
        }
        Timber.d("passDisplayIntervalCount: $passDisplayIntervalCount")
        return passDisplayIntervalCount
    }
}
