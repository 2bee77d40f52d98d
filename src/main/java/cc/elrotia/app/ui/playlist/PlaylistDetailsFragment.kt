/*
 * Shows the songs of one playlist, passed in through navigation arguments, and lets the user play
 * a song, play all, share, remove, set as ringtone, or copy a song into another playlist. After
 * the view is created, the toolbar and buttons are wired, then the playlist's songs are observed
 * from PlaylistDetailViewModel. Each emission is filtered to files still on disk, and any missing
 * file is removed from the playlist through PlayListViewModel. The songs that remain are copied
 * into songEntityList and handed to the adapter. The adapter calls back into onItemClick and
 * onMoreClick, which start playback through the activity-scoped MainViewModel or open chained
 * option dialogs, while a PlayStateViewModel observer keeps the adapter's playing row in step.
 */
package cc.elrotia.app.ui.playlist

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v4.media.MediaMetadataCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import cc.elrotia.R
import cc.elrotia.app.MainViewModel
import cc.elrotia.app.NavGraphDirections
import cc.elrotia.app.databinding.FragmentPlaylistDetailBinding
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.repository.FirebaseRemoteConfigRepository
import cc.elrotia.app.ui.dialog.SetAsRingtoneDialogFragment
import cc.elrotia.app.ui.download.DownloadViewModel
import cc.elrotia.app.ui.download.PlayListViewModel
import cc.elrotia.app.ui.download.PlayStateViewModel
import cc.elrotia.app.util.Constants
import cc.elrotia.app.util.clickWithDebounce
import cc.elrotia.app.util.generateDynamicLink
import cc.elrotia.app.util.hasNetworkToDownload
import cc.elrotia.app.util.safeNavigate
import cc.elrotia.app.util.sendShareIntent
import cc.elrotia.app.util.setRingtone
import cc.elrotia.app.util.shareMultipleFile
import cc.elrotia.app.util.showDialogFragmentAllowStateLoss
import cc.elrotia.app.util.toast
import cc.elrotia.app.util.toSong
import cc.elrotia.app.vo.Song
import cc.elrotia.app.vo.SongEntity
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ktx.component1
import com.google.firebase.dynamiclinks.ktx.component2
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint
class PlaylistDetailsFragment : Hilt_PlaylistDetailsFragment(R.layout.fragment_playlist_detail), PlaylistSongAdapter.OnClickListener {

    @Inject
    lateinit var remoteConfigRepository: FirebaseRemoteConfigRepository

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views while it
     * sits on the back stack without a view.
     */
    private var _binding: FragmentPlaylistDetailBinding? = null

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    /**
     * Lazy without locking, so it must only be read from the main thread.
     */
    internal val navController by lazy(LazyThreadSafetyMode.NONE) { findNavController() }

    private val downloadViewModel: DownloadViewModel by viewModels()

    private val playlistDetailViewModel: PlaylistDetailViewModel by viewModels()

    private val playListViewModel: PlayListViewModel by viewModels()

    /**
     * These two are scoped to the activity, so the playback state and the showMiniPlayer flag are
     * shared with other screens rather than reset with this fragment.
     */
    private val mainViewModel: MainViewModel by activityViewModels()
    private val playStateViewModel: PlayStateViewModel by activityViewModels()

    private val navArgs: PlaylistDetailsFragmentArgs by navArgs()

    /**
     * Mirrors the last non-empty list given to the adapter; the play-all button reads its first
     * entry.
     */
    private val songEntityList: MutableList<SongEntity> = mutableListOf()

