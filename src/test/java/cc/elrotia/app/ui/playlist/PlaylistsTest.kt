/*
 * Robolectric tests of the playlist screens under the download tab. openMyFiles seeds device audio
 * through AudioStore, turns two preference flags off, launches MainActivity and opens the my-files
 * destination. Each step then uses helpers that wait for a title, tap a view in its row, and find
 * dialog fragments by tag or by the current navigation destination's resource name. Results are
 * checked through texts gathered from the activity window and every dialog window. Some setup
 * writes straight to the database through the Hilt singleton component of the App.
 */
package cc.elrotia.app.ui.playlist

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import cc.elrotia.R
import cc.elrotia.app.App
import cc.elrotia.app.AppTestHost
import cc.elrotia.app.AudioStore
import cc.elrotia.app.DaggerApp_HiltComponents_SingletonC
import cc.elrotia.app.MainActivity
import cc.elrotia.app.assertTappable
import cc.elrotia.app.db.toSongEntity
import cc.elrotia.app.idleMainUntil
import cc.elrotia.app.ui.download.DownloadFragmentDirections
import cc.elrotia.app.ui.download.PlayListViewModel
import cc.elrotia.app.util.createFilename
import cc.elrotia.app.util.getPublicFolder
import cc.elrotia.app.vo.DownloadRecord
import cc.elrotia.app.vo.DownloadStatus
import cc.elrotia.app.vo.PlaylistEntity
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class PlaylistsTest {
    @get:Rule
    val host = AppTestHost.Rule()

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Casting the application's Hilt component to its generated class gives direct access to the
     * repository and DAOs, which seed data without going through the screens.
     */
    private val app = (context as App).generatedComponent() as DaggerApp_HiltComponents_SingletonC
    private lateinit var activity: MainActivity

    @Test
    fun aPlaylistIsCreatedFilledRenamedTrimmedAndDeletedOnTheScreens() {
        openMyFiles("Morning Song", "Evening Song")
        tap("New playlist")
        val create = dialog("CreatePlaylistDialogFragment").requireView()
        create.findViewById<EditText>(R.id.edit_name).setText("Road trip")
        create.findViewById<View>(R.id.btn_create).performClick()
        // Creating a playlist navigates to its detail screen, which starts with the no-content
        // view.
        idleMainUntil { nav().currentDestination?.id == R.id.playlist_detail }
        assertEquals("Road trip", activity.findViewById<Toolbar>(R.id.toolbar).title)
        assertTrue(activity.findViewById<View>(R.id.layout_no_content).isShown)

        activity.findViewById<View>(R.id.text_add_song).performClick()
        tap("Morning Song")
        tap("Evening Song")
        activity.findViewById<View>(R.id.fab_add).performClick()
        idleMainUntil { texts(R.id.item_text_title).size == 2 }
        // Morning Song was tapped first, yet the detail list shows Evening Song first.
        assertEquals(listOf("Evening Song", "Morning Song"), texts(R.id.item_text_title))
        // The play-all button carries the song count in parentheses.
        assertEquals("Play all (2)", texts(R.id.btn_play_all).single())

        activity.onBackPressedDispatcher.onBackPressed()
        // item_button_control opens the more-options sheet for that row.
        tap("Road trip", R.id.item_button_control)
        assertEquals("2 songs", rowOf("Road trip").findViewById<TextView>(R.id.item_text_songs).text)
        dialog("PlaylistMoreOptionDialogFragment").requireView().findViewById<View>(R.id.renameBtn).performClick()
        // The rename dialog is found by its navigation destination's resource name rather than by
        // a fragment tag.
        val rename = dialog("dialog_rename_playlist").requireView()
        rename.findViewById<EditText>(R.id.edit_name).setText("Night drive")
        rename.findViewById<View>(R.id.btn_create).performClick()
        idleMainUntil { "Night drive" in texts(R.id.item_text_title) }
        // tap reset the toasts before opening the sheet, and the rename buttons were clicked
        // directly, so the latest toast comes from the rename.
        assertEquals("Playlist renamed", toast())
        assertFalse("Road trip" in texts(R.id.item_text_title))

        tap("Night drive")
        tap("Morning Song", R.id.item_button_control)
        dialog("PlaylistMoreOptionDialogFragment").requireView().findViewById<View>(R.id.removeBtn).performClick()
        // Removal only happens after the positive button of the confirmation alert is pressed.
        confirm("RemoveSongDialogFragment")
        idleMainUntil { texts(R.id.item_text_title) == listOf("Evening Song") }

        activity.onBackPressedDispatcher.onBackPressed()
        tap("Night drive", R.id.item_button_control)
        dialog("PlaylistMoreOptionDialogFragment").requireView().findViewById<View>(R.id.deleteBtn).performClick()
        confirm("DeletePlaylistDialogFragment")
        idleMainUntil { "Night drive" !in texts(R.id.item_text_title) }
        // Once the playlist is deleted, only these fixed entries remain, in this order.
        assertEquals(listOf("Download", "Library", "New playlist", "Favorites"), texts(R.id.item_text_title))
    }

    @Test
    fun aTakenNameIsRefusedAndAnEmptyOneCantBeCreated() {
        openMyFiles()
        idleMainUntil { "Favorites" in texts(R.id.item_text_title) }
        // The playlist is created directly through the DAO, without any screen involved.
        runBlocking { app.playListRepository().playlistDao.createPlaylist(PlaylistEntity(playlistName = "Road trip")) }
        idleMainUntil { "Road trip" in texts(R.id.item_text_title) }
        tap("New playlist")
        val create = dialog("CreatePlaylistDialogFragment")
        val name = create.requireView().findViewById<EditText>(R.id.edit_name)
        name.setText("Road trip")
        create.requireView().findViewById<View>(R.id.btn_create).performClick()
        // Toasts were last reset by the tap on "New playlist", so the first non-null toast is the
        // answer to this create.
        idleMainUntil { toast() != null }

        assertEquals("A playlist with this name already exists", toast())
        // A refused name keeps the create dialog open.
        assertTrue(create.dialog!!.isShowing)
        assertEquals(1, texts(R.id.item_text_title).count { it == "Road trip" })
        name.setText("")
        // An empty name disables the create button.
        assertFalse(create.requireView().findViewById<View>(R.id.btn_create).isEnabled)

        // another playlist can't be renamed to it either
        create.dismiss()
        runBlocking { app.playListRepository().playlistDao.createPlaylist(PlaylistEntity(playlistName = "Night drive")) }
        tap("Night drive", R.id.item_button_control)
        dialog("PlaylistMoreOptionDialogFragment").requireView().findViewById<View>(R.id.renameBtn).performClick()
        val rename = dialog("dialog_rename_playlist")
        rename.requireView().findViewById<EditText>(R.id.edit_name).setText("Road trip")
        // The view model is taken from the rename fragment's own store before the click, so the
        // wait below can observe the answer to this attempt.
        val answer = ViewModelProvider(rename)[PlayListViewModel::class.java].createPlaylistUiState
        rename.requireView().findViewById<View>(R.id.btn_create).performClick()
        idleMainUntil { answer.value != null }
        // The rename dialog stays open after the refused name.
        assertTrue(rename.dialog!!.isShowing)
    }

    @Test
    fun withNoDeviceAudioAddSongsShowsItsEmptyViewWhichLeadsHome() {
        openMyFiles()
        tap("New playlist")
        val create = dialog("CreatePlaylistDialogFragment").requireView()
        create.findViewById<EditText>(R.id.edit_name).setText("Empty")
        create.findViewById<View>(R.id.btn_create).performClick()
        idleMainUntil { nav().currentDestination?.id == R.id.playlist_detail }
        activity.findViewById<View>(R.id.text_add_song).performClick()
        // With no songs put into AudioStore, the add-songs screen shows its no-content layout.
        idleMainUntil { activity.findViewById<View>(R.id.layout_no_content)?.isShown == true }

        // The same text_add_song id now belongs to the empty view, and tapping it leads home.
        activity.findViewById<View>(R.id.text_add_song).performClick()
        idleMainUntil { nav().currentDestination?.id == R.id.home_home5 }
    }

    @Test
    fun aDownloadedSongGoesIntoAPlaylistFromTheSheetOnlyOnce() {
        val record = DownloadRecord("https://v.example/a", "Downloaded Song", "", 1000, 100f, DownloadStatus.FINISHED.value, "140", abr = 128, fileExtension = "m4a", duration = 60)
        // The file is written at the path createFilename builds from the record's title, extension
        // and quality string, so the record points at an existing file.
        File(getPublicFolder(), createFilename(record.title, "m4a", record.getQualityString())).apply { parentFile!!.mkdirs() }.writeText("audio")
        runBlocking { app.downloadRecordDao().insertDownload(record) }
        openMyFiles()
        tap("Download")
        idleMainUntil { nav().currentDestination?.id == R.id.download_record }
        // The first pass adds the song, and the second is refused with a toast.
        repeat(2) {
            // what the download list's "add to playlist" option hands on
            nav().navigate(DownloadFragmentDirections.actionAddToPlaylist(record.toSongEntity(context)))
            tap("Favorites")
            idleMainUntil { toast() != null }
        }

        assertEquals("The song is already in the list", toast())
        // After the refusal, the add-to-playlist dialog stays the current destination.
        assertEquals(R.id.dialog_add_to_playlist, nav().currentDestination?.id)
        // The DAO's list for id 1 holds the song once.
        assertEquals(listOf("Downloaded Song"), runBlocking { app.playListRepository().playlistDao.songsFromPlaylist(1L) }.map { it.title })
    }

    /** Device audio in MediaStore (as the media scanner leaves it), then the my-files tab. */
    private fun openMyFiles(vararg songs: String) {
        // install runs before any put, and with no titles the store stays empty.
        AudioStore.install()
        // Each song gets a distinct value from 1000L - i: the first gets 1000, the second 999.
        songs.forEachIndexed { i, title -> AudioStore.put(context, title, 1000L - i) }
        AppTestHost.prepareDevice()
        // commit writes synchronously before launch, so the activity reads both flags as false
        // when it starts.
        context.getSharedPreferences("UI_PREF", Context.MODE_PRIVATE).edit()
            .putBoolean("NEED_SHOW_SPOTLIGHT", false).putBoolean("DARK_MODE_TIP_SHOW", false).commit()
        activity = AppTestHost.startMain(Intent(context, MainActivity::class.java)).get()
        activity.findViewById<View>(R.id.nav_download).performClick()
        idleMainUntil { nav().currentDestination?.id == R.id.download_my_files }
    }

    private fun nav() = activity.findNavController(R.id.nav_host_container)

    /**
     * Reads the latest toast's custom view. The result is null when no toast was shown or the view
     * has no text_toast.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.text_toast)?.text?.toString()

    /** The dialog fragment shown under [tag] (a navigation dialog: its destination's name). */
    private fun dialog(tag: String): DialogFragment {
        // Searches fragments depth-first. A fragment matches by tag, or, if it is a
        // DialogFragment, when the current destination's entry name equals tag (&& binds tighter
        // than ||). Child fragment managers are searched when no fragment at this level matches.
        fun find(fragments: List<Fragment>): Fragment? = fragments.firstOrNull {
            it.isAdded && (it.tag == tag || nav().currentDestination?.let { d -> context.resources.getResourceEntryName(d.id) } == tag && it is DialogFragment)
        } ?: fragments.firstNotNullOfOrNull { find(it.childFragmentManager.fragments) }
        // The as? cast keeps the wait polling while no matching dialog exists or the match is not
        // a dialog.
        idleMainUntil { (find(activity.supportFragmentManager.fragments) as? DialogFragment)?.dialog?.isShowing == true }
        return find(activity.supportFragmentManager.fragments) as DialogFragment
    }

    private fun confirm(tag: String) {
        (dialog(tag).dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleMainUntil { true }
    }

    /** Taps [target] in the shown row titled [title]. */
    private fun tap(title: String, target: Int = R.id.layout_playlist_item) {
        idleMainUntil { title in texts(R.id.item_text_title) }
        // Clearing toasts here means toast() afterwards only reflects what this tap caused.
        ShadowToast.reset()
        // When the row has no view with target, the whole row is tapped. assertTappable checks
        // whichever view is chosen before the click.
        rowOf(title).let { it.findViewById<View>(target) ?: it }.apply { assertTappable(this) }.performClick()
        idleMainUntil { true }
    }

    private fun rowOf(title: String): View {
        // Takes the first shown title with this text, then climbs to the view whose parent is a
        // RecyclerView, which is the row itself.
        var row = views(R.id.item_text_title).first { (it as TextView).text == title && it.isShown }
        while (row.parent !is RecyclerView) row = row.parent as View
        return row
    }

    /**
     * Only shown views count, and each match of id is cast to TextView.
     */
    private fun texts(id: Int) = views(id).filter { it.isShown }.map { (it as TextView).text.toString() }

    /** Views of [id] in the activity and its dialogs' windows. */
    private fun views(id: Int): List<View> {
        // Dialog windows have their own decor views outside the activity's, so they are collected
        // separately, including dialogs owned by child fragments.
        fun dialogs(fragments: List<Fragment>): List<View> = fragments.flatMap {
            listOfNotNull((it as? DialogFragment)?.dialog?.window?.decorView) + dialogs(it.childFragmentManager.fragments)
        }
        return (listOf(activity.window.decorView) + dialogs(activity.supportFragmentManager.fragments)).flatMap { views(it, id) }
    }

    /**
     * Depth-first walk that includes root itself when its id matches.
     */
    private fun views(root: View, id: Int): List<View> = listOfNotNull(root.takeIf { it.id == id }) +
        ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), id) } } ?: emptyList())
}
