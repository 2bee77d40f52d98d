/*
 * Robolectric tests of the watch-later screen reached from the home tab. openWatchLater launches
 * the app and taps each given track's watch-later icon on home. After each tap it waits for the
 * "my music" header whose count matches the saves so far, then follows the header's "More" link.
 * Finally it waits until the destination's list has one row per track. It also stores the launched
 * activity in the lateinit field, so each test calls it before touching activity.
 */
package cc.elrotia.app.ui.homeMusic

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import cc.elrotia.R
import cc.elrotia.app.AppTestHost
import cc.elrotia.app.FeedServerRule
import cc.elrotia.app.MainActivity
import cc.elrotia.app.assertTappable
import cc.elrotia.app.idleMainUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class WatchLaterTest {
    @get:Rule
    val host = AppTestHost.Rule()

    @get:Rule
    val feed = FeedServerRule()
    /**
     * This initializer runs when JUnit constructs the test instance, and the rules' statements
     * start only after that.
     */
    private val context = AppTestHost.prepareDevice()
    private lateinit var activity: MainActivity

    @Test
    fun tracksSavedOnHomeAreListedAndOneOpensInTheBrowser() {
        val list = openWatchLater("Northbound", "Paper Lanterns")
        // Northbound was saved first and Paper Lanterns second, so the list shows the most recent
        // save on top.
        assertEquals(listOf("Paper Lanterns", "Northbound"), titles(list))
        // The toolbar title carries the count in parentheses: two saved tracks give the title
        // followed by " (2)".
        assertEquals(context.getString(R.string.watch_later_title) + " (2)", activity.findViewById<Toolbar>(R.id.toolbar).title)
        assertTappable(activity.findViewById(R.id.toolbar))

        rowOf(list, "Northbound")!!.performClick()
        val nav = activity.findNavController(R.id.nav_host_container)
        // Tapping a row navigates to the web view destination. The track's link travels in the
        // argUrl argument read below.
        idleMainUntil { nav.currentDestination?.id == R.id.home_webview }
        assertEquals("https://www.youtube.com/watch?v=elr0000003a", nav.currentBackStackEntry!!.arguments!!.getString("argUrl"))
    }

    @Test
    fun removingTheLastTrackShowsTheEmptyViewWhichLeadsHome() {
        val list = openWatchLater("Northbound")
        rowOf(list, "Northbound")!!.findViewById<View>(R.id.image_watch_later).performClick()
        // Removing the only track swaps the list for the no-content layout.
        idleMainUntil { activity.findViewById<View>(R.id.layout_no_content).isShown }

        // With nothing saved, the title has no count suffix.
        assertEquals(context.getString(R.string.watch_later_title), activity.findViewById<Toolbar>(R.id.toolbar).title)
        assertTrue(titles(list).isEmpty())
        activity.findViewById<View>(R.id.text_goto_home).performClick()
        // The empty view's link navigates back to the home destination.
        idleMainUntil { activity.findNavController(R.id.nav_host_container).currentDestination?.id == R.id.home_home5 }
    }

    /** Saves [tracks] with their watch-later buttons on home, then opens "my music" from its header. */
    private fun openWatchLater(vararg tracks: String): RecyclerView {
        activity = AppTestHost.startMain(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).get()
        val home = activity.findViewById<RecyclerView>(R.id.list_this_week)
        // Ends up holding the header text for the final count, which is the header whose "More" is
        // tapped after the loop.
        var header = ""
        for ((saved, track) in tracks.withIndex()) {
            // The home list can rebind after each save, so the row is looked up again for every
            // track.
            idleMainUntil { home.isShown && rowOf(home, track) != null }
            rowOf(home, track)!!.findViewById<View>(R.id.image_watch_later).performClick()
            // each one stored before the next, so their save times differ
            header = context.getString(R.string.my_music_header_title, saved + 1)
            idleMainUntil { rowOf(home, header, R.id.text_category_title) != null }
        }
        // Passing text_category_title makes rowOf match the header row instead of a track row.
        rowOf(home, header, R.id.text_category_title)!!.findViewById<View>(R.id.text_category_more).performClick()
        idleMainUntil { activity.findNavController(R.id.nav_host_container).currentDestination?.id == R.id.home_watchlater }
        val list = activity.findViewById<RecyclerView>(R.id.list)
        // Waits until every saved track is bound before the list is handed to the test.
        idleMainUntil { titles(list).size == tracks.size }
        return list
    }

    private fun titles(list: RecyclerView) = (0 until list.childCount).mapNotNull {
        list.getChildAt(it).findViewById<TextView>(R.id.item_text_title)?.text?.toString()
    }

    /**
     * Returns null instead of throwing, so it can be polled inside idleMainUntil. id chooses which
     * TextView in a row is compared with title.
     */
    private fun rowOf(list: RecyclerView, title: String, id: Int = R.id.item_text_title) = (0 until list.childCount).map { list.getChildAt(it) }
        .firstOrNull { it.findViewById<TextView>(id)?.text == title }
}
