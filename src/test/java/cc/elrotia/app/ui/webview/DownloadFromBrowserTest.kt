/*
 * Robolectric tests for downloading from the in-app browser against a loopback HttpServer. The
 * server serves a page that names two video sources and an audio file, each a small MP4 assembled
 * in code by box, track and mp4. openPage starts MainActivity, adds the server's watch pages to
 * regexList, hands the app the page's link, and by default presses the download button to open the
 * format sheet. Tests pick a format found by walking the sheet's views, then poll the
 * download-record DAO until the record reaches a status, and check the file in the download
 * folder. The last test serves a zip as the library and plays the system download service itself
 * through Robolectric's DownloadManager shadow.
 */
package cc.elrotia.app.ui.webview

import android.app.DownloadManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.work.WorkManager
import cc.elrotia.R
import cc.elrotia.app.App
import cc.elrotia.app.AppTestHost
import cc.elrotia.app.DaggerApp_HiltComponents_SingletonC
import cc.elrotia.app.FEED_ANSWER_WAIT
import cc.elrotia.app.MainActivity
import cc.elrotia.app.assertTappable
import cc.elrotia.app.idleMainUntil
import cc.elrotia.app.regexList
import cc.elrotia.app.util.getDownloadDir
import cc.elrotia.app.util.getFileFromRecord
import cc.elrotia.app.vo.DownloadStatus
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.nio.ByteBuffer
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog

/** The browser's download button on a page served from loopback, through the format sheet and the workers. */
@RunWith(RobolectricTestRunner::class)
class DownloadFromBrowserTest {
    @get:Rule
    val host = AppTestHost.Rule()

