/*
 * Drives the app's update flows end to end under Robolectric. Each test publishes a release on the
 * fake feed server and starts the main activity through its launcher intent. It then idles the
 * main looper until a dialog, toast, badge or screen appears, and checks what the user sees. Tests
 * that expect the release at startup publish it before launch. Helpers find dialogs by using their
 * class's simple name as the fragment tag, switch bottom-navigation tabs, and mark the user as
 * past the coach marks. One helper catches a System.exit call through a temporary security
 * manager.
 */
package cc.elrotia.app.ui.dialog

import android.app.DownloadManager
import android.content.Context
import android.graphics.Rect
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.findNavController
import cc.elrotia.R
import cc.elrotia.app.AppTestHost
import cc.elrotia.app.FEED_ANSWER_WAIT
import cc.elrotia.app.FeedServerRule
import cc.elrotia.app.MainActivity
import cc.elrotia.app.TutorialSpotlight
import cc.elrotia.app.idleMainUntil
import cc.elrotia.app.ui.me.MeFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import android.os.Looper
import java.security.Permission
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    @get:Rule
    val host = AppTestHost.Rule()

    @get:Rule
    val feed = FeedServerRule()

    @Test
    fun forcedReleaseShowsTheForceUpdateDialogAndBackExits() {
        // A mandatory release with version code 2, published before launch so the first update
        // check already finds it.
        feed.server.publish("2.0", 2, forceUpdate = true, apk = byteArrayOf(1))
        val activity = launch()
        // idleUntilShown returns only once the fragment exists under that tag and its Dialog is
        // showing, so the dialog!! calls below cannot meet null.
        val dialog = idleUntilShown(activity, ForceUpdateDialogFragment::class.java.simpleName)

        // the text the remote config holds under "ytmp3_force_update_content"
        assertEquals("Update required", dialog.dialog!!.findViewById<TextView>(R.id.title).text.toString())
        // startsWith checks only the opening words of the description, not its full text.
        assertTrue(dialog.dialog!!.findViewById<TextView>(R.id.description).text.startsWith("This version is no longer supported"))
        // the title lies above the Update button
        assertTrue(dialog.dialog!!.findViewById<View>(R.id.title).bottom <= dialog.dialog!!.findViewById<View>(R.id.text_update).top)
        // Back on the forced dialog is expected to end the process with status 0. exitStatusOf
        // gives null when no exit was asked for, which also fails this equality.
        assertEquals(0, exitStatusOf { dialog.dialog!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) })
    }

    @Test
    fun aForcedUpdateWhoseDownloadFailsClosesItsProgressAndCanBeTriedAgain() {
        feed.server.publish("2.0", 2, forceUpdate = true, apk = byteArrayOf(1))
        val activity = launch()
        val update = idleUntilShown(activity, ForceUpdateDialogFragment::class.java.simpleName)
        var progress: Fragment? = null
        // Registered after the update dialog is shown, so it catches only fragments attached
        // later, such as the progress dialog. false keeps it to the activity's own fragments.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                if (f is AppUpdatingDialogFragment) progress = f
            }
        }, false)
        // Tapping Update starts a download through the system DownloadManager, which the next
        // lines read back.
        update.dialog!!.findViewById<View>(R.id.text_update).performClick()

        // as the system's download service: the download fails
        val downloads = activity.getSystemService(DownloadManager::class.java)
        // The query has no filter, so it takes the first row of all requests. This relies on the
        // update being the only download enqueued in this test.
        val id = downloads.query(DownloadManager.Query()).use { it.moveToFirst(); it.getLong(it.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)) }
        // The status is set on the shadow of the request, which is where the app reads it back
        // from the shadowed DownloadManager.
        shadowOf(shadowOf(downloads).getRequest(id)).status = DownloadManager.STATUS_FAILED
        // its progress closes
        idleMainUntil { progress?.isAdded == false }
        // The forced dialog stays up, so Update can be tapped again.
        assertTrue(update.dialog!!.isShowing)
    }

    @Test
    fun meTabOffersTheUpdateOnlyWhenTheServerHasANewerVersion() {
        val activity = launch()
        val me = openMe(activity)
        me.requireView().findViewById<View>(R.id.text_update).performClick()
        // First pass: the server holds no newer release, so the tap answers with the "latest"
        // toast and opens no download dialog.
        idleMainUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.app_version_is_latest), ShadowToast.getTextOfLatestToast())
        assertTrue(me.childFragmentManager.fragments.none { it is DownloadUpdateDialogFragment })

        feed.server.publish("2.0", 2, forceUpdate = false, apk = byteArrayOf(1))
        // Leaving Me and waiting for its view to be destroyed makes the next visit build a fresh
        // Me that checks the server again.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_home
        idleMainUntil { me.view == null }
        val meAgain = openMe(activity)
        // The tap waits until animation_view is shown on the new Me view.
        idleMainUntil { meAgain.requireView().findViewById<View>(R.id.animation_view).isShown }
        meAgain.requireView().findViewById<View>(R.id.text_update).performClick()
        idleMainUntil { meAgain.childFragmentManager.fragments.any { it is DownloadUpdateDialogFragment } }
    }

    @Test
    fun aNewerReleaseMarksTheMeTabUntilMeOpens() {
        feed.server.publish("2.0", 2, forceUpdate = false, apk = byteArrayOf(1))
        val activity = launch()
        val badge = activity.findViewById<View>(R.id.app_update_badge)
        // FEED_ANSWER_WAIT gives the feed time to answer. getGlobalVisibleRect is true only when
        // part of the badge is actually on screen, which is stricter than isShown alone.
        idleMainUntil(FEED_ANSWER_WAIT) { badge.isShown && badge.getGlobalVisibleRect(Rect()) }
        openMe(activity)
        // Opening Me clears the badge.
        assertFalse(badge.isShown)
    }

    @Test
    fun whatsNewShowsAtMostOnceADay() {
        feed.server.publish("2.0", 2, forceUpdate = false, apk = byteArrayOf(1))
        // The user is marked as having seen the coach marks, so no tour runs on this start.
        returningUser()
        val first = launch()
        // What's New is a navigation destination, so the wait reads the nav controller rather than
        // a fragment tag.
        idleMainUntil { first.findNavController(R.id.nav_host_container).currentDestination!!.id == R.id.dialog_whatsnew }
        // the release note of the in-app defaults shows
        val whatsNew = first.supportFragmentManager.findFragmentById(R.id.nav_host_container)!!.childFragmentManager.fragments
            .filterIsInstance<WhatsNewDialogFragment>().first()
        idleMainUntil { whatsNew.dialog?.isShowing == true }
        assertTrue(whatsNew.dialog!!.findViewById<TextView>(R.id.text_title_1).text.isNotBlank())
        // back closes it and leaves home as it was
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { whatsNew.dialog!!.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        idleMainUntil { !whatsNew.isAdded }
        assertEquals(R.id.home_home5, first.findNavController(R.id.nav_host_container).currentDestination?.id)
        first.finish()

        // A second start on the same day: once the offline update info has loaded, home is still
        // the destination, so What's New did not open again.
        val second = launch()
        idleMainUntil { second.meViewModel.offlineUpdateInfo.value != null }
        assertEquals(R.id.home_home5, second.findNavController(R.id.nav_host_container).currentDestination!!.id)
    }

    @Test
    fun backOnHomeOpensTheExitSheetWhoseExitButtonFinishesTheApp() {
        returningUser()
        val activity = launch()
        // On home, back opens the exit sheet instead of finishing the activity.
        activity.onBackPressed()
        val sheet = idleUntilShown(activity, AppExitBottomSheetDialogFragment::class.java.simpleName)
        assertFalse(activity.isFinishing)

        // The exit action is the view with id btn_cancel; its label is checked to be the exit
        // string.
        val exit = sheet.requireView().findViewById<TextView>(R.id.btn_cancel)
        assertEquals(activity.getString(R.string.exit_app), exit.text.toString())
        exit.performClick()
        // Runs tasks posted up to 100 ms ahead, so a finish posted with a short delay is also
        // seen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(activity.isFinishing)
    }

    private fun launch(): MainActivity {
        val context = AppTestHost.prepareDevice()
        // Starts MainActivity the way the launcher does, with the package's launch intent.
        return AppTestHost.startMain(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).get()
    }

    /** One who has seen the coach marks (a new process, so no tour is playing). */
    private fun returningUser() {
        TutorialSpotlight.clean()
        // commit() writes synchronously, so the flag is on disk before the activity reads it.
        AppTestHost.prepareDevice().getSharedPreferences("UI_PREF", Context.MODE_PRIVATE).edit()
            .putBoolean("NEED_SHOW_SPOTLIGHT", false).commit()
    }

    private fun openMe(activity: MainActivity): MeFragment {
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_me
        // A local function re-reads the fragment on each call, because the primary navigation
        // fragment changes while the tab switches.
        fun me() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_container)!!
            .childFragmentManager.primaryNavigationFragment as? MeFragment
        idleMainUntil { me()?.view?.isShown == true }
        return me()!!
    }

    private fun idleUntilShown(activity: MainActivity, tag: String): DialogFragment {
        // The safe cast keeps the wait false until a DialogFragment with a showing Dialog sits
        // under the tag.
        idleMainUntil { (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.isShowing == true }
        return activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    /** Runs [block], which should end the process, and gives the status it asked to exit with. */
    private fun exitStatusOf(block: () -> Unit): Int? {
        // Exit extends SecurityException, so it can leave System.exit through the security
        // manager's check.
        class Exit(val status: Int) : SecurityException()
        val previous = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            /**
             * An empty checkPermission lets every other permission check pass, so only exit is
             * intercepted.
             */
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw Exit(status)
        })
        try {
            block()
        } catch (e: Exit) {
            return e.status
        } finally {
            // finally restores the previous manager whether the block exited, returned or threw.
            System.setSecurityManager(previous)
        }
        return null
    }
}
