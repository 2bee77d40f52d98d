package cc.elrotia.app.ui.homeMusic

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cc.elrotia.R
import cc.elrotia.app.AppLaunch
import feedserver.FeedServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class HomeTabTest {
    private var feed: FeedServer? = null

    @After
    fun stopFeed() {
        feed?.stop()
        System.clearProperty("elrotia.feed.url")
    }

    @Test
    fun listsThisWeeksTracksFromTheFeed() {
        feed = AppLaunch.startFeedServer()
        val list = AppLaunch.launchToHome().findViewById<RecyclerView>(R.id.list_this_week)
        AppLaunch.idleUntil { list.isShown }

        // the catalogue's tracks of this week, newest first
        assertEquals(listOf("Northbound", "Slow Tide", "Paper Lanterns"), titles(list))
    }

    @Test
    fun trackAddedToWatchLaterShowsInItsRowUntilRemoved() {
        feed = AppLaunch.startFeedServer()
        val list = AppLaunch.launchToHome().findViewById<RecyclerView>(R.id.list_this_week)
        AppLaunch.idleUntil { list.isShown }

        row(list, "Slow Tide").findViewById<View>(R.id.image_watch_later).performClick()
        AppLaunch.idleUntil { list.findViewById<RecyclerView>(R.id.list_trending) != null }
        val watchLater = list.findViewById<RecyclerView>(R.id.list_trending)
        AppLaunch.idleUntil { titles(watchLater).isNotEmpty() }
        assertEquals(listOf("Slow Tide"), titles(watchLater))

        row(watchLater, "Slow Tide").findViewById<View>(R.id.image_watch_later).performClick()
        AppLaunch.idleUntil { list.findViewById<View>(R.id.list_trending)?.isShown != true }
        assertEquals(listOf("Northbound", "Slow Tide", "Paper Lanterns"), titles(list))
    }

    @Test
    fun withTheFeedDownTheScreenShowsItsErrorState() {
        AppLaunch.startFeedServer().stop()
        val activity = AppLaunch.launchToHome()
        AppLaunch.idleUntil { activity.findViewById<View>(R.id.layout_network_error).isShown }

        assertFalse(activity.findViewById<View>(R.id.list_this_week).isShown)
    }

    /** The titles the list's rows show, top to bottom. */
    private fun titles(list: RecyclerView) = (0 until list.childCount).mapNotNull {
        list.getChildAt(it).findViewById<TextView>(R.id.item_text_title)
            ?.takeIf { t -> t.isShown && nearestList(t) === list }?.text?.toString()
    }

    private fun row(list: RecyclerView, title: String) = (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.item_text_title)?.text == title }

    private fun nearestList(view: View): ViewGroup? {
        var parent = view.parent
        while (parent != null && parent !is RecyclerView) parent = parent.parent
        return parent as? ViewGroup
    }
}
