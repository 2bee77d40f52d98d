/*
 * Drives the remove-ads flow from the home screen's row into RemoveAdDialogFragment and back out,
 * on an h2000dp screen. With no ad fill, the load must time out and store no unlock time. A reward
 * must store REMOVE_AD_UNLOCK_TIME and hide the Me tab's remove-ad layout. Moving that time two
 * minutes back must show the layout again. Helpers switch tabs through the bottom navigation and
 * poll the main looper with idleMainUntil.
 */
package cc.elrotia.app.ui.dialog

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cc.elrotia.R
import cc.elrotia.app.AppTestHost
import cc.elrotia.app.FeedServerRule
import cc.elrotia.app.MainActivity
import cc.elrotia.app.TutorialSpotlight
import cc.elrotia.app.idleMainUntil
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Ads are on (remote "elrotia_ad_enabled") and the ad stand-ins have no fill. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class RemoveAdTest {
    @get:Rule
    val host = AppTestHost.Rule()

    @get:Rule
    val feed = FeedServerRule()

    private lateinit var activity: MainActivity

    @Before
    fun returningUserOnHome() {
        TutorialSpotlight.clean() // a new process: no tour playing
        // Only the spotlight flag is turned off before the app starts.
        AppTestHost.prepareDevice().getSharedPreferences("UI_PREF", Context.MODE_PRIVATE).edit()
            .putBoolean("NEED_SHOW_SPOTLIGHT", false).commit()
        val context = AppTestHost.prepareDevice()
        // Started from the launcher intent, as a user opening the app would.
        activity = AppTestHost.startMain(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).get()
        // Every test taps the row, so setup waits until the home list shows it.
        idleMainUntil { removeAdRow() != null }
    }

    @Test
    fun withNoFillTheDialogTellsSoAfterItsTimeoutAndCloses() {
        val dialog = openDialogFromTheHomeRow()
        // The first tap starts the rewarded-ad load, and the title switches to the loading text at
        // once.
        dialog.requireView().findViewById<View>(R.id.remove_ad_button).performClick()
        assertEquals(activity.getString(R.string.remove_ads_loading_title), title(dialog))

        // Seven seconds of looper time passes the load timeout. With no fill, the title turns to
        // the timeout text, and the next tap closes the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        assertEquals(activity.getString(R.string.remove_ads_timeout_title), title(dialog))
        dialog.requireView().findViewById<View>(R.id.remove_ad_button).performClick()
        idleMainUntil { !dialog.isAdded }
        // No reward means nothing was stored, so the read falls back to its default of 0.
        assertEquals(0L, prefs().getLong("REMOVE_AD_UNLOCK_TIME", 0L))
    }

    @Test
    fun rewardReportedSetsThePremiumWindowAndHidesTheAdRowsUntilItEnds() {
        val dialog = openDialogFromTheHomeRow()
        dialog.requireView().findViewById<View>(R.id.remove_ad_button).performClick()
        // the rewarded ad, watched to its end, closes: what the helper hands on to the dialog
        dialog.removeAdHelper.mListener!!.onAdClosed()
        assertEquals(activity.getString(R.string.remove_ads_success_title), title(dialog))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // past the button's debounce
        dialog.requireView().findViewById<View>(R.id.remove_ad_button).performClick()

        idleMainUntil { !dialog.isAdded }
        // Right after the reward, the Me tab hides its remove-ad layout.
        assertFalse(meRemoveAdShown())

        // the window with no interval from the remote config is 2 minutes: the unlock moved that far back
        val unlock = prefs().getLong("REMOVE_AD_UNLOCK_TIME", 0L)
        // Example: an unlock stored at T becomes T − 120000 ms, so a 2-minute window counted from
        // it has just run out.
        prefs().edit().putLong("REMOVE_AD_UNLOCK_TIME", unlock - Duration.ofMinutes(2).toMillis()).commit()
        // Going home first, until the Me tab's layout_remove_ad leaves the view tree, means the
        // next meRemoveAdShown opens the tab again.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_home
        idleMainUntil { activity.findViewById<View>(R.id.layout_remove_ad) == null }
        // With the window over, the Me tab shows the remove-ad layout again.
        assertTrue(meRemoveAdShown())
    }

    private fun openDialogFromTheHomeRow(): RemoveAdDialogFragment {
        // The dialog lives in the nav host's child fragment manager under its tag, and is returned
        // only once its view is shown.
        removeAdRow()!!.performClick()
        val fragments = activity.supportFragmentManager.findFragmentById(R.id.nav_host_container)!!.childFragmentManager
        idleMainUntil { fragments.findFragmentByTag("RemoveAdDialogFragment")?.view?.isShown == true }
        return fragments.findFragmentByTag("RemoveAdDialogFragment") as RemoveAdDialogFragment
    }

    /** Home's "remove ads" row among this week's tracks. */
    private fun removeAdRow(): View? {
        // Null until home's list exists. The row is the first child whose item_button_control is
        // shown.
        val list = activity.findViewById<RecyclerView>(R.id.list_this_week) ?: return null
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<View>(R.id.item_button_control)?.isShown == true }
    }

    private fun meRemoveAdShown(): Boolean {
        // Waits for the Me tab's text_update to show, so the tab's views are in place before
        // layout_remove_ad's visibility is read.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_me
        idleMainUntil { activity.findViewById<View>(R.id.text_update)?.isShown == true }
        return activity.findViewById<View>(R.id.layout_remove_ad).visibility == View.VISIBLE
    }

    private fun title(dialog: RemoveAdDialogFragment) = dialog.requireView().findViewById<TextView>(R.id.text_title).text.toString()

    /**
     * The same UI_PREF file that holds REMOVE_AD_UNLOCK_TIME and the flags the setup writes.
     */
    private fun prefs() = activity.getSharedPreferences("UI_PREF", Context.MODE_PRIVATE)
}
