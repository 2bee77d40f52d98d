/*
 * Shows a splash screen while a splash interstitial ad preloads and start-up libraries initialize,
 * then shows the cached ad or closes itself. onCreate starts an 8-second CountDownTimer that
 * finishes the activity unless onAdLoaded cancels it, installs the ad listener through initAD, and
 * launches an IO coroutine. That coroutine initializes YoutubeDL, FFmpeg and the regex list in
 * parallel, waits a delay that depends on first launch, and may warm up the NewPipe extractor. It
 * then waits a remote-config delay before deciding whether to show the ad. The listener callbacks
 * and the coroutine share the flags isADLoaded, isADFailed and loadNewAd.
 */
package cc.elrotia.app.ui.splash

import android.app.DownloadManager
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.CountDownTimer
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cc.elrotia.app.regexList
import cc.elrotia.app.advertisement.OnAdStatusListener
import cc.elrotia.app.advertisement.SplashAdHelper
import cc.elrotia.app.advertisement.loader.BaseAd
import cc.elrotia.app.advertisement.loader.BaseInterstitialAd
import cc.elrotia.app.databinding.ActivitySplashBinding
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.repository.FirebaseRemoteConfigRepository
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.util.InitEnv
import cc.elrotia.app.util.checkLibraryIsInitialized
import cc.elrotia.app.util.hasNetworkToDownload
import cc.elrotia.app.util.isNewPipeLibraryEnabled
import cc.elrotia.app.util.isPiPModeEnabled
import cc.elrotia.app.util.safeLaunch
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.yausername.ffmpeg.FFmpeg
import com.yausername.youtubedl_android.YoutubeDL
import dagger.hilt.android.AndroidEntryPoint
import java.io.BufferedReader
import java.io.InputStreamReader
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.stream.StreamInfo
import timber.log.Timber

