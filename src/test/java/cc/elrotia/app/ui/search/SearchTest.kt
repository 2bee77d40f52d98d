/*
 * Robolectric tests that drive MainActivity's search screen through its real views. Each test
 * starts the browser with a link in the intent and touches the address field to reach the search
 * destination. It then types into the field and reads back the titles of the suggestion and
 * history rows. Suggestions are fetched from the FeedServerRule's server and history comes from
 * the search-history database, so every check first waits with idleMainUntil for a navigation
 * destination or for rows to show. The private helpers at the end hold the shared steps.
 */
package cc.elrotia.app.ui.search

import android.content.DialogInterface
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import cc.elrotia.R
import cc.elrotia.app.AppTestHost
import cc.elrotia.app.FEED_ANSWER_WAIT
import cc.elrotia.app.FeedServerRule
import cc.elrotia.app.MainActivity
import cc.elrotia.app.assertTappable
import cc.elrotia.app.db.SearchHistoryDatabase
import cc.elrotia.app.idleMainUntil
import cc.elrotia.app.vo.SearchHistory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class SearchTest {
    @get:Rule
    val host = AppTestHost.Rule()

    @get:Rule
    val feed = FeedServerRule()

    @Test
    fun typedPrefixShowsTheServersMatchingSuggestions() {
        val activity = openSearchFromTheBrowser()
        activity.findViewById<EditText>(R.id.layout_edit_url).setText("the l")

        val list = activity.findViewById<RecyclerView>(R.id.list_search_suggestion)
        // Typing starts a fetch from the feed server, so the wait covers both the list appearing
        // and its first rows, bounded by FEED_ANSWER_WAIT.
        idleMainUntil(FEED_ANSWER_WAIT) { list.isShown && titles(list).isNotEmpty() }
        assertEquals(listOf("The Lantern Club"), titles(list))

        // Tapping a suggestion leaves the search screen for the browser.
        list.getChildAt(0).performClick()
        idleMainUntil { destination(activity) == R.id.home_webview }
    }

    @Test
    fun historyMatchesComeFirstAndGoWithAFailedFetch() {
        val activity = openSearchFromTheBrowser()
        // The search stores the term and returns to the browser, so the search screen has to be
        // opened again before typing.
        search(activity, "Northern lights")
        openSearch(activity)
        val field = activity.findViewById<EditText>(R.id.layout_edit_url)
        field.setText("north")

        val list = activity.findViewById<RecyclerView>(R.id.list_search_suggestion)
        idleMainUntil(FEED_ANSWER_WAIT) { list.isShown && titles(list).size == 2 }
        // The history match comes before the server's match.
        assertEquals(listOf("Northern lights", "Northbound"), titles(list))

        // With the server stopped the next fetch fails, and the whole list hides, history row
        // included, though "Northern lights" still starts with "northe".
        feed.server.stop()
        field.setText("northe")
        idleMainUntil(FEED_ANSWER_WAIT) { !list.isShown }
    }

    @Test
    fun searchesLandInTheHistoryNewestFirstAndARepeatMovesUpWithoutADuplicate() {
        val activity = openSearchFromTheBrowser()
        search(activity, "Paper Lanterns")
        openSearch(activity)
        search(activity, "Slow Tide")
        openSearch(activity)
        val history = activity.findViewById<RecyclerView>(R.id.list_search_history)
        idleMainUntil { titles(history).size == 2 }
        assertEquals(listOf("Slow Tide", "Paper Lanterns"), titles(history))

        // Row 1 is "Paper Lanterns"; tapping it repeats that search.
        history.getChildAt(1).performClick()
        idleMainUntil { destination(activity) == R.id.home_webview }
        openSearch(activity)
        val again = activity.findViewById<RecyclerView>(R.id.list_search_history)
        idleMainUntil { titles(again).firstOrNull() == "Paper Lanterns" }
        // The repeat moves to the top and the list still holds two rows, so no duplicate was
        // stored.
        assertEquals(listOf("Paper Lanterns", "Slow Tide"), titles(again))
    }

    @Test
    fun historyScreenListsSearchesAndDeleteAllEmptiesIt() {
        val context = AppTestHost.prepareDevice()
        // Rows go into the database by its file name before the activity starts; the second row
        // has an empty title.
        val db = Room.databaseBuilder(context, SearchHistoryDatabase::class.java, "search_history").build()
        runBlocking {
            db.SearchHistoryDao().insertHistory(SearchHistory(0, "", "Northbound", "https://a.example/"))
            db.SearchHistoryDao().insertHistory(SearchHistory(0, "", "", "https://b.example/"))
        }
        db.close()
        val activity = AppTestHost.startMain(Intent(context, MainActivity::class.java)).get()
        activity.findViewById<View>(R.id.button_open_menu).performClick()
        // The menu opens as a popup window, and its History item navigates to the history screen.
        shadowOf(context).latestPopupWindow.contentView.findViewById<View>(R.id.history).performClick()
        idleMainUntil { destination(activity) == R.id.home_search2 }
        val list = activity.findViewById<RecyclerView>(R.id.list_search_history)
        idleMainUntil { list.childCount == 2 }
        // The row inserted last is listed first.
        assertEquals(listOf("https://b.example/", "https://a.example/"), texts(list, R.id.item_text_url))
        // the ad stand-in has no fill: the slot is hidden
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layout_ad).visibility)

        assertTappable(activity.findViewById(R.id.menu_item_delete_all))
        // The action first shows a dialog, and its positive button confirms the delete.
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_item_delete_all, 0)
        idleMainUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits on the adapter's item count, which reaches zero even when there are no child views
        // left to count.
        idleMainUntil { list.adapter!!.itemCount == 0 }
    }

    private fun openSearchFromTheBrowser(): MainActivity {
        val context = AppTestHost.prepareDevice()
        val intent = Intent(context, MainActivity::class.java).putExtra("key_from_intent_url", "https://example.org/")
        // Every test that uses this starts already on the search screen.
        return AppTestHost.startMain(intent).get().also { openSearch(it) }
    }

    /** Touches the browser's address field, which opens the search screen. */
    private fun openSearch(activity: MainActivity) {
        val now = SystemClock.uptimeMillis()
        // A single ACTION_DOWN at (1, 1) in the field's own coordinates is sent, with no
        // ACTION_UP.
        activity.findViewById<View>(R.id.layout_edit_url).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        idleMainUntil { destination(activity) == R.id.home_search }
    }

    /** Types [text] and presses the keyboard's search key: the search goes back to the browser. */
    private fun search(activity: MainActivity, text: String) {
        val field = activity.findViewById<EditText>(R.id.layout_edit_url)
        field.setText(text)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleMainUntil { destination(activity) == R.id.home_webview }
    }

    /**
     * Throws when the navigation controller has no current destination.
     */
    private fun destination(activity: MainActivity) = activity.findNavController(R.id.nav_host_container).currentDestination!!.id

    private fun titles(list: RecyclerView) = texts(list, R.id.item_text_title)

    /**
     * Reads the views in child order, so only rows that are laid out are seen.
     */
    private fun texts(list: RecyclerView, id: Int) = (0 until list.childCount).map {
        list.getChildAt(it).findViewById<TextView>(id).text.toString()
    }
}
