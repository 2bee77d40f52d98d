/*
 * Shared setup for tests that start MainActivity as a device would. prepareDevice clears library
 * state held in statics, grants storage, binds the music service and marks the download library
 * ready. startMain then plays the splash round trip. Every service that bindMusicService builds
 * stays in one list until Rule's after destroys it, so a test that binds services needs Rule as
 * well.
 */
package cc.elrotia.app

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.core.content.FileProvider
import androidx.media.MediaBrowserServiceCompat
import androidx.work.impl.WorkManagerImpl
import cc.elrotia.app.exoplayer.MusicServices
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.ui.splash.SplashActivity
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment

/** The app's start as a device gives it, shared by the tests that start MainActivity. */
object AppTestHost {

    /**
     * As a device would: the media browser service answers the app's bind, storage is granted and
     * the download library is unpacked (what YtInitWorker leaves).
     */
    fun prepareDevice(): Application {
        // The application Robolectric made for the current test.
        val context = RuntimeEnvironment.getApplication()
        // as on a device, the app runs in its default process (WorkManager runs its workers only there)
        context.applicationInfo.processName = context.packageName
        // a new process for each start, as on a device: WorkManager's instance and FileProvider's
        // folders would outlive this test's app
        WorkManagerImpl.setDelegate(null)
        // Both statics are reached by reflection through the libraries' private field names.
        // getDeclaredField throws NoSuchFieldException if a name is absent.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // as on a device, the shared folders (Download, Pictures) lie in the external storage
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath())
        // Only WRITE_EXTERNAL_STORAGE is granted. The permission test skips this call in order to
        // see a refusal.
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        bindMusicService(context)
        // Sets the flag that checkLibraryIsInitialized reads, so screens go straight to their
        // callback.
        SharedPreferencesRepository(context.getSharedPreferences("UI_PREF", Context.MODE_PRIVATE)).setInitialized(true)
        return context
    }

    /** Starts MainActivity with [intent] and leads it through SplashActivity's result. */
    fun startMain(intent: Intent): ActivityController<MainActivity> {
        // setup drives the activity to resumed and visible. The intent MainActivity used to start
        // SplashActivity for a result is then found among its started activities.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val activity = main.get()
        val forSplash = generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .first { it.intent.component?.className == SplashActivity::class.java.name }
        val splash = Robolectric.buildActivity(SplashActivity::class.java, forSplash.intent).setup()
        // Ten seconds of main-looper time lets the messages the splash posts within that span run,
        // so its result is set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        val splashResult = shadowOf(splash.get())
        // Hands the splash's result code and intent back to MainActivity as onActivityResult would
        // receive them.
        shadowOf(activity).receiveResult(forSplash.intent, splashResult.resultCode, splashResult.resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /**
     * Holds every service built here, across tests, until Rule empties the list.
     */
    private val musicServices = mutableListOf<MusicServices>()

    fun bindMusicService(context: Application): MusicServices {
        val bind = Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setClass(context, MusicServices::class.java)
        val service = Robolectric.buildService(MusicServices::class.java, bind).create().get().also { musicServices += it }
        // Robolectric then answers a bindService with this intent by handing back the service's
        // own binder.
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(bind, ComponentName(context, MusicServices::class.java), service.onBind(bind))
        return service
    }

    /**
     * Each test's music services end with it, as their process would: their players would go on
     * posting to the main looper, and their notification would stop in a later test's app. The
     * main looper is not run again: what the test left pending goes with it.
     */
    class Rule : ExternalResource() {
        override fun after() {
            // Each service is destroyed once and the list is emptied, so the next test starts with
            // none.
            musicServices.forEach { it.onDestroy() }
            musicServices.clear()
        }
    }
}

/** What a user can see and tap: [view] is shown, has a size and lies (at least in part) inside its window. */
fun assertTappable(view: View) {
    assertTrue("$view is not shown", view.isShown)
    assertTrue("$view has no size", view.width > 0 && view.height > 0)
    // getGlobalVisibleRect returns false when no part of the view falls within its window.
    assertTrue("$view lies outside its window", view.getGlobalVisibleRect(Rect()))
}