    /**
     * Request paths mapped to the bodies served; the handler looks each request up afresh, so a
     * test that removes an entry makes later requests for it fail.
     */
    private val files = mutableMapOf<String, ByteArray>()
    /**
     * Port 0 lets the system pick a free port; base reads the bound port back each time it is
     * used.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val base get() = "http://127.0.0.1:${server.address.port}"
    private val page get() = "$base/watch/night-walk"

    @Before
    fun serve() {
        // The page names two MP4 sources and one audio file; the poster is not in the map, and
        // since it is not under /media/ it gets a 404 at once.
        files["/watch/night-walk"] = ("<html><head><title>Night Walk</title></head><body><video poster='/p.png'>" +
            "<source src='/media/clip.mp4' type='video/mp4'><source src='/media/clip720.mp4' type='video/mp4'></video><audio src='/media/song.m4a'></audio></body></html>").toByteArray()
        // A 2-second clip with 200,000 bytes of media data, a 640x360 video track and a 44100 Hz
        // sound track; the 720 clip doubles the size and the data, and the song is sound only, at
        // 48000 Hz.
        files["/media/clip.mp4"] = mp4(2, 200_000, track("vide", 640, 360, 0), track("soun", 0, 0, 44100))
        files["/media/clip720.mp4"] = mp4(2, 400_000, track("vide", 1280, 720, 0), track("soun", 0, 0, 44100))
        files["/media/song.m4a"] = mp4(2, 32_000, track("soun", 0, 0, 48000))
        server.createContext("/") { exchange ->
            val body = files[exchange.requestURI.path]
            val type = if (exchange.requestURI.path.startsWith("/watch")) "text/html" else "application/octet-stream"
            exchange.responseHeaders.add("Content-Type", type)
            // a missing media file is refused after a while, as a remote server would: the sheet stores
            // its record only once the work is queued, and a refusal at once can beat that
            if (body == null && exchange.requestURI.path.startsWith("/media/")) Thread.sleep(1000)
            // A length of -1 tells HttpExchange there is no body, which is what the 404 sends.
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            exchange.responseBody.use { if (body != null) it.write(body) }
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun formatSheetListsTheMediaThePageNames() {
        openPage()
        val titles = formatTitles().keys
        // each video with its size from the file's headers, its audio file, and the mp3 choices made from that
        assertTrue(titles.toString(), titles.containsAll(listOf("360P - MP4", "720P - MP4", "64K - MP3", "320K - MP3")))
        // Exactly one M4A choice, for the single audio file; the rate in its title is left open.
        assertEquals(titles.toString(), 1, titles.count { it.endsWith("K - M4A") })
        // each choice lies inside the sheet, on a phone's screen, with a size a finger can tap
        formatTitles().values.forEach { assertTappable(it) }
    }

    @Test
    fun choosingAFormatDownloadsTheFileIntoTheFolderAsAFinishedRecord() {
        val activity = openPage()
        formatTitles().getValue("360P - MP4").performClick()
        // The download runs in workers against the server, hence the long wait.
        idleMainUntil(30_000) { record(activity)?.status == DownloadStatus.FINISHED.value }
        val file = getFileFromRecord(activity, record(activity)!!)
        // The name comes from the page title and the chosen format's label.
        assertEquals(File(getDownloadDir(activity), "Night Walk (360P).mp4"), file)
        assertTrue(files.getValue("/media/clip.mp4").contentEquals(file.readBytes()))
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        idleMainUntil { notifications.allNotifications.any { it.extras.getString(Notification.EXTRA_TEXT) == activity.getString(R.string.resource_downloaded) } }
    }

    @Test
    fun withADefaultFormatTheButtonDownloadsThePagesAudioWithoutTheSheet() {
        // Without prefetch the sheet is not open; the preference is written with commit(), so it
        // is stored before the button is pressed.
        val activity = openPage(prefetch = false)
        activity.getSharedPreferences("UI_PREF", Context.MODE_PRIVATE).edit().putBoolean("DEFAULT_DOWNLOAD_FORMAT", true).commit()
        activity.findViewById<View>(R.id.fab_download).performClick()
        idleMainUntil(30_000) { record(activity)?.status == DownloadStatus.FINISHED.value }
        val file = getFileFromRecord(activity, record(activity)!!)
        assertEquals(File(getDownloadDir(activity), "Night Walk (320K).mp3"), file)
        // The file named as an mp3 is checked against the served m4a bytes.
        assertTrue(files.getValue("/media/song.m4a").contentEquals(file.readBytes()))
    }

    @Test
    fun aMediaLinkThatFailsLeavesTheRecordPausedWithoutAFile() {
        val activity = openPage()
        // Removed after the sheet has its formats, so only the download's request fails, after the
        // handler's one-second delay.
        files.remove("/media/clip.mp4")
        formatTitles().getValue("360P - MP4").performClick()
        idleMainUntil(30_000) { record(activity)?.status == DownloadStatus.PAUSE.value }
        assertEquals(listOf<String>(), getDownloadDir(activity).list().orEmpty().toList())
    }

    @Test
    fun downloadButtonWithTheLibraryMissingOpensTheInitializingDialog() {
        val activity = openPage(prefetch = false)
        // With the library marked as not initialized, the button leads to the initializing dialog
        // instead of the sheet.
        activity.getSharedPreferences("UI_PREF", Context.MODE_PRIVATE).edit().putBoolean("IS_INITIALIZED", false).commit()

        activity.findViewById<View>(R.id.fab_download).performClick()
        idleMainUntil { activity.findNavController(R.id.nav_host_container).currentDestination?.id == R.id.dialog_initializing }
    }

    @Test
    fun aMissingLibraryIsFetchedAndUnpackedFromTheStart() {
        // A zip with two folder entries and a 1234-byte file at youtubedl-android/ytdlp/yt_dlp,
        // later checked by its length.
        files["/library.zip"] = ByteArrayOutputStream().also { bytes ->
            ZipOutputStream(bytes).use { zip ->
                listOf("youtubedl-android/", "youtubedl-android/ytdlp/").forEach { zip.putNextEntry(ZipEntry(it)) }
                zip.putNextEntry(ZipEntry("youtubedl-android/ytdlp/yt_dlp"))
                zip.write(ByteArray(1234))
            }
        }.toByteArray()
        // Points the app at the test server for the library; it is cleared in finally so other
        // tests don't see it.
        System.setProperty("elrotia.remote.library_url_0408", "$base/library.zip")
        try {
            val context = AppTestHost.prepareDevice()
            val prefs = context.getSharedPreferences("UI_PREF", Context.MODE_PRIVATE)
            // Set before the activity starts, so the first start finds the library missing.
            prefs.edit().putBoolean("IS_INITIALIZED", false).commit()
            AppTestHost.startMain(Intent(context, MainActivity::class.java))

            // as the system's download service: a first try fails, and the next start asks again
            val downloads = context.getSystemService(DownloadManager::class.java)
            // Gives null while no download is queued; otherwise it gives the number of queued
            // downloads and the shadow of the request with the highest id.
            fun lastRequest() = downloads.query(DownloadManager.Query()).use { c ->
                generateSequence { if (c.moveToNext()) c.getLong(c.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)) else null }.toList()
            }.takeIf { it.isNotEmpty() }?.let { ids -> ids.size to shadowOf(shadowOf(downloads).getRequest(ids.max())) }
            idleMainUntil { lastRequest() != null }
            // The first request fails; the test then waits for the unique work to finish, and
            // single() requires exactly one work info for it.
            lastRequest()!!.second.status = DownloadManager.STATUS_FAILED
            idleMainUntil(30_000) { WorkManager.getInstance(context).getWorkInfosForUniqueWork("worker_ytdlp_0408").get().single().state.isFinished }
            AppTestHost.startMain(Intent(context, MainActivity::class.java))
            idleMainUntil { lastRequest()?.first == 2 }

            // the request's file is fetched to its destination
            val request = lastRequest()!!.second
            // The test does the download service's part: it fetches the URL into the request's
            // destination, sets both sizes to the file's length and marks the request successful.
            val zip = File(request.destination.path!!)
            zip.writeBytes(URL(request.uri.toString()).readBytes())
            request.totalSize = zip.length()
            request.bytesSoFar = zip.length()
            request.status = DownloadManager.STATUS_SUCCESSFUL

            idleMainUntil(30_000) { prefs.getBoolean("IS_INITIALIZED", false) }
            // The app unpacks the zip under noBackupFilesDir and deletes the zip afterwards.
            assertEquals(1234, File(context.noBackupFilesDir, "youtubedl-android/ytdlp/yt_dlp").length())
            assertFalse(zip.exists())
        } finally {
            System.clearProperty("elrotia.remote.library_url_0408")
        }
    }

    /** Starts the app, adds the test server to the sites it downloads from, and hands it the page's link. */
    private fun openPage(prefetch: Boolean = true): MainActivity {
        val context = AppTestHost.prepareDevice()
        val main = AppTestHost.startMain(Intent(context, MainActivity::class.java))
        // The pattern escapes the dots and matches only this server's watch pages, by their port.
        regexList.add("^http://127\\.0\\.0\\.1:${server.address.port}/watch/")
        main.newIntent(Intent(context, MainActivity::class.java).putExtra("key_from_intent_url", page))
        val activity = main.get()
        val nav = activity.findNavController(R.id.nav_host_container)
        idleMainUntil { nav.currentDestination?.id == R.id.home_webview }
        idleMainUntil(FEED_ANSWER_WAIT) { activity.findViewById<View>(R.id.fab_download).visibility == View.VISIBLE }
        if (prefetch) {
            // By default the sheet is opened here, so its formats are ready before the test acts.
            activity.findViewById<View>(R.id.fab_download).performClick()
            idleMainUntil(FEED_ANSWER_WAIT) { nav.currentDestination?.id == R.id.dialog_bottomsheet_download }
        }
        return activity
    }

