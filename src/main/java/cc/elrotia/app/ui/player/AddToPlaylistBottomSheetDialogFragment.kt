/*
 * Shows a half-screen bottom sheet that puts one song, taken from the navigation arguments, into
 * an existing playlist, or starts creating a new playlist for it. onViewCreated reads the song,
 * builds a single AddPlaylistSection, attaches it to the RecyclerView, and then observes the
 * playlist LiveData. Each emission is rebuilt into MyFilesData rows and diffed into the section.
 * Clicking the "new playlist" row passes the song to CreatePlaylistDialogFragment and closes the
 * sheet. Clicking a playlist row checks for a duplicate on the IO dispatcher, inserts the song,
 * notifies MainViewModel and navigates up.
 */
package cc.elrotia.app.ui.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager

import cc.elrotia.R
import cc.elrotia.app.MainViewModel
import cc.elrotia.app.databinding.DialogBottomSheetAddToPlaylistBinding
import cc.elrotia.app.ui.download.MyFilesData
import cc.elrotia.app.ui.download.PlayListViewModel
import cc.elrotia.app.ui.playlist.AddPlaylistSection
import cc.elrotia.app.ui.playlist.AddToPlaylistFragmentArgs
import cc.elrotia.app.ui.playlist.MyFilesListDiffCallback
import cc.elrotia.app.ui.playlist.dialog.CreatePlaylistDialogFragment
import cc.elrotia.app.util.getScreenHeight
import cc.elrotia.app.util.showDialogFragmentAllowStateLoss
import cc.elrotia.app.util.toastPlaylist
import cc.elrotia.app.vo.PlaylistWithSongs
import cc.elrotia.app.vo.SongEntity

import dagger.hilt.android.AndroidEntryPoint

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionAdapterListUpdateCallback
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