    private val songAdapter: PlaylistSongAdapter =
        PlaylistSongAdapter().apply {
            // Routes row taps and more-button taps from the adapter back to onItemClick and
            // onMoreClick below.
            listener = this@PlaylistDetailsFragment
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        _binding = FragmentPlaylistDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onItemClick(songEntity: SongEntity) {
        Timber.d("onItemClick file:${songEntity.filePath}")

        // A song whose file has gone is not played; the user only gets a toast.
        if (File(songEntity.filePath).exists()) {
            AppEventReporter2.musicPlayListClick("my_favorite")
            // The play mode is set with the playlist creator id before playback starts, and the
            // same mode value is passed to playMusicFile.
            downloadViewModel.changeMusicPlayMode(
                3,
                songEntity.playlistCreatorId
            )
            playMusicFile(songEntity.filePath, 3)
            navController.safeNavigate(NavGraphDirections.actionGlobalOpenPlayer())
        } else {
            toast(R.string.file_has_been_deleted)
        }
    }

    override fun onMoreClick(position: Int, songEntity: SongEntity) {
        Timber.d("onMoreClick title: ${songEntity.title}")

        // The dialog reads the song back from the "arg_song_entity" key, and its listener is set
        // directly on the instance.
        val dialogFragment = PlaylistDetailMoreOptionDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable("arg_song_entity", songEntity)
            }
            listener = object : PlaylistDetailMoreOptionDialogFragment.PlaylistDetailMoreMenuListener {
                override fun onRemoveFromList(songEntity: SongEntity) {
                    Timber.d("onFavoriteRemoved title:${songEntity.title}")
                    AppEventReporter2.musicPlayListClick("remove")
                        // Removal is not immediate: a second dialog asks for confirmation, and
                        // only its onConfirm calls removeFavorite.
                        val dialog = RemoveSongDialogFragment()
                        dialog.arguments = Bundle().apply {
                            putParcelable("arg_song_entity", songEntity)
                        }
                        dialog.listener = object : RemoveSongDialogFragment.RemoveSongListener {
                            override fun onConfirm(songEntity: SongEntity) {
                                removeFavorite(songEntity)
                            }
                        }
                        showDialogFragmentAllowStateLoss(
                            fragmentManager,
                            dialog,
                            "RemoveSongDialogFragment",
                        )
                }

                override fun onShareFile(songEntity: SongEntity) {
                    Timber.d("onShareFile path:${songEntity.filePath}")
                    AppEventReporter2.musicPlayListClick("share")
                    // When dataSource is 2, the local file itself is shared. Otherwise a short
                    // link is built from songEntity.url, which needs the network.
                    if (songEntity.dataSource == 2) {
                        shareMultipleFile(requireContext(), songEntity.filePath)
                    } else {
                        if (requireActivity().hasNetworkToDownload()) {
                            createContentLink(songEntity.url)
                        } else {
                            toast(R.string.toast_alert_no_network)
                        }
                    }
                }

                override fun setAsRingtone(songEntity: SongEntity) {
                    AppEventReporter2.myFileClick("ringtone")
                    // Without the WRITE_SETTINGS permission, a dialog whose confirm opens this
                    // package's system settings page is shown instead, and no ringtone is set on
                    // this path.
                    if (!Settings.System.canWrite(requireActivity())) {
                        val listener = object : SetAsRingtoneDialogFragment.SetAsRingtoneListener {
                            override fun onConfirm(uri: Uri?) {
                                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                                intent.data = Uri.parse("package:${this@PlaylistDetailsFragment.requireActivity().packageName}")
                                this@PlaylistDetailsFragment.startActivity(intent)
                            }
                        }

                        SetAsRingtoneDialogFragment.newInstance(Uri.parse(songEntity.contentUri))
                            .also { it.listener = listener }
                            .show(this@PlaylistDetailsFragment.childFragmentManager, null)
                    } else {
                        // A toast appears only when setRingtone reports success; a false result is
                        // silent.
                        if (setRingtone(requireActivity(), File(songEntity.filePath))) {
                            Toast.makeText(requireActivity(), R.string.ringtone_toast_done, Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                override fun addToPlaylist(songEntity: SongEntity) {
                    // The entity is changed in place, with songKey set to 0, before it is handed
                    // to the add-to-playlist destination.
                    songEntity.songKey = 0
                    navController.safeNavigate(
                        PlaylistDetailsFragmentDirections.actionAddToPlaylist(
                            songEntity
                        )
                    )
                }

            }
        }

        // Shown through a helper that tolerates a saved state, so a tap during a configuration
        // change does not throw.
        showDialogFragmentAllowStateLoss(
            fragmentManager,
            dialogFragment,
            "PlaylistMoreOptionDialogFragment",
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        subscribeObserversLibrary()
    }

    private fun initView() {
        // No drawer layout is given, and the fallback returns false, so Up only navigates within
        // the nav graph.
        val appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()

        binding.toolbar.setupWithNavController(navController, appBarConfiguration)

        // The playlist comes from the navigation arguments; its name titles the toolbar and its id
        // drives the observer and add-songs navigation.
        binding.toolbar.title = navArgs.argPlaylistEntity.playlistName
        binding.textAddSong.setOnClickListener {
            goToLibrary()
        }
        binding.imgAddSong.setOnClickListener {
            goToLibrary()
        }
        // Indexing 0 stays in range because handleEmptyView(true) hides this button whenever the
        // list is empty.
        binding.btnPlayAll.clickWithDebounce {
            AppEventReporter2.myFileClick("play_all")
            onItemClick(songEntityList[0])
        }

        binding.list.adapter = songAdapter
        // This tells the RecyclerView that its own size does not change with adapter content, so
        // layout passes on data changes are skipped.
        binding.list.setHasFixedSize(true)
    }


    private fun subscribeObserversLibrary() {

        // The spinner stays up until the first emission reaches updateData, which hides it in both
        // branches.
        binding.progress.isVisible = true

        // It is observed with viewLifecycleOwner so that no callback touches binding after
        // onDestroyView has nulled it.
        playlistDetailViewModel.monitorSongs(navArgs.argPlaylistEntity.playListId)
            .observe(viewLifecycleOwner) { songList ->
                Timber.d("Observe monitor playlist, songList size: ${songList.size}")
                // For example, 5 songs with 2 missing files give 3 shown rows and 2
                // removeSongFromPlaylist calls.
                val validPathSongEntityList: MutableList<SongEntity> = mutableListOf()
                songList.forEach { songEntity ->
                    if (File(songEntity.filePath).exists()) {
                        validPathSongEntityList.add(songEntity)
                    } else {
                        playListViewModel.removeSongFromPlaylist(songEntity)
                    }
                }
                updateData(validPathSongEntityList)
            }

        // The pair carries the current media item first. A null item leaves the adapter's
        // highlight unchanged; otherwise the id, the second value and the mini-player flag are
        // forwarded.
        playStateViewModel.playingState.observe(viewLifecycleOwner) {
            it.first?.let { mediaItem ->
                songAdapter.setPlayingSong(mediaItem.mediaId, it.second, mainViewModel.showMiniPlayer)
            }
        }
    }

    private fun updateData(songList: List<SongEntity>?) {
        // It is cleared first, so an empty emission leaves songEntityList empty. In that case
        // setData is not called, and the old rows stay in the adapter behind the hidden list.
        songEntityList.clear()
        if (songList.isNullOrEmpty()) {
            handleEmptyView(true)
        } else {
            songEntityList.addAll(songList)
            showPlayListSize(songList.size)
            handleEmptyView(false)
            songAdapter.setData(songList)
        }
        binding.progress.isGone = true
    }

    private fun playMusicFile(filePath: String?, playMode: Int, webUrl: String = "") {
        // Only the media id (the file path) and the description (webUrl) are filled in. If toSong
        // returns null, nothing plays.
        val mediaMetadataCompat = MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, webUrl)
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, filePath)
            .build()
        val song: Song? = mediaMetadataCompat.toSong()
        song?.apply {
            // showMiniPlayer is set before playback is requested, so the mini player is flagged
            // for the playing song.
            mainViewModel.showMiniPlayer = true
            mainViewModel.playOrToggleSongWithPlayMode(this, playMode)
        }
    }


    private fun goToLibrary() {
        AppEventReporter2.musicPlayListClick("add_songs")
        navController
            .safeNavigate(
                PlaylistDetailsFragmentDirections.actionPlaylistDetailToAddSongs(navArgs.argPlaylistEntity.playListId)
            )
    }

    private fun showPlayListSize(size: Int) {
        // Posted to the main dispatcher and checked for attachment, because the fragment may have
        // detached by the time the coroutine runs. For example, a size of 4 gives the play_all
        // string followed by " (4)".
        lifecycleScope.launch(Dispatchers.Main) {
            if (activity != null && isAdded) {
                try {
                    val playListSize = "${getString(R.string.play_all)} (${size})"
                    binding.btnPlayAll.text = playListSize
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            } else {
                Timber.d("fragment is detach")
            }
        }
    }

    private fun handleEmptyView(isShow: Boolean) {
        // The same post-and-check pattern as showPlayListSize. isShow true hides the list, the
        // play-all row and its button, and shows the no-content layout; false does the reverse.
        lifecycleScope.launch(Dispatchers.Main) {
            if (activity != null && isAdded) {
                if (isShow) {
                    binding.layoutNoContent.isVisible = true
                    binding.list.isGone = true
                    binding.layoutPlayAll.isGone = true
                    binding.btnPlayAll.isGone = true
                } else {
                    binding.layoutNoContent.isGone = true
                    binding.list.isVisible = true
                    binding.layoutPlayAll.isVisible = true
                    binding.btnPlayAll.isVisible = true
                }
            } else {
                Timber.d("fragment is detach")
            }
        }
    }

    /**
     * This is called from the confirm dialog's listener. The toast is shown right after the
     * removal call is issued.
     */
    fun removeFavorite(songEntity: SongEntity) {
        Timber.d("removeFavorite title:${songEntity.title}")
        playListViewModel.removeSongFromPlaylist(songEntity)
        Toast.makeText(requireContext(), R.string.remove_from_my_favorite, Toast.LENGTH_SHORT).show()
    }

    internal fun createContentLink(url: String) {

        // The remote-config website URL is used when it is non-empty; otherwise the built-in
        // default is used.
        val productUrl = remoteConfigRepository.websiteUrl.value.takeIf { !it.isNullOrEmpty() }
            ?: "https://www.music.example/home/"
        Timber.d("webSite remote url:$productUrl")
        // The song URL and the site URL are combined into the long link that is then shortened.
        val shareUrl = generateDynamicLink(url, productUrl)

        // The context is rechecked on success because the fragment may have detached while the
        // request ran. Any failure, whatever its cause, shows the no-network toast.
        FirebaseDynamicLinks.getInstance().shortLinkAsync {
            longLink = Uri.parse(shareUrl)
            domainUriPrefix = Constants.DYNAMIC_LINK_DOMAIN_PREFIX
        }.addOnSuccessListener { (shortLink, _) ->
            val ctx = context ?: return@addOnSuccessListener
            sendShareIntent(ctx, shortLink.toString())
        }.addOnFailureListener { it ->
            toast(R.string.toast_alert_no_network)
            Timber.d("exception: $it")
        }
    }
}
