package cc.elrotia.app

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.media.MediaBrowserServiceCompat
import cc.elrotia.app.exoplayer.MusicServices
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.ui.splash.SplashActivity
import feedserver.FeedServer
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app started as a device would (AppStartTest), and the feed it reads. */
object AppLaunch {

    /** Starts the replacement feed server and points the app's feed URL at it. */
    fun startFeedServer(): FeedServer = FeedServer().start().also { System.setProperty("elrotia.feed.url", it.url) }

    /**
     * MainActivity by the launcher intent, through SplashActivity's result to home: the music
     * service bound, storage granted and the download library unpacked (what YtInitWorker leaves).
     */
    fun launchToHome(): MainActivity {
        val context = RuntimeEnvironment.getApplication()
        bindMusicService(context)
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        SharedPreferencesRepository(context.getSharedPreferences("UI_PREF", Context.MODE_PRIVATE)).setInitialized(true)
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        val forSplash = generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .first { it.intent.component?.className == SplashActivity::class.java.name }

        val splash = Robolectric.buildActivity(SplashActivity::class.java, forSplash.intent).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        val splashResult = shadowOf(splash.get())
        shadowOf(activity).receiveResult(forSplash.intent, splashResult.resultCode, splashResult.resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** As a device would: the media browser service answers the app's bind. */
    fun bindMusicService(context: android.app.Application) {
        val bind = Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setClass(context, MusicServices::class.java)
        val service = Robolectric.buildService(MusicServices::class.java, bind).create().get()
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(bind, ComponentName(context, MusicServices::class.java), service.onBind(bind))
    }

    /** Runs the main looper until [done] holds (work on other threads posts back to it). */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }
}
