/*
 * Drives the music player end to end. The test writes three silent WAV downloads and records them,
 * binds the music service, starts MainActivity, then plays a song through the view model until the
 * mini player shows it and opens the full player. Checks read the bound service's ExoPlayer and
 * the static MusicServices queue, and read favorites through the app's generated Hilt singleton
 * component. HeldAudioTrack keeps the playing song current. Real sleeps go between steps as
 * userPause describes, while taps move only the looper's clock.
 */
package cc.elrotia.app.exoplayer

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import cc.elrotia.R
import cc.elrotia.app.AppTestHost
import cc.elrotia.app.DaggerApp_HiltComponents_SingletonC
import cc.elrotia.app.MainActivity
import cc.elrotia.app.assertTappable
import cc.elrotia.app.idleMainUntil
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.util.getPublicFolder
import cc.elrotia.app.util.oldCreateFilenameWithExt
import cc.elrotia.app.vo.DownloadRecord
import cc.elrotia.app.vo.Song
import com.google.android.exoplayer2.Player
import dagger.hilt.internal.GeneratedComponentManager
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HeldAudioTrack::class])
class MusicPlayerTest {
    @get:Rule
    val host = AppTestHost.Rule()

    /**
     * This is queue order. addTimestamp 10, 9 and 8 makes Alder the newest and Cedar the oldest,
     * and skip-next walks the list in that order.
     */
    private val titles = listOf("Alder", "Birch", "Cedar")

    /**
     * Both are set by openPlayerOn through startWithDownloads, so playing() and queue() may only
     * be used after it.
     */
    private lateinit var service: MusicServices
    private lateinit var activity: MainActivity

    @Test
    fun playedSongBecomesTheServicesCurrentAndNextOnThePlayerMovesOn() {
        val player = openPlayerOn("Birch")
        userPause()
        idleMainUntil { player.findViewById<TextView>(R.id.text_title).text == "Birch" }
        tap(player, R.id.image_skip_next)
        // Skip-next from Birch lands on Cedar, the next entry in the newest-first list.
        idleMainUntil { playing() == "Cedar" }
        idleMainUntil { player.findViewById<TextView>(R.id.text_title).text == "Cedar" }
        listOf(R.id.image_skip_previous, R.id.image_arrow_down).forEach { assertTappable(player.findViewById(it)) }

        // the queue lists the songs
        tap(player, R.id.image_playlist)
        // One row per download; the third row is Cedar.
        idleMainUntil { queue()?.childCount == 3 }
        assertTappable(queue()!!.getChildAt(2))
    }

    @Test
    fun repeatOneHoldsNextOnTheLastSongRepeatAllWrapsToTheFirstAndShuffleReachesThePlayer() {
        // Cedar is last in the queue, so skip-next can only move on when repeat wraps.
        val player = openPlayerOn("Cedar")
        // The first tap on repeat gives repeat-one, and the second gives repeat-all, as the waits
        // on repeatMode show.
        tap(player, R.id.image_repeat)
        idleMainUntil { service.exoplayer.repeatMode == Player.REPEAT_MODE_ONE }
        tap(player, R.id.image_skip_next)
        userPause()
        // One idle and then an immediate check, with no wait loop, because the expected outcome is
        // that the song does not change.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Cedar", playing())

        tap(player, R.id.image_repeat)
        idleMainUntil { service.exoplayer.repeatMode == Player.REPEAT_MODE_ALL }
        tap(player, R.id.image_skip_next)
        // Under repeat-all, skip-next from the last song wraps to index 0, which is Alder.
        idleMainUntil { playing() == "Alder" }

        tap(player, R.id.image_shuffle)
        idleMainUntil { service.exoplayer.shuffleModeEnabled }
    }

    @Test
    fun theFavouriteOnThePlayerPutsThePlayingSongInFavouritesAndTakesItOut() {
        val player = openPlayerOn("Birch")
        idleMainUntil { player.findViewById<TextView>(R.id.text_title).text == "Birch" }
        // Reaches the same playlist DAO instance the UI writes to, through the app's generated
        // singleton component.
        val playlists = ((RuntimeEnvironment.getApplication() as GeneratedComponentManager<*>).generatedComponent() as DaggerApp_HiltComponents_SingletonC).playListRepository().playlistDao
        // Playlist 1 is favorites, as PlaylistDaoTest shows. It is read afresh with runBlocking on
        // every poll.
        val favourites = { runBlocking { playlists.songsFromPlaylist(1L) }.map { it.title } }
        tap(player, R.id.image_favorite)
        // The favorite button toggles: the first tap adds the playing song and the second takes it
        // out.
        idleMainUntil { favourites() == listOf("Birch") }
        tap(player, R.id.image_favorite)
        idleMainUntil { favourites().isEmpty() }
    }

