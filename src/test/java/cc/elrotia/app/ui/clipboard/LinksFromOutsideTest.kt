/*
 * Robolectric tests that feed MainActivity and ShareRouterActivity input from outside the app and
 * check which navigation destination and arguments result. The inputs are a shared text, a copied
 * clip, a pasted link, a viewed audio file, an intent extra and a serialized dynamic link. Each
 * test gets a context from AppTestHost.prepareDevice and launches through AppTestHost.startMain.
 * It then reads the NavController that nav finds, and waits for off-main-thread work with
 * idleUntil, which polls a condition while idling the main looper.
 */
package cc.elrotia.app.ui.clipboard

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.work.WorkManager
import cc.elrotia.R
import cc.elrotia.app.AppTestHost
import cc.elrotia.app.MainActivity
import cc.elrotia.app.ShareRouterActivity
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.firebase.dynamiclinks.internal.DynamicLinkData
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LinksFromOutsideTest {
    @get:Rule
    val host = AppTestHost.Rule()

    /**
     * One page URL serves as shared text, clip, pasted text, intent extra and the dynamic link's
     * url parameter, so every text_url or argUrl assertion compares against it.
     */
    private val pageUrl = "https://vimeo.com/76979871"

    @Test
    fun sharedTextOpensTheDownloadDialogWithItsUrl() {
        val context = AppTestHost.prepareDevice()
        // Resolving the implicit share intent within the app's own package checks that the
        // manifest routes text/plain sends to MainActivity, not only that the activity reads the
        // extra.
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(context.packageName)
        val target = context.packageManager.resolveActivity(share, 0)!!.activityInfo
        assertEquals(MainActivity::class.java.name, target.name)

        // The resolved class is set explicitly so startMain launches exactly the activity the
        // resolver chose, carrying the URL as EXTRA_TEXT.
        val activity = AppTestHost.startMain(share.setClassName(context, target.name).putExtra(Intent.EXTRA_TEXT, pageUrl)).get()

        assertEquals(R.id.dialog_download_clipboard, nav(activity).currentDestination!!.id)
        assertEquals(pageUrl, ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.text_url).text.toString())
    }

    @Test
    fun copiedUrlOpensTheDownloadDialogOnce() {
        val context = AppTestHost.prepareDevice()
        // a returning user: the tutorial and the dark-mode tip are behind
        context.getSharedPreferences("UI_PREF", Context.MODE_PRIVATE).edit()
            .putBoolean("NEED_SHOW_SPOTLIGHT", false).putBoolean("DARK_MODE_TIP_SHOW", false).commit()
        // commit writes the preferences synchronously, so they are in place before the activity
        // reads them at launch.
        val activity = AppTestHost.startMain(Intent(context, MainActivity::class.java)).get()
        val clipboard = context.getSystemService(ClipboardManager::class.java)

        clipboard.setPrimaryClip(ClipData.newPlainText("link", pageUrl))
        // The test raises window focus itself so the activity looks at the clipboard, then idles
        // the looper to run the navigation it posts.
        activity.onWindowFocusChanged(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.dialog_download_clipboard, nav(activity).currentDestination!!.id)
        assertEquals(pageUrl, ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.text_url).text.toString())

        // After the dialog is popped the clip still holds the same URL, yet a second focus gain
        // must leave the user on home_home5, so one clip opens the dialog once.
        nav(activity).popBackStack()
        activity.onWindowFocusChanged(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.home_home5, nav(activity).currentDestination!!.id)
    }

    @Test
    fun nonUrlPasteInTheViaLinkSheetShowsTheError() {
        // A non-URL fails before any fetch, so the error is already shown after the helper's
        // single idle.
        val (activity, sheet) = pasteInTheViaLinkSheet("just some words")

        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.layout_error).visibility)
        assertEquals(activity.getString(R.string.toast_alert_enter_correct), sheet.findViewById<TextView>(R.id.text_error).text.toString())
    }

    @Test
    fun checkedPageUrlWhoseInfoFetchFailsShowsNoVideo() {
        val (activity, sheet) = pasteInTheViaLinkSheet(pageUrl)

        // The page URL passes the check, but its info fetch runs off the main thread, so the test
        // polls until the error layout appears.
        idleUntil { sheet.findViewById<View>(R.id.layout_error).visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.toast_no_video_to_download), sheet.findViewById<TextView>(R.id.text_error).text.toString())
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.edit_url).visibility)
    }

    @Test
    fun checkedPageUrlWithADefaultFormatStartsItsDownloadAndClosesTheSheet() {
        val context = AppTestHost.prepareDevice()
        // With DEFAULT_DOWNLOAD_FORMAT set, a checked URL goes straight to a download instead of a
        // format choice.
        context.getSharedPreferences("UI_PREF", Context.MODE_PRIVATE).edit().putBoolean("DEFAULT_DOWNLOAD_FORMAT", true).commit()
        val (activity, _) = pasteInTheViaLinkSheet(pageUrl)

        // The download is looked up as unique work named from the page URL plus a fixed suffix;
        // once it exists the sheet must be gone and home_home5 current.
        val work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("${pageUrl}_10000320_download")
        idleUntil { work.get().isNotEmpty() }
        assertEquals(R.id.home_home5, nav(activity).currentDestination!!.id)
    }

    @Test
    fun viewedAudioFileOpensTheLibraryPage() {
        val context = AppTestHost.prepareDevice()
        val path = "/storage/emulated/0/Music/song.mp3"
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file://$path"), "audio/mpeg").setPackage(context.packageName)
        val target = context.packageManager.resolveActivity(view, 0)!!.activityInfo
        assertEquals(ShareRouterActivity::class.java.name, target.name)

        // The router does not show the library itself: it starts another activity, and that
        // started intent, taken from the shadow, is replayed into MainActivity.
        val router = Robolectric.buildActivity(ShareRouterActivity::class.java, view).setup().get()
        val forMain = shadowOf(router).nextStartedActivity
        val activity = AppTestHost.startMain(forMain).get()

        val library = nav(activity).currentBackStackEntry!!
        assertEquals(R.id.download_library, library.destination.id)
        assertEquals(path, library.arguments!!.getString("modArgFilePath"))
    }

    @Test
    fun intentUrlExtraOpensTheBrowserOnIt() {
        val context = AppTestHost.prepareDevice()
        // The key_from_intent_url extra carries the URL to the webview destination as argUrl.
        val activity = AppTestHost.startMain(Intent(context, MainActivity::class.java).putExtra("key_from_intent_url", pageUrl)).get()

        val browser = nav(activity).currentBackStackEntry!!
        assertEquals(R.id.home_webview, browser.destination.id)
        assertEquals(pageUrl, browser.arguments!!.getString("argUrl"))
    }

    @Test
    fun aDynamicLinkReachingTheRunningAppOpensItsVideoInTheBrowser() {
        val context = AppTestHost.prepareDevice()
        val main = AppTestHost.startMain(Intent(context, MainActivity::class.java))
        // The deep link wraps the page URL in a url query parameter; argUrl must equal that
        // parameter, not the whole link.
        val link = DynamicLinkData(null, "https://elrotia.cc/share?url=$pageUrl", 0, 0L, null, null)
        val intent = Intent(context, MainActivity::class.java)
        // Stored under the extra key the Firebase Dynamic Links client reads, the link data can be
        // found on the intent itself.
        SafeParcelableSerializer.serializeToIntentExtra(link, intent, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA")
        // newIntent delivers the intent to the running activity through onNewIntent instead of
        // relaunching it; the link lookup completes later, hence the poll.
        main.newIntent(intent)

        idleUntil { nav(main.get()).currentDestination!!.id == R.id.home_webview }
        val browser = nav(main.get()).currentBackStackEntry!!
        assertEquals(R.id.home_webview, browser.destination.id)
        assertEquals(pageUrl, browser.arguments!!.getString("argUrl"))
    }

    /** Opens the via-link sheet from the home menu, pastes [text] and taps download. */
    private fun pasteInTheViaLinkSheet(text: String): Pair<MainActivity, Dialog> {
        val context = AppTestHost.prepareDevice()
        val activity = AppTestHost.startMain(Intent(context, MainActivity::class.java)).get()
        // The menu opens as a PopupWindow outside the activity's view tree, so its link entry is
        // found through the latest popup's content view.
        activity.findViewById<View>(R.id.button_open_menu).performClick()
        shadowOf(context).latestPopupWindow.contentView.findViewById<View>(R.id.linkLayout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.dialog_download_via_link, nav(activity).currentDestination!!.id)

        val sheet = ShadowDialog.getLatestDialog()
        // The text is set directly on edit_url and submitted by the download tap; one idle then
        // runs only what the main thread has queued.
        sheet.findViewById<TextView>(R.id.edit_url).text = text
        sheet.findViewById<View>(R.id.text_download).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to sheet
    }

    /** The info fetch and the work run off the main thread: waits for them, 10 s at most. */
    private fun idleUntil(done: () -> Boolean) {
        // The deadline uses wall-clock time because background threads run in real time; on
        // timeout the loop simply ends and the caller's assertion fails.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            // Sleeping gives background work time to finish; idling afterwards runs the callbacks
            // it posted before done is checked again.
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Every destination and argument assertion reads from the controller of nav_host_container.
     */
    private fun nav(activity: MainActivity): NavController = activity.findNavController(R.id.nav_host_container)
}
