/*
 * Robolectric tests of PipWatchActivity, a player screen that holds a page WebView and a separate
 * player WebView. startPip and pipFromHomeTopMusic both first allow picture-in-picture, through
 * the device feature and the app op. playerReady then reports connectivity and drives the player's
 * JavaScript bridge. After that, commands sent to the player show up as URLs loaded into its
 * WebView, which the tests inspect. The tests cover which video is loaded, back behaviour with
 * picture-in-picture on and off, the close broadcast, and the download button's guard.
 */
package cc.elrotia.app.ui.pip

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Looper
import android.os.Process
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import cc.elrotia.R
import cc.elrotia.app.AppTestHost
import cc.elrotia.app.FeedServerRule
import cc.elrotia.app.idleMainUntil
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class PipWatchTest {
    @get:Rule
    val host = AppTestHost.Rule()

    @get:Rule
    val feed = FeedServerRule()

    /**
     * The application context is shared by preferences, broadcasts and system-service shadows in
     * every test.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun topMusicLinkPlaysItsVideoAndANewLinkSwitchesIt() {
        val launch = pipFromHomeTopMusic()
        // argFrom marks which screen the launch came from.
        assertEquals("custom_youtube_page", launch.getStringExtra("argFrom"))
        // The activity is built from the exact intent the home screen started, so its extras are
        // the real ones.
        val pip = Robolectric.buildActivity(PipWatchActivity::class.java, launch).setup()
        val player = playerReady(pip)
        // the id ends where the link's list parameters begin
        assertTrue(shadowOf(player).lastLoadedUrl, shadowOf(player).lastLoadedUrl.contains("'K7JrX7PHGBE'"))

        // newIntent hands a new link to the running activity, which loads it into the page
        // WebView.
        pip.newIntent(Intent(context, PipWatchActivity::class.java).putExtra("pip_link", "https://m.youtube.com/watch?v=elr0000002a"))
        val page = pip.get().findViewById<WebView>(R.id.webView)
        assertEquals("https://m.youtube.com/watch?v=elr0000002a", shadowOf(page).lastLoadedUrl)
        // Only the page-start callback is simulated here. The switch of the player's video follows
        // after a delay, hence the one-second idle.
        shadowOf(page).webViewClient.onPageStarted(page, "https://m.youtube.com/watch?v=elr0000002a", null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(shadowOf(player).lastLoadedUrl.contains("'elr0000002a'"))
    }

    @Test
    fun pictureInPictureWindowTakesItsPauseActionAndOnlyItIsClosedByTheBroadcast() {
        val controller = startPip()
        val pip = controller.get()
        val player = playerReady(controller)
        // Before picture-in-picture is entered, the close broadcast leaves the activity running.
        closePip()
        assertFalse(pip.isFinishing)

        // back shrinks the player into picture-in-picture and brings the app to the front
        pip.onBackPressedDispatcher.onBackPressed()
        assertTrue(pip.isInPictureInPictureMode)
        assertEquals(cc.elrotia.app.MainActivity::class.java.name, shadowOf(pip).nextStartedActivity.component!!.className)
        // The mode-change callback is invoked directly here with the current configuration.
        pip.onPictureInPictureModeChanged(true, pip.resources.configuration)
        // the window's pause action (control type 2)
        context.sendBroadcast(Intent("stopwatch_control").putExtra("control_type", 2))
        shadowOf(Looper.getMainLooper()).idle()
        // The pause reaches the player as a loaded URL containing pauseVideo.
        assertTrue(shadowOf(player).lastLoadedUrl.contains("pauseVideo"))
        closePip()
        // The same close broadcast finishes the activity once it is in picture-in-picture.
        assertTrue(pip.isFinishing)
    }

    private fun closePip() {
        // A local broadcast only reaches receivers registered with LocalBroadcastManager in this
        // process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("action_close_pip"))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun withPictureInPictureSwitchedOffBackClosesTheTask() {
        val pip = startPip().get()
        // commit writes synchronously, so the back press that follows reads the switched-off
        // setting.
        context.getSharedPreferences("UI_PREF", Context.MODE_PRIVATE).edit().putBoolean("PIP_MODE", false).commit()

        pip.onBackPressedDispatcher.onBackPressed()
        // With the setting off, back finishes the activity instead of entering picture-in-picture.
        assertFalse(pip.isInPictureInPictureMode)
        assertTrue(pip.isFinishing)
    }

    @Test
    fun downloadBeforeTheLibraryIsReadyOpensTheInitializingDialog() {
        val pip = startPip().get()
        // IS_INITIALIZED set to false marks the library as not ready when download is tapped.
        context.getSharedPreferences("UI_PREF", Context.MODE_PRIVATE).edit().putBoolean("IS_INITIALIZED", false).commit()

        // the button takes no tap in its first 1.5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        pip.findViewById<View>(R.id.fab_download).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // With the library not ready, the download tap navigates to the initializing dialog.
        assertEquals(R.id.pip_initializing, pip.findNavController(R.id.nav_host_container).currentDestination!!.id)
    }

    /** A device that allows picture-in-picture; the home screen's top-music "more" opens its link. */
    private fun pipFromHomeTopMusic(): Intent {
        allowPip()
        val main = AppTestHost.startMain(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).get()
        val list = main.findViewById<RecyclerView>(R.id.list_this_week)
        idleMainUntil { list.isShown }
        // Finds the top-music header by its title text; first throws if no such header is bound.
        val header = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.text_category_title)?.text == main.getString(R.string.top_music_this_week) }
        header.findViewById<View>(R.id.text_category_more).performClick()
        // Delayed work from the tap runs within this second, before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The home screen hands the link on by starting PipWatchActivity, and the test captures
        // that intent.
        val launch = shadowOf(main).nextStartedActivity
        assertEquals(PipWatchActivity::class.java.name, launch.component!!.className)
        return launch
    }

    private fun startPip(): ActivityController<PipWatchActivity> {
        allowPip()
        val link = "https://m.youtube.com/watch?v=elr0000001a"
        return Robolectric.buildActivity(PipWatchActivity::class.java, Intent(context, PipWatchActivity::class.java).putExtra("pip_link", link)).setup()
    }

    private fun allowPip() {
        AppTestHost.prepareDevice()
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        // Allows the picture-in-picture app op for this process's uid and this package.
        shadowOf(context.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), context.packageName, AppOpsManager.MODE_ALLOWED)
    }

    /** The network is reported up; the player's page reports the IFrame API and the player ready, as its script would. */
    private fun playerReady(pip: ActivityController<PipWatchActivity>): WebView {
        // The connectivity broadcast reports the network as up to the activity's receiver.
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        // The player is told apart from the page WebView by its registered bridge interface.
        val player = findPlayer(pip.get().window.decorView)!!
        val bridge = shadowOf(player).getJavascriptInterface(BRIDGE) as YouTubePlayerBridge
        // Signals IFrame API readiness first, then player readiness, in that order.
        bridge.sendYouTubeIFrameAPIReady()
        bridge.sendReady()
        shadowOf(Looper.getMainLooper()).idle()
        return player
    }

    /**
     * Depth-first search for the first WebView that has the bridge registered. Other WebViews and
     * leaf views yield null.
     */
    private fun findPlayer(view: View): WebView? = when {
        view is WebView && shadowOf(view).getJavascriptInterface(BRIDGE) != null -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findPlayer(view.getChildAt(it)) }
        else -> null
    }

    private companion object {
        /**
         * The name under which the player's bridge is registered as a JavaScript interface.
         */
        const val BRIDGE = "YouTubePlayerBridge"
    }
}