    /** Plays [title] from the downloads and, once the mini player shows it, opens the full player from there. */
    private fun openPlayerOn(title: String): View {
        activity = startWithDownloads()
        userPause()
        activity.viewModel.playOrToggleSong(song(activity, title))
        // Waits both for the service queue to reach the title and for the mini player to be shown,
        // because the click below needs a visible layout.
        idleMainUntil { playing() == title && activity.findViewById<View>(R.id.layout_player).isShown }
        idleMainUntil { activity.findViewById<View>(R.id.layout_player).findViewById<TextView>(R.id.text_title).text == title }
        // The full player opens as a DialogFragment under the primary navigation fragment, which
        // is where playerView looks for it.
        activity.findViewById<View>(R.id.layout_player).performClick()
        return playerView(activity)
    }

    /** The queue sheet's list, once the player opened it. */
    private fun queue() = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
        .firstNotNullOfOrNull { it.view?.findViewById<RecyclerView>(R.id.list_player_music_list) }

    /** A tap past the player buttons' debounce (1.5 s since the last one). */
    private fun tap(player: View, id: Int) {
        // 1600 ms of looper time clears the 1.5 s debounce with 100 ms to spare. Only
        // Robolectric's main-looper clock moves, so no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        player.findViewById<View>(id).apply { assertTappable(this) }.performClick()
    }

    /** The title of the song at the service player's current position in its queue. */
    private fun playing() = MusicServices.currentPlaylistItems.getOrNull(service.exoplayer.currentMediaItemIndex)?.description?.title?.toString()

    /** Three downloaded songs, newest first: Alder, Birch, Cedar; the device as AppTestHost.prepareDevice gives it. */
    private fun startWithDownloads(): MainActivity {
        val context = RuntimeEnvironment.getApplication()
        // Marks the tutorial spotlight and the dark-mode tip as already seen before the activity
        // starts.
        context.getSharedPreferences("UI_PREF", Context.MODE_PRIVATE).edit()
            .putBoolean("NEED_SHOW_SPOTLIGHT", false).putBoolean("DARK_MODE_TIP_SHOW", false).commit()
        val dao = ((context as GeneratedComponentManager<*>).generatedComponent() as DaggerApp_HiltComponents_SingletonC).downloadRecordDao()
        runBlocking {
            // Each title gets a WAV file in the public folder, named by oldCreateFilenameWithExt,
            // plus a download record with the same title and extension. Example: Alder has i = 0,
            // so its addTimestamp is 10.
            titles.forEachIndexed { i, title ->
                writeWav(File(getPublicFolder(), oldCreateFilenameWithExt(title, "wav")))
                dao.insertDownload(
                    DownloadRecord(url = "file:///song/$i", title = title, thumbnail = "", addTimestamp = 10L - i,
                        status = 1, formatId = "", abr = 0, fileExtension = "wav", duration = 5)
                )
            }
        }
        // Storage permission is granted before the service binds and the activity starts.
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        service = AppTestHost.bindMusicService(context)
        SharedPreferencesRepository(context.getSharedPreferences("UI_PREF", Context.MODE_PRIVATE)).setInitialized(true)
        val activity = AppTestHost.startMain(Intent(context, MainActivity::class.java)).get()
        // All three downloads must be in the view model's media list before song() can look a
        // title up in it.
        idleMainUntil { activity.viewModel.mediaItems.value?.data?.size == 3 }
        return activity
    }

    /** As a user's taps are apart (the connection passes one update of a song in 200 ms). */
    private fun userPause() = Thread.sleep(300)

    /**
     * Throws if mediaItems is unloaded or the title is absent; startWithDownloads waits for both
     * first.
     */
    private fun song(activity: MainActivity, title: String): Song =
        activity.viewModel.mediaItems.value!!.data!!.first { it.title == title }

    /**
     * Polls until a DialogFragment under the primary navigation fragment has a view, and takes the
     * first such dialog as the full player.
     */
    private fun playerView(activity: MainActivity): View {
        var view: View? = null
        idleMainUntil {
            val host = activity.supportFragmentManager.primaryNavigationFragment!!
            view = host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.view
            view != null
        }
        return view!!
    }

    /** A short silent 16-bit mono WAV. */
    private fun writeWav(file: File, seconds: Int = 5, rate: Int = 8000) {
        // PCM byte count is rate × 2 bytes per 16-bit sample × seconds, which gives 8000 × 2 × 5 =
        // 80000 by default.
        val data = rate * 2 * seconds
        // A 44-byte little-endian RIFF header as WAV lays it out. The RIFF size is 36 + data
        // (80036 by default). Next comes a 16-byte fmt chunk: format 1 (PCM), 1 channel, the
        // sample rate, byte rate rate × 2, block align 2 and 16 bits. Last comes the data chunk's
        // size.
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(data)
        // The samples are all zero bytes, so the file is silence of the given length.
        file.outputStream().use { it.write(header.array()); it.write(ByteArray(data)) }
    }
}
