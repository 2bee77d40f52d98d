/*
 * Robolectric tests of the discover tab, fed by FeedServerRule's local server. Each test opens the
 * app from its launcher intent, selects the discover item in the bottom navigation and checks the
 * catalogue, rank, genre, artist and playlist rows built from the feed's answers. The feed answers
 * off the main thread, so every check first waits through idleMainUntil, mostly bounded by
 * FEED_ANSWER_WAIT. Rows are found by views walking the window's view tree and texts keeping shown
 * TextViews. tap then climbs from a matching text to its RecyclerView row and clicks it.
 */
package cc.elrotia.app.ui.discover

import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import cc.elrotia.R
import cc.elrotia.app.AppTestHost
import cc.elrotia.app.FEED_ANSWER_WAIT
import cc.elrotia.app.FeedServerRule
import cc.elrotia.app.MainActivity
import cc.elrotia.app.assertTappable
import cc.elrotia.app.dto.ArtistItem
import cc.elrotia.app.dto.TrackListItem
import cc.elrotia.app.idleMainUntil
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The h2000dp qualifier gives a very tall screen, so RecyclerViews lay out all the rows the
 * assertions expect as shown views.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class DiscoverTabTest {
    @get:Rule
    val host = AppTestHost.Rule()

    /**
     * A test can stop feed.server before launching so that every feed request fails.
     */
    @get:Rule
    val feed = FeedServerRule()

    @Test
    fun showsTheCataloguesNewSinglesRanksAndGenresInTheDevicesLanguage() {
        val activity = launchToDiscover()
        // texts keeps only shown views in layout order, so each list below checks both the rows
        // and their order.
        idleMainUntil(FEED_ANSWER_WAIT) { texts(activity, R.id.text_genre_category).isNotEmpty() }

        assertEquals(listOf("Northbound", "Paper Lanterns"), texts(activity, R.id.text_title))
        assertEquals(listOf("Top tracks", "Top Artist"), texts(activity, R.id.text_rank_category))
        assertEquals(listOf("Lo-fi", "Indie"), texts(activity, R.id.text_genre_category))
        // The refresh link, shown with the feed error, must stay hidden once the feed has
        // answered.
        assertFalse(activity.findViewById<View>(R.id.text_refresh).isShown)
    }

    @Test
    fun anArtistFromTopArtistsListsThatArtistsTracksOnly() {
        val activity = launchToDiscover()
        tap(activity, R.id.text_rank_category, "Top Artist")
        idleMainUntil(FEED_ANSWER_WAIT) { texts(activity, R.id.text_artist).isNotEmpty() }
        assertEquals(listOf("Luna Ferreira", "Mira Vale", "The Lantern Club", "Oskar Brightwater"), texts(activity, R.id.text_artist))

        // Tapping an artist must list only that artist's tracks, so every shown text_artist
        // collapses to one name.
        tap(activity, R.id.text_artist, "Mira Vale")
        idleMainUntil(FEED_ANSWER_WAIT) { texts(activity, R.id.text_song_name).isNotEmpty() }
        assertEquals(listOf("Paper Lanterns", "Quiet Hours"), texts(activity, R.id.text_song_name))
        assertEquals(setOf("Mira Vale"), texts(activity, R.id.text_artist).toSet())
    }

    @Test
    fun aGenreLeadsToItsPlaylistWhoseTrackOpensInTheBrowser() {
        val activity = launchToDiscover()
        tap(activity, R.id.text_genre_category, "Indie")
        idleMainUntil(FEED_ANSWER_WAIT) { texts(activity, R.id.text_song_name).isNotEmpty() }
        assertEquals(listOf("Slow Tide", "Northbound"), texts(activity, R.id.text_song_name))

        tap(activity, R.id.text_song_name, "Northbound")
        val navController = activity.findNavController(R.id.nav_host_container)
        assertEquals(R.id.home_webview, navController.currentDestination!!.id)
        // The argUrl is the watch URL of Northbound as the feed gives it.
        assertEquals("https://www.youtube.com/watch?v=elr0000003a", navController.currentBackStackEntry!!.arguments!!.getString("argUrl"))
    }

    @Test
    fun aRefreshedPlaylistRanksItsRowsByTheirNewPlaces() {
        val activity = launchToDiscover()
        tap(activity, R.id.text_genre_category, "Indie")
        idleMainUntil(FEED_ANSWER_WAIT) { texts(activity, R.id.text_song_name).isNotEmpty() }
        // The items repeat the feed's tracks, plus Paper Lanterns, in the order the new list
        // takes.
        val slowTide = TrackListItem("Slow Tide", "https://www.youtube.com/watch?v=elr0000002a", "The Lantern Club")
        val northbound = TrackListItem("Northbound", "https://www.youtube.com/watch?v=elr0000003a", "Oskar Brightwater")
        val newcomer = TrackListItem("Paper Lanterns", "https://www.youtube.com/watch?v=elr0000001a", "Mira Vale")

        // the feed's next answer puts a new track first and swaps the other two
        (activity.findViewById<RecyclerView>(R.id.list_playlist).adapter as MusicPlayListAdapter)
            .setData(listOf(newcomer, northbound, slowTide))
        // The test waits for three shown rows before reading them, so it does not depend on
        // setData updating the list synchronously.
        idleMainUntil { texts(activity, R.id.text_song_name).size == 3 }

        assertEquals(listOf("Paper Lanterns", "Northbound", "Slow Tide"), texts(activity, R.id.text_song_name))
        // Rank numbers follow the new positions: Slow Tide, 1 before, is now 3, and Paper Lanterns
        // takes 1.
        assertEquals(listOf("1", "2", "3"), texts(activity, R.id.text_number))

        // the same for the top artists: the last one moves first
        activity.onBackPressedDispatcher.onBackPressed()
        tap(activity, R.id.text_rank_category, "Top Artist")
        // All four rows must be shown before the data is replaced, so the replacement is a pure
        // reorder.
        idleMainUntil(FEED_ANSWER_WAIT) { texts(activity, R.id.text_artist).size == 4 }
        (activity.findViewById<RecyclerView>(R.id.list_playlist).adapter as TopArtistListAdapter)
            .setData(listOf("Oskar Brightwater", "Luna Ferreira", "Mira Vale", "The Lantern Club").map { ArtistItem("", it) })
        // Once Oskar Brightwater, fourth before, shows first, the numbers must still read 1 to 4
        // from the top.
        idleMainUntil { texts(activity, R.id.text_artist).first() == "Oskar Brightwater" }
        assertEquals(listOf("1", "2", "3", "4"), texts(activity, R.id.text_number))
    }

    @Test
    fun moreListsEveryGenreAndOneOpensItsPlaylist() {
        val activity = launchToDiscover()
        idleMainUntil(FEED_ANSWER_WAIT) { texts(activity, R.id.text_genre_more).isNotEmpty() }
        activity.findViewById<View>(R.id.text_genre_more).performClick()
        // text_genre_more leads to home_more_genre, which loads the genre list from the feed
        // again, hence the second wait.
        idleMainUntil { activity.findNavController(R.id.nav_host_container).currentDestination?.id == R.id.home_more_genre }
        idleMainUntil(FEED_ANSWER_WAIT) { texts(activity, R.id.text_genre_category).isNotEmpty() }
        assertEquals(listOf("Lo-fi", "Indie"), texts(activity, R.id.text_genre_category))
        assertTappable(activity.findViewById(R.id.toolbar))

        tap(activity, R.id.text_genre_category, "Lo-fi")
        idleMainUntil(FEED_ANSWER_WAIT) { texts(activity, R.id.text_song_name).isNotEmpty() }
        assertEquals(listOf("Paper Lanterns", "Quiet Hours"), texts(activity, R.id.text_song_name))
    }

    @Test
    fun withTheFeedDownItShowsTheErrorWithItsRefresh() {
        // Stopping the server before launch leaves the tab with layout_network_error and no genre
        // rows.
        feed.server.stop()
        val activity = launchToDiscover()
        idleMainUntil(FEED_ANSWER_WAIT) { activity.findViewById<View>(R.id.layout_network_error).isShown }

        assertTappable(activity.findViewById(R.id.text_error_message1))
        assertTappable(activity.findViewById(R.id.text_refresh))
        assertEquals(emptyList<String>(), texts(activity, R.id.text_genre_category))
    }

    private fun launchToDiscover(): MainActivity {
        val context = AppTestHost.prepareDevice()
        // The launcher intent starts the app as an icon tap would; the discover tab is then
        // reached by setting the selected navigation item.
        val activity = AppTestHost.startMain(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_discover
        return activity
    }

    /** Taps the row showing [text] in a view of id [id], once it is shown. */
    private fun tap(activity: MainActivity, id: Int, text: String) {
        // The row may not exist until the feed answers, so the tap waits for a shown view of id
        // holding the text.
        idleMainUntil(FEED_ANSWER_WAIT) { text in texts(activity, id) }
        // Only a shown match counts, so views with the same text on pages behind the current one
        // are skipped.
        var row: View = views(activity.window.decorView, id).first { (it as TextView).text == text && it.isShown }
        // Clicks are handled by the row, the direct child of the RecyclerView, so the text must
        // sit inside such a row and the loop climbs until its parent is the list.
        while ((row.parent as View) !is RecyclerView) row = row.parent as View
        row.performClick()
        idleMainUntil { true }
    }

    /** The texts shown in views of [id], in layout order. */
    private fun texts(activity: MainActivity, id: Int) =
        views(activity.window.decorView, id).filter { it.isShown }.map { (it as TextView).text.toString() }

    /**
     * A pre-order, depth-first walk: a matching view precedes matches among its children, which
     * are visited in index order. Example: root A with the id, children B with the id and C
     * holding D with the id, gives [A, B, D].
     */
    private fun views(root: View, id: Int): List<View> =
        (if (root.id == id) listOf(root) else emptyList()) +
            ((root as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), id) } } ?: emptyList())
}
