/*
 * Checks the app's notification paths: pushes handled by the messaging service, reminder alarms
 * fired by broadcast, boot completion clearing alarms, and the scan that announces songs another
 * app added to MediaStore. Notifications are read back from the shadow NotificationManager by id.
 * Their content intents are unpacked through shadowOf to see which component, request code and
 * extras a tap would deliver. Every test runs under AppTestHost.Rule and FeedServerRule.
 */
package cc.elrotia.app.push

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import cc.elrotia.R
import cc.elrotia.app.AppTestHost
import cc.elrotia.app.FeedServerRule
import cc.elrotia.app.MainActivity
import cc.elrotia.app.advertisement.pa.NotixMessagingServiceImplementation
import cc.elrotia.app.vo.LibraryMedia
import com.google.firebase.messaging.RemoteMessage
import com.notix.notixsdk.NotificationClickHandlerActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    @get:Rule
    val host = AppTestHost.Rule()

    @get:Rule
    val feed = FeedServerRule()

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every read takes the shadow of the current NotificationManager service.
     */
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java))

    @Test
    fun pushWithPageDiscoverOpensTheDiscoverPage() {
        AppTestHost.prepareDevice()
        // A push with notification title and body keys plus a page extra of discover.
        // RemoteMessage is built straight from the bundle.
        val push = bundleOf("gcm.n.e" to "1", "gcm.n.title" to "New this week", "gcm.n.body" to "Fresh tracks", "page" to "discover")
        // The service goes through Robolectric's create() before onMessageReceived is called
        // directly on it.
        Robolectric.buildService(NotixMessagingServiceImplementation::class.java).create().get().onMessageReceived(RemoteMessage(push))

        // This push posts under id 50001, while the data-only push below posts under id 0.
        val posted = notifications.getNotification(50001)
        assertEquals("New this week", posted.extras.getString(Notification.EXTRA_TITLE))
        // Starting MainActivity with the saved content intent must land on the discover
        // destination.
        val main = AppTestHost.startMain(shadowOf(posted.contentIntent).savedIntent).get()
        assertEquals(R.id.home_discover, main.findNavController(R.id.nav_host_container).currentDestination!!.id)
    }

    @Test
    fun dataOnlyPushOpensTheAppThroughTheClickHandler() {
        // Only plain title and text keys, with no notification keys.
        val push = bundleOf("title" to "Hello", "text" to "Tap to listen")
        Robolectric.buildService(NotixMessagingServiceImplementation::class.java).create().get().onMessageReceived(RemoteMessage(push))

        val posted = notifications.getNotification(0)
        assertEquals("Tap to listen", posted.extras.getString(Notification.EXTRA_TEXT))
        val tap = shadowOf(posted.contentIntent).savedIntent
        // The tap first reaches the push library's click handler activity.
        assertEquals(NotificationClickHandlerActivity::class.java.name, tap.component!!.className)
        // The handler carries the app's own intent, aimed at MainActivity, as a Parcelable extra.
        val app = tap.getParcelableExtra("notix-notification-intent", Intent::class.java)!!
        assertEquals(MainActivity::class.java.name, app.component!!.className)
    }

    @Test
    fun eachReminderAlarmPostsItsNotificationWithItsRequestCode() {
        // Each slot pairs a notification id with the request code its tap must carry: morning
        // 10000/11, evening 10001/12, afternoon 10002/13.
        for ((slot, ids) in listOf("morning" to (10000 to 11), "evening" to (10001 to 12), "afternoon" to (10002 to 13))) {
            // The broadcast is limited to this package, and idling the main looper lets the
            // receiver run and post before the checks.
            context.sendBroadcast(Intent("cc.elrotia.alarm.$slot.action").setPackage(context.packageName))
            shadowOf(Looper.getMainLooper()).idle()

            val tap = notifications.getNotification(ids.first).contentIntent
            // The slot name is the assertion message, so a failure names the reminder.
            assertEquals(slot, ids.second, shadowOf(tap).requestCode)
            assertTrue(slot, shadowOf(tap).savedIntent.getBooleanExtra("key_from_notification_$slot", false))
        }
    }

    @Test
    fun bootCompletedCancelsTheReminderAlarms() {
        val alarms = context.getSystemService(AlarmManager::class.java)
        for ((code, slot) in listOf(11 to "morning", 12 to "evening", 13 to "afternoon")) {
            // Schedules the three reminder alarms one hour ahead, with request codes 11 to 13 and
            // each slot's action on AlarmNotificationReceiver.
            val reminder = Intent(context, AlarmNotificationReceiver::class.java).setAction("cc.elrotia.alarm.$slot.action")
            alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3_600_000,
                PendingIntent.getBroadcast(context, code, reminder, PendingIntent.FLAG_IMMUTABLE))
        }
        assertEquals(3, shadowOf(alarms).scheduledAlarms.size)

        context.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        // After boot completion no alarm is left scheduled.
        assertEquals(0, shadowOf(alarms).scheduledAlarms.size)
    }

    @Test
    fun songAnotherAppAddedSinceTheLastScanIsAnnounced() {
        // Permission is granted and DeviceAudio is registered under the MediaStore authority
        // before the service binds, so the scan reads its rows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Robolectric.setupContentProvider(DeviceAudio::class.java, MediaStore.AUTHORITY)
        val service = AppTestHost.bindMusicService(RuntimeEnvironment.getApplication())
        // The library already holds Old Road (id 1), so only New Dawn (id 2, modified at 20) is
        // new.
        runBlocking { service.libraryMediaDao.insertLibraryList(listOf(LibraryMedia(id = 1, title = "Old Road", filePath = "/sdcard/Music/old.mp3", lastModified = 1))) }

        // A change on the external audio URI starts the check.
        context.contentResolver.notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null)
        // the check waits 2 s for the burst of changes to end
        val end = System.currentTimeMillis() + 10_000
        while (notifications.getNotification(11000) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        val posted = notifications.getNotification(11000)
        // The title counts the one new song, and the text is that song's title.
        assertEquals("1 new songs found on your phone", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("New Dawn", posted.extras.getString(Notification.EXTRA_TEXT))
        // The tap carries the new file's path, not Old Road's.
        assertEquals("/sdcard/Music/new.mp3", shadowOf(posted.contentIntent).savedIntent.getStringExtra("key_arg_new_songs_path"))
    }

    /** The device's audio as MediaStore lists it: a song another app saved earlier and a new one. */
    class DeviceAudio : ContentProvider() {
        override fun onCreate() = true
        /**
         * Returns both rows for every query, ignoring projection, selection, arguments and order.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf("_id", "title", "artist", "album_id", "album", "date_modified", "duration", "_data")).apply {
                addRow(arrayOf(2, "New Dawn", "A", 1, "B", 20, 1000, "/sdcard/Music/new.mp3"))
                addRow(arrayOf(1, "Old Road", "A", 1, "B", 1, 1000, "/sdcard/Music/old.mp3"))
            }
        /**
         * Type lookups and writes do nothing.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
