package cc.elrotia.app

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media.MediaBrowserServiceCompat
import androidx.navigation.findNavController
import cc.elrotia.R
import cc.elrotia.app.exoplayer.MusicServices
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.ui.splash.SplashActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    @Test
    fun launcherIntentLeadsThroughSplashToHome() {
        val feed = AppLaunch.startFeedServer()
        try {
            val activity = AppLaunch.launchToHome()
            assertEquals(R.id.home_home5, activity.findNavController(R.id.nav_host_container).currentDestination!!.id)
            // the home feed's answer, or its error state
            AppLaunch.idleUntil { !activity.findViewById<View>(R.id.progress).isShown }
            drawAndPrint(activity)
        } finally {
            feed.stop()
            System.clearProperty("elrotia.feed.url")
        }
    }

    @Test
    fun deniedStoragePermissionShowsTheRationale() {
        val context = RuntimeEnvironment.getApplication()
        AppLaunch.bindMusicService(context)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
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
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(System.getProperty("start.png", "target/start.png"))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${file.absolutePath}")
        fun texts(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) println("text: ${view.text}")
            if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i))
        }
        texts(root)
    }
}
