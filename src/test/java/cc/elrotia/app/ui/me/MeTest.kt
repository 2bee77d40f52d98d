/*
 * Robolectric tests of the Me tab and the screens behind its links: settings, about, how-to,
 * feedback and share. openMe starts MainActivity and keeps the ActivityController in main, so a
 * test can later pause and resume it. It then switches the bottom navigation to the Me item and
 * drains the main looper; open additionally taps one link and drains again. Feedback tests submit
 * through the feed server and read what it received. The @After hook resets AppCompat's static
 * default night mode, which the dark-mode test changes and which would otherwise carry into later
 * tests.
 */
package cc.elrotia.app.ui.me

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import android.provider.Settings
import android.widget.CompoundButton
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.navigation.findNavController
import androidx.viewpager2.widget.ViewPager2
import cc.elrotia.R
import cc.elrotia.app.AppTestHost
import cc.elrotia.app.FeedServerRule
import cc.elrotia.app.MainActivity
import cc.elrotia.app.assertTappable
import cc.elrotia.app.idleMainUntil
import cc.elrotia.app.util.getDownloadDir
import cc.elrotia.app.util.getPrivateFolder
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class MeTest {
    @get:Rule
    val host = AppTestHost.Rule()

    @get:Rule
    val feed = FeedServerRule()

    @After
    fun dayMode() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)

    @Test
    fun linksOpenTheirScreens() {
        val activity = openMe()
        assertTappable(activity.findViewById(R.id.layout_remove_ad))
        // Each link is paired with the destination id it has to open.
        for ((link, destination) in listOf(R.id.text_settings to R.id.me_settings, R.id.text_about to R.id.me_about,
                R.id.text_howto to R.id.me_howtouse, R.id.text_feedback to R.id.me_feedback)) {
            assertTappable(activity.findViewById(link))
            activity.findViewById<View>(link).performClick()
            // Draining the looper applies the navigation before currentDestination is read.
            idle()
            assertEquals(destination, nav(activity).currentDestination!!.id)
            // The how-to screen's pager is expected to hold exactly two pages.
            if (destination == R.id.me_howtouse) assertEquals(2, activity.findViewById<ViewPager2>(R.id.view_pager).adapter!!.itemCount)
            // Popping returns to the Me tab, so the next link in the loop is tapped from the same
            // screen.
            nav(activity).popBackStack()
            idle()
        }
        activity.findViewById<View>(R.id.text_share).performClick()
        // Share opens no screen of its own in the app. It starts a chooser intent, read here from
        // the shadow's queue of started activities.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun chosenPrivateFolderIsWhereTheNextDownloadGoes() {
        val activity = open(R.id.text_settings)
        assertTappable(activity.findViewById(R.id.image_path_edit))
        activity.findViewById<View>(R.id.image_path_edit).performClick()
        idle()
        // The path edit opens a dialog, and the latest dialog tracked by ShadowDialog is that one.
        assertTappable(ShadowDialog.getLatestDialog().findViewById(R.id.layout_private_folder))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.layout_private_folder).performClick()
        idle()

        assertEquals(activity.getString(R.string.private_folder), activity.findViewById<TextView>(R.id.text_folder_type).text.toString())
        // After the private folder is chosen, the download directory resolves to the same location
        // as getPrivateFolder.
        assertEquals(getPrivateFolder(activity), getDownloadDir(activity))
    }

    @Test
    fun darkModeSwitchTurnsTheNightModeOnAndOff() {
        val activity = open(R.id.text_settings)
        // performClick on the switch toggles it, which runs its listener synchronously.
        activity.findViewById<View>(R.id.switch_darkmode).performClick()

        // (the screens' recreation that follows is AppCompat's, not run here)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The choice is persisted in UI_PREF under DARK_MODE. The default of false makes this fail
        // if the key was never written.
        assertTrue(activity.getSharedPreferences("UI_PREF", Context.MODE_PRIVATE).getBoolean("DARK_MODE", false))
    }

    @Test
    fun feedbackWithTextReachesTheFormAndShowsTheResult() {
        val activity = open(R.id.text_feedback)
        val submit = activity.findViewById<View>(R.id.submit_btn)
        // Submit starts disabled while the question is empty.
        assertFalse(submit.isEnabled)
        activity.findViewById<EditText>(R.id.edit_user_question).setText("Downloads stop at 99%")
        activity.findViewById<EditText>(R.id.edit_user_email).setText("me@mail.example")
        assertTrue(submit.isEnabled)
        submit.performClick()

        // The result dialog appears only after the send completes, so the server has the post by
        // the time the wait ends.
        idleMainUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // single() fails if zero posts or more than one post arrived.
        val post = feed.server.received.single()
        assertEquals("Downloads stop at 99%", post.fields["entry.1505279256"])
        assertEquals("me@mail.example", post.fields["entry.1558582620"])
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog's message view holds the success text.
        assertEquals(activity.getString(R.string.feedback_submit_success_description), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun feedbackThatCantBeSentShowsTheErrorAndLeavesSubmitDisabled() {
        val activity = open(R.id.text_feedback)
        // The server is stopped after the screen is open, so only the submit fails.
        feed.server.stop()
        activity.findViewById<EditText>(R.id.edit_user_question).setText("Hello")
        val submit = activity.findViewById<View>(R.id.submit_btn)
        submit.performClick()

        idleMainUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.toast_error), ShadowToast.getTextOfLatestToast())
        // After a failed send, submit is left disabled.
        assertFalse(submit.isEnabled)
    }

    @Test
    fun pipSwitchAsksForThePermissionFirstThenTogglesTheSetting() {
        val context = RuntimeEnvironment.getApplication()
        // The device reports picture-in-picture support, but the app op is set to errored, so the
        // permission is not granted yet.
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val appOps = shadowOf(context.getSystemService(AppOpsManager::class.java))
        appOps.setMode(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), context.packageName, AppOpsManager.MODE_ERRORED)
        val activity = open(R.id.text_settings)
        val switch = activity.findViewById<CompoundButton>(R.id.switch_pip_mode)
        switch.performClick()
        // With the permission missing, the tap sends the user to the system's picture-in-picture
        // settings instead of toggling.
        assertEquals(Settings.ACTION_PICTURE_IN_PICTURE_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // granted in the system settings: back on the screen the switch is on, a tap turns it off
        appOps.setMode(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), context.packageName, AppOpsManager.MODE_ALLOWED)
        // main is the controller stored by openMe. Cycling it through pause and resume runs
        // MainActivity's lifecycle callbacks, after which the switch is expected to follow the
        // now-allowed app op.
        main.pause().resume()
        assertTrue(switch.isChecked)
        switch.performClick()
        assertFalse(switch.isChecked)
        // The default of true means only a stored false passes.
        assertFalse(context.getSharedPreferences("UI_PREF", Context.MODE_PRIVATE).getBoolean("PIP_MODE", true))
    }

    @Test
    fun clearedQuestionDisablesSubmitAgain() {
        val activity = open(R.id.text_feedback)
        val question = activity.findViewById<EditText>(R.id.edit_user_question)
        question.setText("a")
        // The first text enables submit, and clearing it has to disable it again.
        question.setText("")
        assertFalse(activity.findViewById<View>(R.id.submit_btn).isEnabled)
    }

    /**
     * Assigned by openMe, and read only after it has run.
     */
    private lateinit var main: ActivityController<MainActivity>

    private fun openMe(): MainActivity {
        val context = AppTestHost.prepareDevice()
        main = AppTestHost.startMain(Intent(context, MainActivity::class.java))
        val activity = main.get()
        // Setting selectedItemId selects the Me destination as a tap on its tab would.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_me
        idle()
        return activity
    }

    /** Opens the Me tab and taps [link] there. */
    private fun open(link: Int) = openMe().also {
        it.findViewById<View>(link).performClick()
        idle()
    }

    /**
     * Runs every task already due on the main looper. Tasks scheduled for a later looper time stay
     * queued.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun nav(activity: MainActivity) = activity.findNavController(R.id.nav_host_container)
}
