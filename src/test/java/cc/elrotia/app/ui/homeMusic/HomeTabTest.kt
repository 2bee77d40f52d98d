/*
 * Robolectric tests of the home tab's weekly list, run against the local feed server from
 * FeedServerRule. Each test launches the app through its launcher intent and polls the main looper
 * until the list shows feed data. It then reads titles and row views straight from the
 * RecyclerView's children. Saving a track to watch later makes a nested list_trending RecyclerView
 * appear inside the outer list, and removing the track hides it again. With the server stopped,
 * the same launch has to end on the network-error layout.
 */
package cc.elrotia.app.ui.homeMusic

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cc.elrotia.R
import cc.elrotia.app.AppTestHost
import cc.elrotia.app.FEED_ANSWER_WAIT
import cc.elrotia.app.FeedServerRule
import cc.elrotia.app.MainActivity
import cc.elrotia.app.assertTappable
import cc.elrotia.app.idleMainUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A 2000dp-tall screen lets the lists lay out more rows as children, and the helpers below only
 * see laid-out children.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class HomeTabTest {
    @get:Rule
    val host = AppTestHost.Rule()

    @get:Rule
    val feed = FeedServerRule()

    @Test
    fun listsThisWeeksTracksFromTheFeed() {
        val list = launchToHome().findViewById<RecyclerView>(R.id.list_this_week)
        // isShown needs the list and every ancestor to be visible, so the wait also covers a state
        // in which the list exists but its screen is hidden.
        idleMainUntil(FEED_ANSWER_WAIT) { list.isShown && titles(list).isNotEmpty() }

        // the catalogue's tracks of this week, newest first
        assertEquals(listOf("Northbound", "Slow Tide", "Paper Lanterns"), titles(list))
        // the header's title and its "More" lie side by side; the download tooltip has its text
        assertTrue(list.findViewById<View>(R.id.text_category_title).right <= list.findViewById<View>(R.id.text_category_more).left)
        // row throws when no child has the title, so this also asserts that a "Northbound" row
        // exists.
        assertTrue(row(list, "Northbound").findViewById<TextView>(R.id.text_tooltip).text.isNotBlank())
        // the feed's 182,000 views, in thousands
        assertEquals("Views: 182.00k", row(list, "Paper Lanterns").findViewById<TextView>(R.id.text_view_count).text.toString())
    }

    @Test
    fun trackAddedToWatchLaterShowsInItsRowUntilRemoved() {
        val list = launchToHome().findViewById<RecyclerView>(R.id.list_this_week)
        idleMainUntil(FEED_ANSWER_WAIT) { list.isShown && "Slow Tide" in titles(list) }

        // findViewById searches all descendants, so the nested watch-later list is found wherever
        // it sits among the outer list's rows, and null means it is not attached yet.
        row(list, "Slow Tide").findViewById<View>(R.id.image_watch_later).performClick()
        idleMainUntil { list.findViewById<RecyclerView>(R.id.list_trending) != null }
        val watchLater = list.findViewById<RecyclerView>(R.id.list_trending)
        // The nested list is attached before its rows are bound, so its rows need a second wait.
        idleMainUntil { titles(watchLater).isNotEmpty() }
        assertEquals(listOf("Slow Tide"), titles(watchLater))

        // its remove button can be seen and tapped
        assertTappable(row(watchLater, "Slow Tide").findViewById(R.id.image_watch_later))
        row(watchLater, "Slow Tide").findViewById<View>(R.id.image_watch_later).performClick()
        // `?.isShown != true` holds both when the nested list is gone (null) and when it is
        // hidden.
        idleMainUntil { list.findViewById<View>(R.id.list_trending)?.isShown != true }
        // The saved track's row in the nested list is filtered out by titles, so the outer list
        // still reads exactly the three feed titles.
        assertEquals(listOf("Northbound", "Slow Tide", "Paper Lanterns"), titles(list))
    }

    @Test
    fun withTheFeedDownTheScreenShowsItsErrorState() {
        // Stopping the server before launch makes the first feed request fail.
        feed.server.stop()
        val activity = launchToHome()
        idleMainUntil(FEED_ANSWER_WAIT) { activity.findViewById<View>(R.id.layout_network_error).isShown }

        assertFalse(activity.findViewById<View>(R.id.list_this_week).isShown)
        // it says what went wrong
        assertEquals(activity.getString(R.string.network_error_title), activity.findViewById<TextView>(R.id.text_error_message1).text.toString())
    }

    /**
     * The launcher intent is resolved through the package manager, and the test fails at !! if
     * none is registered.
     */
    private fun launchToHome(): MainActivity {
        val context = AppTestHost.prepareDevice()
        return AppTestHost.startMain(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).get()
    }

    /** The titles the list's rows show, top to bottom. */
    private fun titles(list: RecyclerView) = (0 until list.childCount).mapNotNull {
        // A title is kept only if it is shown and its nearest RecyclerView ancestor is this list.
        // For example, once "Slow Tide" is saved, the nested list's copy of it has list_trending
        // as its nearest list and is dropped. mapNotNull skips children without a title, such as
        // headers.
        list.getChildAt(it).findViewById<TextView>(R.id.item_text_title)
            ?.takeIf { t -> t.isShown && nearestList(t) === list }?.text?.toString()
    }

    /**
     * Unlike titles, this matches on text alone, with no visibility or nesting check, and first
     * throws when no child matches.
     */
    private fun row(list: RecyclerView, title: String) = (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.item_text_title)?.text == title }

    /**
     * Climbs parents until it meets a RecyclerView or runs out. The as? cast yields null when
     * there is none.
     */
    private fun nearestList(view: View): ViewGroup? {
        var parent = view.parent
        while (parent != null && parent !is RecyclerView) parent = parent.parent
        return parent as? ViewGroup
    }
}
