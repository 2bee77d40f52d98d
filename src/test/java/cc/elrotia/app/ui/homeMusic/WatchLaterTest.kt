package cc.elrotia.app.ui.homeMusic

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import cc.elrotia.R
import cc.elrotia.app.AppTestHost
import cc.elrotia.app.FeedServerRule
import cc.elrotia.app.idleMainUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class WatchLaterTest {
    @get:Rule
    val feed = FeedServerRule()

    @Test
    fun savedTracksAreListedAndOneOpensInTheBrowser() {
        val context = AppTestHost.prepareDevice()
        val activity = AppTestHost.startMain(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).get()
        val home = activity.findViewById<RecyclerView>(R.id.list_this_week)
        idleMainUntil { home.isShown && rowOf(home, "Northbound") != null }
        rowOf(home, "Northbound")!!.findViewById<View>(R.id.image_watch_later).performClick()
        idleMainUntil { home.findViewById<RecyclerView>(R.id.list_trending) != null }
        rowOf(home, "Paper Lanterns")!!.findViewById<View>(R.id.image_watch_later).performClick()
        val header = context.getString(R.string.my_music_header_title, 2)
        idleMainUntil { rowOf(home, header, R.id.text_category_title) != null }
        rowOf(home, header, R.id.text_category_title)!!.findViewById<View>(R.id.text_category_more).performClick()
        val nav = activity.findNavController(R.id.nav_host_container)
        idleMainUntil { nav.currentDestination?.id == R.id.home_watchlater }
        val list = activity.findViewById<RecyclerView>(R.id.list)
        idleMainUntil { titles(list).size == 2 }
        assertEquals(listOf("Paper Lanterns", "Northbound"), titles(list))
        assertEquals(context.getString(R.string.watch_later_title) + " (2)", activity.findViewById<Toolbar>(R.id.toolbar).title)

        rowOf(list, "Northbound")!!.performClick()
        idleMainUntil { nav.currentDestination?.id == R.id.home_webview }
        assertEquals("https://www.youtube.com/watch?v=elr0000003a", nav.currentBackStackEntry!!.arguments!!.getString("argUrl"))
    }

    private fun titles(list: RecyclerView) = (0 until list.childCount).mapNotNull {
        list.getChildAt(it).findViewById<TextView>(R.id.item_text_title)?.text?.toString()
    }

    private fun rowOf(list: RecyclerView, title: String, id: Int = R.id.item_text_title) = (0 until list.childCount).map { list.getChildAt(it) }
        .firstOrNull { it.findViewById<TextView>(id)?.text == title }
}
