/*
 * Shows a full-screen app-open ad each time the whole app returns to the foreground, and keeps one
 * preloaded ad ready for that moment. Activity callbacks track the activity on screen, and the
 * process-lifecycle ON_START event triggers showAdIfAvailable. fetchAd and its load callback fill
 * appOpenAd and loadTime, and isAdAvailable accepts that ad only within an hour of loading. Each
 * show attempt, whether it succeeds or fails, ends in a new fetchAd, so a fresh ad is requested
 * for the next foreground. The shared preference flag set through pref is false only while an ad
 * is on screen.
 */
package cc.elrotia.app.advertisement

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.format.DateUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import cc.elrotia.app.App
import cc.elrotia.app.repository.SharedPreferencesRepository
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.android.internal.Contexts
import dagger.hilt.components.SingletonComponent
import java.util.Date
import timber.log.Timber

class AppOpenManager(private val myApplication: App)
    : Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Lets Hilt hand this class, which is built with a plain constructor, the singleton
     * SharedPreferencesRepository.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface SharedPrefsEntryPoint {
        fun getSharedPreferencesRepo(): SharedPreferencesRepository
    }

    /**
     * Resolved on first use and not at construction, so nothing in Hilt's graph is touched until
     * an ad event needs the preference.
     */
    private val pref by lazy {
        val hiltEntryPoint =
            EntryPoints.get(
                Contexts.getApplication(myApplication.applicationContext.applicationContext),
                SharedPrefsEntryPoint::class.java
            )

        hiltEntryPoint.getSharedPreferencesRepo()
    }

    /**
     * Non-null only between a successful load and the dismissal of that ad; isAdAvailable treats
     * this as "an ad exists".
     */
    private var appOpenAd: AppOpenAd? = null
    private var loadCallback: AppOpenAd.AppOpenAdLoadCallback? = null
    private var currentActivity: Activity? = null
    private var isShowingAd = false
    /**
     * Epoch milliseconds of the last successful load; stays 0 until the first onAdLoaded.
     */
    private var loadTime: Long = 0

    private fun getAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    /**
     * Registers for both per-activity callbacks and process-wide lifecycle events, so one instance
     * must be created for the application.
     */
    init {
        myApplication.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * isShowingAd blocks a second show while one ad is still on screen; any other case falls
     * through to the else branch and a new fetch.
     */
    private fun showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {

            Timber.d("Will show ad.")
            val fullScreenContentCallback: FullScreenContentCallback? =
                object : FullScreenContentCallback() {
                    // Clears the used ad before fetchAd, otherwise isAdAvailable would still see
                    // it and skip the reload.
                    override fun onAdDismissedFullScreenContent() {
                        pref.setAppOpenAdClosed(true)
                        appOpenAd = null
                        isShowingAd = false
                        fetchAd()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        pref.setAppOpenAdClosed(true)
                    }

                    // isShowingAd turns true only here, after the SDK confirms display, not when
                    // show() is called.
                    override fun onAdShowedFullScreenContent() {
                        isShowingAd = true
                        pref.setAppOpenAdClosed(false)
                    }
                }
            appOpenAd?.fullScreenContentCallback = fullScreenContentCallback

            appOpenAd?.show(currentActivity)
        } else {
            // Marks the ad as closed even though none was shown, so the preference never stays
            // false from an earlier display.
            pref.setAppOpenAdClosed(true)
            Timber.e("Can not show ad.")
            fetchAd()
        }
    }

    /**
     * Compares elapsed wall-clock time with numHours hours, for example a load 30 minutes ago
     * gives 1,800,000 < 3,600,000 for numHours 1, so true.
     */
    private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
        val dateDifference = Date().time - loadTime

        val numMilliSecondsPerHour: Long = DateUtils.HOUR_IN_MILLIS
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    fun fetchAd() {
        // Have unused ad, no need to fetch another.
        Timber.d("fetchAd")
        if (isAdAvailable()) {
            return
        }
        // A fresh callback object is created on every fetch, and the result only lands through it
        // asynchronously, so appOpenAd is still null right after fetchAd returns.
        loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            /**
             * Called when an app open ad has loaded.
             *
             * @param ad the loaded app open ad.
             */
            override fun onAdLoaded(ad: AppOpenAd) {
                Timber.d("onAdLoaded: $ad")
                appOpenAd = ad
                loadTime = Date().time
            }

            /**
             * Called when an app open ad has failed to load.
             *
             * @param loadAdError the error.
             */
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Timber.e("AD Error: %s", loadAdError.toString())
            }
        }


        getAppOpenAd(
            myApplication,
            loadCallback!!,
            0
        )
    }

    fun isAdAvailable(): Boolean {
        // A loaded ad is only used within one hour of loading.
        Timber.d("appOpenAd != null: %s", appOpenAd != null)
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(1)
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // Started and resumed both update the target, so the ad shows over whichever activity most
        // recently came forward.
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        // Drops the reference so a destroyed activity is not kept alive or passed to show().
        currentActivity = null
    }

    /**
     * ProcessLifecycleOwner sends ON_START when the first activity of the app starts after the app
     * was in the background, not for each activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        showAdIfAvailable()
        Timber.d("onStart")
    }
}
