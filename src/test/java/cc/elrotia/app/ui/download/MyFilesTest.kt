/*
 * Exercises the My Files screens against real app storage. Downloads are seeded as records through
 * the DAO of the app's Hilt singleton component, plus files in the public folder. Device audio is
 * seeded through AudioStore, installed when each test instance is built. Each test starts
 * MainActivity as a returning user, opens the Download or Library row, and drives row option
 * sheets and confirmation dialogs. It then checks the list, the database, the file system, toasts
 * and started intents. activity is lateinit and set by openMyFiles or openFromOutside, so nav()
 * and the row helpers need one of those to run first.
 */
package cc.elrotia.app.ui.download

import androidx.appcompat.app.AlertDialog
import android.app.AppOpsManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import cc.elrotia.R
import cc.elrotia.app.App
import cc.elrotia.app.AppTestHost
import cc.elrotia.app.AudioStore
import cc.elrotia.app.DaggerApp_HiltComponents_SingletonC
import cc.elrotia.app.MainActivity
import cc.elrotia.app.ShareRouterActivity
import cc.elrotia.app.assertTappable
import cc.elrotia.app.idleMainUntil
import cc.elrotia.app.util.createFilename
import cc.elrotia.app.util.getPrivateFolder
import cc.elrotia.app.util.getPublicFolder
import cc.elrotia.app.vo.DownloadRecord
import cc.elrotia.app.vo.DownloadStatus
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class MyFilesTest {
    @get:Rule
    val host = AppTestHost.Rule()

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity
    /**
     * The DAO comes from the App's generated singleton component, so the test writes to the same
     * database the app reads.
     */
    private val dao = ((context as App).generatedComponent() as DaggerApp_HiltComponents_SingletonC).downloadRecordDao()

    init {
        // JUnit builds a new instance for each test method, so AudioStore is installed again
        // before every test.
        AudioStore.install()
    }

    @Test
    fun downloadsListUnfinishedFirstThenFinishedNewestFirst() {
        download("Older", 1000)
        download("Paused", 500, DownloadStatus.PAUSE.value)
        download("Newer", 2000)
        // Expected order: Paused (added 500) comes first because it is unfinished, even though it
        // is the oldest. Then come the finished rows, Newer (2000) before Older (1000).
        val list = openRow(R.string.download, R.id.download_record)

        assertEquals(listOf("Paused", "Newer", "Older"), titles(list))
    }

    @Test
    fun withoutDownloadsTheListOffersTheWayHome() {
        // filled = false lets openRow return while the list is still empty.
        val list = openRow(R.string.download, R.id.download_record, filled = false)
        idleMainUntil { activity.findViewById<View>(R.id.layout_no_content).isShown }

        activity.findViewById<View>(R.id.text_goto_home).performClick()
        idleMainUntil { nav().currentDestination?.id == R.id.home_home5 }
    }

    @Test
    fun deletingADownloadRemovesItsRecordAndFile() {
        val older = download("Older", 1000)
        download("Newer", 2000)
        val list = openRow(R.string.download, R.id.download_record)

        option(list, "Older", R.id.deleteBtn)
        confirm()
        idleMainUntil { titles(list) == listOf("Newer") }

        // The record is gone from the database and its file from the public folder.
        assertEquals(listOf("Newer"), runBlocking { dao.getAllPlayable() }.map { it.title })
        assertFalse(fileOf(older).exists())
    }

    @Test
    fun cancellingADownloadRemovesItsRecordAndPartFile() {
        // downloading into the app's own folder, where the cancel looks for the unfinished file
        context.getSharedPreferences("UI_PREF", Context.MODE_PRIVATE).edit().putInt("DOWNLOAD_FOLDER_TYPE", 2).commit()
        // An unfinished status, so download() writes no finished file. The .part file takes the
        // same createFilename name plus ".part".
        val running = download("Running", 1000, DownloadStatus.DOWNLOADING.value)
        val part = File(getPrivateFolder(context), createFilename("Running", "m4a", "128K") + ".part").apply { writeText("part") }
        val list = openRow(R.string.download, R.id.download_record)

        row(list, "Running").findViewById<View>(R.id.item_image_cancel).performClick()
        confirm()
        // Waits until the record keyed by its url, format "140" and abr 128 no longer exists.
        idleMainUntil { runBlocking { dao.getRecord(running.url, "140", "0", 128) } == null }

        assertFalse(part.exists())
    }

    @Test
    fun recordWhoseFileIsGoneIsDroppedAtStart() {
        download("Kept", 1000)
        // The "Gone" record keeps its database row but loses its file, so starting My Files should
        // drop the record.
        fileOf(download("Gone", 2000)).delete()
        openMyFiles()

        idleMainUntil { runBlocking { dao.getAllPlayable() }.size == 1 }
        assertEquals("Kept", runBlocking { dao.getAllPlayable() }.single().title)
    }

    @Test
    fun deletingALibrarySongThatWasDownloadedAlsoDropsItsRecord() {
        val record = download("Song", 1000)
        // The library entry points at the downloaded file, which ties the library delete to the
        // download record.
        audio("Song", modified = 100, file = fileOf(record))
        option(openRow(R.string.library, R.id.download_library), "Song", R.id.deleteBtn)
        confirm()

        idleMainUntil { runBlocking { dao.getAllPlayable() }.isEmpty() && !fileOf(record).exists() }
    }

    @Test
    fun tappingADownloadPlaysItInThePlayer() {
        download("Song", 1000)
        row(openRow(R.string.download, R.id.download_record), "Song").performClick()

        idleMainUntil { nav().currentDestination?.id == R.id.player }
    }

    @Test
    fun deviceMusicShowsInTheLibraryNewestChangeFirst() {
        audio("Old tune", modified = 100)
        audio("New tune", modified = 300)
        // music = false adds audio that the library must leave out. The rest are ordered by
        // modified time, 300 before 100.
        audio("Alarm beep", modified = 200, music = false)
        val list = openRow(R.string.library, R.id.download_library)

        assertEquals(listOf("New tune", "Old tune"), titles(list))
    }

    @Test
    fun audioFileOpenedFromOutsidePlaysWhenTheLibraryListsIt() {
        val song = File(context.getExternalFilesDir(null), "Tune.mp3")
        audio("Tune", modified = 100, file = song)
        // The file exists and is listed by AudioStore, so the outside open goes on to the player.
        openFromOutside(song)

        idleMainUntil { nav().currentDestination?.id == R.id.player }
    }

    @Test
    fun audioFileTheLibraryDoesNotListIsNotSupported() {
        // The file exists on disk but is not listed by AudioStore, so the app answers with the
        // unsupported toast and stays on the library.
        openFromOutside(File(context.getExternalFilesDir(null), "notes.mp3").apply { writeText("x") })

        idleMainUntil { ShadowToast.getTextOfLatestToast() == context.getString(R.string.type_of_file_not_supported) }
        assertEquals(R.id.download_library, nav().currentDestination?.id)
    }

    @Test
    fun ringtoneFromTheLibrarySetsTheDefaultOnceWritingSettingsIsAllowed() {
        val song = audio("Tune", modified = 100)
        val list = openRow(R.string.library, R.id.download_library)

        // without the grant the option leads to the system's write-settings page
        writeSettings(AppOpsManager.MODE_ERRORED)
        option(list, "Tune", R.id.layout_set_ringtone)
        // Without the grant, a confirmation dialog comes before the system page opens.
        confirm()
        // generateSequence drains started activities until nextStartedActivity returns null, and
        // any looks among them for the write-settings page.
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }.any { it.action == Settings.ACTION_MANAGE_WRITE_SETTINGS })

        writeSettings(AppOpsManager.MODE_ALLOWED)
        option(list, "Tune", R.id.layout_set_ringtone)
        // With the grant there is no confirmation; the done toast follows the option straight
        // away.
        assertEquals(activity.getString(R.string.ringtone_toast_done), ShadowToast.getTextOfLatestToast())
        // The default ringtone becomes the uri that AudioStore.put returned for this song.
        assertEquals(song, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE))
    }

    @Test
    fun sharingALibrarySongSendsItsFileAfterTheShareImage() {
        audio("Tune", modified = 100)
        option(openRow(R.string.library, R.id.download_library), "Tune", R.id.shareBtn)

        // The chooser wraps the share intent. The streams list in that intent names the share
        // image first and the song file second.
        val chooser = generateSequence { shadowOf(activity).nextStartedActivity }.last { it.action == Intent.ACTION_CHOOSER }
        val streams = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(listOf("app_share_ad_image.png", "Tune.mp3"), streams.map { it.lastPathSegment })
    }

    @Test
    fun addingADownloadToAPlaylistOpensThePlaylistPicker() {
        download("Song", 1000)
        option(openRow(R.string.download, R.id.download_record), "Song", R.id.addToPlaylistBtn)
        idleMainUntil { nav().currentDestination?.id == R.id.dialog_add_to_playlist }
    }

    @Test
    fun moreFormatsOfADownloadWhoseInfoCannotBeHadShowsNoVideo() {
        download("Song", 1000)
        option(openRow(R.string.download, R.id.download_record), "Song", R.id.moreAudioBtn)

        idleMainUntil { ShadowToast.getTextOfLatestToast() == context.getString(R.string.toast_no_video_to_download) }
    }

    @Test
    fun sharingADownloadWithoutAShortLinkShowsTheNoNetworkToast() {
        download("Song", 1000)
        option(openRow(R.string.download, R.id.download_record), "Song", R.id.shareBtn)
        idleMainUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(context.getString(R.string.toast_alert_no_network), ShadowToast.getTextOfLatestToast())
    }

    /** A download as the app keeps it: its record in the app's database and its file on disk. */
    private fun download(title: String, added: Long, status: Int = DownloadStatus.FINISHED.value): DownloadRecord {
        // The url is built from the title, so titles must be unique within a test. Every record
        // uses format "140", abr 128 and extension m4a, and only a FINISHED record gets a file on
        // disk.
        val record = DownloadRecord("https://v.example/$title", title, "", added, 100f, status, "140", abr = 128, fileExtension = "m4a", duration = 60)
        if (status == DownloadStatus.FINISHED.value) fileOf(record).writeText("audio")
        runBlocking { dao.insertDownload(record) }
        return record
    }

    /**
     * Builds the same public-folder name that download() writes, from the title, m4a and the
     * record's quality string.
     */
    private fun fileOf(record: DownloadRecord) = File(getPublicFolder(), createFilename(record.title, "m4a", record.getQualityString()))

    /**
     * By default the song file lies in the app's external files folder as "<title>.mp3".
     */
    private fun audio(title: String, modified: Long, music: Boolean = true, file: File = File(context.getExternalFilesDir(null), "$title.mp3")) =
        AudioStore.put(context, title, modified, music, file)

    /** Starts the app as a returning user and opens the my-files tab. */
    private fun openMyFiles() {
        AppTestHost.prepareDevice()
        // Both flags are cleared with a synchronous commit before MainActivity starts and reads
        // them.
        context.getSharedPreferences("UI_PREF", Context.MODE_PRIVATE).edit()
            .putBoolean("NEED_SHOW_SPOTLIGHT", false).putBoolean("DARK_MODE_TIP_SHOW", false).commit()
        activity = AppTestHost.startMain(Intent(context, MainActivity::class.java)).get()
        activity.findViewById<View>(R.id.nav_download).performClick()
        idleMainUntil { nav().currentDestination?.id == R.id.download_my_files }
    }

    /** Opens [file] with the app from outside, as a file manager would. */
    private fun openFromOutside(file: File) {
        AppTestHost.prepareDevice()
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "audio/mpeg").setClass(context, ShareRouterActivity::class.java)
        // ShareRouterActivity is set up with the VIEW intent. The intent it starts next is taken
        // from its shadow and used to start MainActivity, reproducing the hand-off.
        activity = AppTestHost.startMain(shadowOf(Robolectric.buildActivity(ShareRouterActivity::class.java, view).setup().get()).nextStartedActivity).get()
        // Runs tasks posted up to two seconds ahead, so delayed routing after the start has
        // happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    /** Taps the my-files row titled [title] and gives the list of the screen it leads to, once filled. */
    private fun openRow(title: Int, destination: Int, filled: Boolean = true): RecyclerView {
        openMyFiles()
        idleMainUntil { titles(activity.findViewById(R.id.list)).contains(context.getString(title)) }
        // The click goes to layout_playlist_item inside the row, after that view is checked to be
        // tappable.
        row(activity.findViewById(R.id.list), context.getString(title)).findViewById<View>(R.id.layout_playlist_item).apply { assertTappable(this) }.performClick()
        idleMainUntil { nav().currentDestination?.id == destination }
        val list = activity.findViewById<RecyclerView>(R.id.list)
        // With filled = false the condition is true at once, so an empty list does not hold the
        // wait.
        idleMainUntil { titles(list).isNotEmpty() || !filled }
        return list
    }

    /** Opens the option sheet of the row titled [title] and taps its option [id]. */
    private fun option(list: RecyclerView, title: String, id: Int) {
        row(list, title).findViewById<View>(R.id.item_button_control).performClick()
        // The option sheet is a dialog; the wait ends once its latest dialog shows the wanted
        // option.
        idleMainUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(id)?.isShown == true }
        ShadowDialog.getLatestDialog().findViewById<View>(id).apply { assertTappable(this) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun confirm() {
        // Waits until the latest dialog is an AlertDialog, so the option sheet itself is never
        // taken for the confirmation.
        idleMainUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun writeSettings(mode: Int) =
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), context.packageName, mode)

    private fun nav() = activity.findNavController(R.id.nav_host_container)

    /**
     * Reads only attached children, that is, laid-out rows. mapNotNull skips children that have no
     * item_text_title.
     */
    private fun titles(list: RecyclerView) = (0 until list.childCount).mapNotNull {
        list.getChildAt(it).findViewById<TextView>(R.id.item_text_title)?.text?.toString()
    }

    /**
     * first throws NoSuchElementException when no laid-out row has that title.
     */
    private fun row(list: RecyclerView, title: String) = (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.item_text_title)?.text == title }
}