    /** The one download record, once the sheet has stored it. */
    private fun record(activity: MainActivity) = runBlocking {
        ((activity.application as App).generatedComponent() as DaggerApp_HiltComponents_SingletonC).downloadRecordDao().getAll().first()
    }.singleOrNull()

    /** The sheet's format items by their titles. */
    private fun formatTitles(): Map<String, View> {
        val found = mutableMapOf<String, View>()
        fun walk(view: View) {
            if (view.id == R.id.text_format_title) {
                // Walks up from the title to the nearest ancestor with a click listener, taken as
                // the item; a parent that isn't a View fails the cast.
                var item = view.parent as View
                while (!item.hasOnClickListeners()) item = item.parent as View
                found[(view as TextView).text.toString()] = item
            }
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        // Searches the whole view tree of the latest dialog, which is the format sheet.
        walk(ShadowDialog.getLatestDialog().window!!.decorView)
        return found
    }

    /**
     * An MP4 box: a big-endian 4-byte size that counts the 8-byte header, the 4-byte type, then
     * the parts joined; box("ftyp", 8 bytes) is 16 bytes and starts 00 00 00 10.
     */
    private fun box(type: String, vararg body: ByteArray): ByteArray {
        val content = body.fold(ByteArray(0)) { all, part -> all + part }
        return ByteBuffer.allocate(8 + content.size).putInt(8 + content.size).put(type.toByteArray()).put(content).array()
    }

    private fun ints(vararg values: Int) = ByteBuffer.allocate(values.size * 4).apply { values.forEach { putInt(it) } }.array()

    /** A track: its size (tkhd), handler (hdlr) and first sample entry, with the audio rate where it is sound. */
    private fun track(handler: String, width: Int, height: Int, rate: Int) = box(
        "trak", box("tkhd", ByteArray(76) + ints(width shl 16, height shl 16)),
        box("mdia", box("hdlr", ints(0, 0) + handler.toByteArray() + ByteArray(13)), box("minf", box("stbl",
            box("stsd", ints(0, 1), box(if (handler == "soun") "mp4a" else "avc1", ByteArray(24) + ints(rate shl 16) + ByteArray(8)))))),
    )

    /**
     * mvhd gives a time scale of 1000 and a duration of seconds * 1000, so 2 seconds is 2000
     * units; the mdat bytes count up and wrap every 256.
     */
    private fun mp4(seconds: Int, mdat: Int, vararg tracks: ByteArray) = box("ftyp", "isom".toByteArray() + ints(0)) +
        box("moov", box("mvhd", ints(0, 0, 0, 1000, seconds * 1000) + ByteArray(80)), *tracks) + box("mdat", ByteArray(mdat) { it.toByte() })
}
