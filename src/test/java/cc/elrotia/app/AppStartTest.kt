/*
 * Robolectric tests of the app's start as a user meets it. They cover the launcher intent through
 * SplashActivity to home, each bottom navigation tab reaching its destination, and the rationale
 * dialog after storage is refused. AppTestHost prepares the device and leads MainActivity through
 * the splash result, and its Rule destroys the music services each test bound. FeedServerRule
 * points the feed at a local server, and the first test saves a screenshot and prints the texts it
 * shows.
 */
package cc.elrotia.app

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import cc.elrotia.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @get:Rule
    val host = AppTestHost.Rule()

    /**
     * Sets the feed URL properties before the activity starts, so the home screen fetches from the
     * test server.
     */
    @get:Rule
    val feed = FeedServerRule()

    @Test
    fun launcherIntentLeadsThroughSplashToHome() {
        val context = AppTestHost.prepareDevice()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val activity = AppTestHost.startMain(launch).get()

        // Home is the current destination once the splash has returned its result.
        assertEquals(R.id.home_home5, activity.findNavController(R.id.nav_host_container).currentDestination!!.id)
        // the home feed's answer, or its error state
        idleMainUntil(FEED_ANSWER_WAIT) { !activity.findViewById<View>(R.id.progress).isShown }
        drawAndPrint(activity)
    }

    @Test
    fun bottomNavigationOpensTheFourTabs() {
        val context = AppTestHost.prepareDevice()
        val activity = AppTestHost.startMain(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).get()
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        val navController = activity.findNavController(R.id.nav_host_container)
        // Home comes last, so it is also reached from another tab rather than only at start.
        for ((tab, destination) in listOf(R.id.nav_discover to R.id.home_discover, R.id.nav_download to R.id.download_my_files,
                R.id.nav_me to R.id.me_me, R.id.nav_home to R.id.home_home5)) {
            // each tab shows its icon beside its title
            assertTrue(tabs.menu.findItem(tab).icon != null)
            tabs.selectedItemId = tab
            // Idles the main looper so whatever the selection queued runs before the destination
            // is read.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertEquals(destination, navController.currentDestination!!.id)
        }
    }

    @Test
    fun deniedStoragePermissionShowsTheRationale() {
        // Binds the service by hand because this test skips prepareDevice. Storage is therefore
        // never granted, and MainActivity asks for it.
        AppTestHost.bindMusicService(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // generateSequence stops at the first null, so first throws if the activity never
        // requested permissions.
        val request = generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .first { it.intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS }
        activity.onRequestPermissionsResult(
            request.requestCode, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_DENIED)
        )
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.permission_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    /** The start command's output: the screen as a PNG and its visible texts. */
    private fun drawAndPrint(activity: Activity) {
        val root = activity.window.decorView
        // createBitmap fails on a zero size, so a window that was never laid out still gets a 1x1
        // bitmap.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The start.png system property picks the output path. Without it, the file goes to
        // target/start.png, relative to the working directory.
        val file = File(System.getProperty("start.png", "target/start.png"))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${file.absolutePath}")
        // Prints each shown TextView's text, depth first. A hidden view's whole subtree is
        // skipped.
        fun texts(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) println("text: ${view.text}")
            if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i))
        }
        texts(root)
    }
}