@AndroidEntryPoint
class AddToPlaylistBottomSheetDialogFragment : Hilt_AddToPlaylistBottomSheetDialogFragment(),
    AddPlaylistSection.OnClickListener {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: DialogBottomSheetAddToPlaylistBinding? = null

    private val binding: DialogBottomSheetAddToPlaylistBinding get() = _binding!!

    /**
     * Set in initData, which onViewCreated calls before the observer can call refreshPlayListData.
     */
    private lateinit var playListSection: AddPlaylistSection
    /**
     * If the argument carries no song, this stays null: playlist-row clicks then do nothing, and
     * the create dialog gets an empty bundle.
     */
    private var songEntity: SongEntity? = null
    private val playListViewModel: PlayListViewModel by viewModels()

    internal val mainViewModel: MainViewModel by activityViewModels()

    private val sectionAdapter = SectionedRecyclerViewAdapter()

    internal val navController: NavController by lazy { findNavController() }

    private val args: AddToPlaylistFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate because the dialog style has to be set before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.DownloadViaDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogBottomSheetAddToPlaylistBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initData() {
        playListSection = AddPlaylistSection(
            getString(R.string.add_to_playlist_title),
            arrayListOf(),
            true,
            this
        )
        sectionAdapter.addSection(playListSection)
    }

    private fun initView() {
        binding.list.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = sectionAdapter
            setHasFixedSize(true)
        }
    }

    /**
     * Rebuilds every row from scratch, with the "new playlist" entry always first. For example,
     * playlists "Favorite" (5 songs) and "Road" (2 songs) give three rows: the new-playlist row
     * (type 4, count 0), a row with the localized favorites label and 5, and "Road" with 2, both
     * of type 3.
     */
    private fun refreshPlayListData(newPlayListData: List<PlaylistWithSongs>) {
        Timber.d("refreshPlayListData size: ${newPlayListData.size}")
        val newData = arrayListOf<MyFilesData>()

        // Type 4 marks the "new playlist" entry, type 3 an existing playlist
        val newPlayList = getString(R.string.new_playlist)
        newData.add(MyFilesData(R.drawable.ic_add_playlist_32_white, newPlayList, 0, 0, 4))

        newPlayListData.forEach {
            val playListName = it.playlistEntity.playlistName
            val songs = it.songs.size
            if (playListName == "Favorite") {
                newData.add(
                    MyFilesData(
                        R.drawable.ic_favorites_list_32_white,
                        getString(R.string.favorites),
                        songs,
                        0,
                        3,
                        it
                    )
                )
            } else {
                newData.add(
                    MyFilesData(
                        R.drawable.ic_play_list_default_32_white,
                        playListName,
                        songs,
                        0,
                        3,
                        it
                    )
                )
            }
        }

        val adapter = sectionAdapter.getAdapterForSection(playListSection)
        val listUpdateCallback = SectionAdapterListUpdateCallback(adapter)
        // This is the same list object as dataList, not a copy, so the diff must be computed
        // before the clear and addAll below wipe the old contents.
        val oldData = playListSection.dataList
        val diffResult = DiffUtil.calculateDiff(MyFilesListDiffCallback(oldData, newData))
        playListSection.dataList.run {
            clear()
            addAll(newData)
        }
        // Dispatched only after the section holds the new rows, so the adapter binds the updated
        // data when it is notified.
        diffResult.dispatchUpdatesTo(listUpdateCallback)
    }

    private fun subscribeObserversLibrary() {
        // Scoped to viewLifecycleOwner so updates stop at onDestroyView, once the binding has been
        // cleared.
        playListViewModel.allPlaylists.observe(viewLifecycleOwner) {
            Timber.d("list size:${it.size}")
            refreshPlayListData(it)
        }
    }

    /**
     * Rows of any type other than 3 or 4 are ignored.
     */
    override fun onSectionClick(data: MyFilesData) {
        when (data.type) {
            4 -> {
                showDialogFragmentAllowStateLoss(
                    fragmentManager,
                    CreatePlaylistDialogFragment().apply {
                        arguments = Bundle().apply {
                            songEntity?.let { putParcelable("arg_song_entity", it) }
                        }
                    },
                    "CreatePlaylistDialogFragment"
                )
                // The sheet closes right after the create dialog is shown; state loss is allowed
                // for both so neither throws after onSaveInstanceState.
                dismissAllowingStateLoss()
            }
            3 -> {
                data.playlistWithSongs?.let {
                    val playlistId = it.playlistEntity.playListId
                    val playlistName = it.playlistEntity.playlistName
                    Timber.d("playlistId:$playlistId, playlistName:$playlistName")
                    songEntity?.run {
                        // Tags the song object with the chosen playlist's id. The duplicate check
                        // and the insert both receive this same object.
                        playlistCreatorId = playlistId
                        // The stored name "Favorite" is replaced by the localized label, the same
                        // one its row shows.
                        val playListNameShow = if (playlistName == "Favorite") {
                            getString(R.string.favorites)
                        } else {
                            playlistName
                        }
                        addToPlayList(this, playListNameShow)
                    }
                }
            }
        }
    }

    private fun addToPlayList(songEntity: SongEntity, playlistName: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            // A non-empty result means the song is already in the playlist. The user gets a toast,
            // nothing is inserted, and the sheet stays open.
            val songInList = playListViewModel.isSongExistsInPlaylist(songEntity)
            if (songInList.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    requireContext().toastPlaylist(getString(R.string.song_has_exist_the_list))
                }
                return@launch
            }

            playListViewModel.insertSongs(listOf(songEntity))
            // The view model call, toast and navigation run on Main. navigateUp closes the sheet
            // only after a successful insert.
            withContext(Dispatchers.Main) {
                mainViewModel.refreshPlayListAdd(songEntity)
                requireContext().toastPlaylist(
                    getString(R.string.add_song_to_playlist, playlistName)
                )
                navController.navigateUp()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fixes the sheet at half the screen height; for example, a 2400-pixel screen gives 1200.
        binding.root.layoutParams.height = getScreenHeight(requireActivity()) / 2
        // Read before any rows exist, so every click handler sees the song.
        songEntity = args.argSongEntity

        initData()
        initView()
        subscribeObserversLibrary()
    }
}