@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity(), SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Started in onCreate with an 8000 ms duration and finishes the activity when it runs out;
     * onAdLoaded and onDestroy cancel it.
     */
    private lateinit var timer: CountDownTimer

    @Inject
    lateinit var dm: DownloadManager

    @Inject
    lateinit var pref: SharedPreferencesRepository

    @Inject
    lateinit var splashAdHelper: SplashAdHelper

    @Inject
    lateinit var remoteConfigRepository: FirebaseRemoteConfigRepository

    /**
     * Set only when initAD finds no ready ad; onAdLoaded subtracts it from the current time to
     * report the load duration.
     */
    private var loadAdStartTime = 0L
    /**
     * True only when this splash had to load a fresh ad; it gates the extra show-rate events and
     * is cleared on close and in onDestroy.
     */
    private var loadNewAd = false
    /**
     * Written by listener callbacks and read by the coroutine after its delays, so a load that
     * arrives during the waits is still seen.
     */
    private var isADLoaded = false
    private var isADFailed = false
    /**
     * Set at the end of the start-up coroutine; before that, preference changes do not finish the
     * activity.
     */
    private var isInit = false
    private lateinit var binding: ActivitySplashBinding

    /**
     * The listener is assigned before preloadAd so that callbacks from this preload reach it.
     */
    private fun initAD() {
        val adListener = object : OnAdStatusListener {
            override fun onAdClicked() {
                Timber.d("onAdClicked")
                if (loadNewAd) {
                    // Each callback reports the same code to both events, but the show-rate event
                    // is sent only for an ad loaded during this splash.
                    AppEventReporter2.reportSplashAdShowRateEvent("3", "")
                }
                AppEventReporter2.reportSplashAdEvent("3","")
            }
            override fun onAdClosed() {
                Timber.d("onAdClosed")
                if (loadNewAd) {
                    AppEventReporter2.reportSplashAdShowRateEvent("5", "")
                }
                // Cleared before reloading so the next ad's callbacks do not count toward this
                // splash's show rate; finish() then leaves the splash once the ad closes.
                loadNewAd=false
                AppEventReporter2.reportSplashAdEvent("5","")
                splashAdHelper.loadAd()
                finish()
            }

            override fun onAdImpression() {
                Timber.d("onAdImpression")
                if (loadNewAd) {
                    AppEventReporter2.reportSplashAdShowRateEvent("4", "")
                }
                AppEventReporter2.reportSplashAdEvent("4","")
                //更新广告展示次数
                val splashAdDisplayCountToday =
                    pref.pref.getInt("SPLASH_AD_DISPLAY_COUNT_TODAY", 0)
                // The count is read first and written back plus one in a separate edit, followed
                // by another edit for the display time.
                pref.pref.edit {
                    putInt("SPLASH_AD_DISPLAY_COUNT_TODAY", splashAdDisplayCountToday + 1)
                }
                pref.pref.edit {
                    putLong("SPLASH_AD_DISPLAY_TIME", System.currentTimeMillis())
                }
            }

            override fun onAdLoadFail(errorMsg: String) {
                Timber.d("onAdNoFill")
                // Lets the coroutine skip the remote-config wait; the general event uses code "2"
                // here but "6" for a show failure, while the show-rate event uses "6" for both.
                isADFailed = true
                if (loadNewAd) {
                    AppEventReporter2.reportSplashAdShowRateEvent("6", errorMsg)
                }
                AppEventReporter2.reportSplashAdEvent("2", errorMsg)
            }

            override fun onAdLoaded() {
                Timber.d("onAdLoaded")
                // Stops the 8-second fallback from closing the activity so the coroutine can still
                // show the loaded ad.
                timer.cancel()
                isADLoaded = true
                AppEventReporter2.reportSplashAdEvent("1","")
                if (loadNewAd) {
                    val now = System.currentTimeMillis()
                    // Integer division gives whole seconds, e.g. 2500 ms becomes 2.
                    val intervalTime = (now - loadAdStartTime) / 1000
                    Timber.d("intervalTime:$intervalTime")
                    AppEventReporter2.sendEvent("launch_inter_ad", mapOf("time" to intervalTime.toString()))
                    AppEventReporter2.reportSplashAdShowRateEvent("1", "")
                }


            }
            override fun onAdShowFail(errorMsg: String) {
                isADFailed = true
                if (loadNewAd) {
                    AppEventReporter2.reportSplashAdShowRateEvent("6", errorMsg)
                }
                AppEventReporter2.reportSplashAdEvent("6", errorMsg)
            }
        }

        splashAdHelper.mListener = adListener
        // Checked before preloadAd, so if an ad is already cached, loadNewAd stays false and no
        // show-rate events are sent.
        if (!splashAdHelper.isAdReady()) {
            Timber.d("Need to load new ad")
            loadAdStartTime = System.currentTimeMillis()
            loadNewAd=true
        }
        if (isPiPModeEnabled(this, pref)) {
            val intent = Intent("action_close_pip")
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
        splashAdHelper.preloadAd(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The 8000 ms value fixes the timer's length when it is constructed; the later
        // reassignment from remote config only affects the coroutine's delay.
        var delayAdTime = 8000L

        timer = object : CountDownTimer(delayAdTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Do nothing
            }

            override fun onFinish() {
                finish()
            }
        }
        timer.start()
        initAD()
        // Runs in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            // 创建并发的初始化任务
            val deferredTasks = listOf(
                // YouTubeDL 初始化
                async {
                    try {
                        // Each task catches its own exception, so one failing initializer neither
                        // fails awaitAll nor cancels the others.
                        YoutubeDL.getInstance().init(applicationContext)
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                },
                // FFmpeg 初始化
                async {
                    try {
                        FFmpeg.getInstance().init(applicationContext)
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                },
                // 正则表达式加载
                async {
                    try {
                        // Cleared before reading so a repeat run does not duplicate entries; each
                        // line of the asset becomes one list entry.
                        regexList.clear()
                        // Process file line by line
                        BufferedReader(InputStreamReader(assets.open("regex.txt"), Charsets.UTF_8)).useLines { lines ->
                            lines.forEach { regexList.add(it) }
                        }
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            )

            // 等待所有初始化任务完成
            deferredTasks.awaitAll()

            // The flag defaults to true, so the first launch waits 3 seconds and clears it, and
            // every later launch waits 2 seconds.
            if(!pref.pref.getBoolean("IS_FIRST_OPEN_APP", true)){
                delay(2000)
            } else{
                delay(3000)
                pref.pref.edit {
                    putBoolean("IS_FIRST_OPEN_APP",false)
                }
            }


            //NewPipe extractor init
            if(hasNetworkToDownload(this@SplashActivity)
                && isNewPipeLibraryEnabled(remoteConfigRepository,"https://m.youtube.com/watch?v=6FqYwhzhI_c")
                && !pref.pref.getBoolean("IS_NEW_PIPE_EXTRACTOR_INIT",false)){
                // A child launch that is not awaited, so the splash continues while the request
                // runs; the flag is saved only on success, so a failure retries on the next
                // launch, and Error is caught as well as Exception.
                launch(Dispatchers.IO){
                    try {
                        StreamInfo.getInfo(NewPipe.getService(0), "https://m.youtube.com/watch?v=6FqYwhzhI_c")
                        pref.pref.edit {
                            putBoolean("IS_NEW_PIPE_EXTRACTOR_INIT",true)
                        }
                    } catch (e: Exception) {
                        Timber.e("getVideoInfo exception:$e")
                        AppEventReporter2.reportNewPipeLibraryEvent("Splash exception:$e")
                    } catch (e: Error) {
                        Timber.e("getVideoInfo error:$e")
                        AppEventReporter2.reportNewPipeLibraryEvent("Splash Error:$e")
                    }

                }
            }
            //库已初始化则直接跳过，否则初始化环境
            checkLibraryIsInitialized(this@SplashActivity,{
            },{
                // InitEnv.init runs in its own lifecycleScope coroutine and is not awaited before
                // the ad decision.
                lifecycleScope.safeLaunch {
                    InitEnv.init(this@SplashActivity )
                }

            })
            //云控制广告显示时间
            if (!isADFailed) {
                // The remote value is in seconds, e.g. 5 becomes 5000 ms; a missing key yields 0
                // from Remote Config, meaning no wait.
                delayAdTime = remoteConfigRepository.instance.getLong(
                    "elrotia_splash_ad_delay_time"
                ) *1000

                Timber.d("cloud delayAdTime:$delayAdTime")
                delay(delayAdTime)
            }

            // Either the listener reported a load or the helper already holds a ready ad.
            if ((isADLoaded)
                || splashAdHelper.isAdReady()) {
                withContext(Dispatchers.Main) {
                    // Ensure we're on the main thread when launching the ad

                    if(!splashAdHelper.allowAd()){
                        Timber.d("allowAd false, return.")
                        finish()
                        return@withContext
                    }
                    val adManager = splashAdHelper.adManager
                    val cachedAd: BaseAd? = adManager?.getCachedAd()
                    // Only a valid interstitial is shown, and the activity then stays open until
                    // onAdClosed finishes it; otherwise a new load starts and the splash closes.
                    if (cachedAd is BaseInterstitialAd && cachedAd.isAdValid()) {
                        // The AD is valid, display it
                        cachedAd.show()
                    } else {
                        // No valid AD, load new AD
                        adManager?.loadAds()
                        finish()
                    }

                }
            } else if (pref.pref.getBoolean("IS_APP_OPEN_AD_CLOSED", true)) {
                // No ad to show
                finish()
            }

            isInit = true
        }

        // Registered after the coroutine starts and unregistered in onDestroy, so it only reacts
        // while this activity is alive.
        pref.pref.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Prevents show-rate events from being reported for this splash after it is gone.
        loadNewAd=false
        timer.cancel()
        pref.pref.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?
    ) {
        // Any change to IS_APP_OPEN_AD_CLOSED, whatever the new value, finishes the activity once
        // isInit is set; other keys and a null key are ignored.
        when (key) {
            "IS_APP_OPEN_AD_CLOSED" -> {
                if (isInit)
                    finish()
            }
        }

    }

}
