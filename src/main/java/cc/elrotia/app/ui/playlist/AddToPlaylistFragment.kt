/*
 * Shows the user's playlists so that the song passed in the navigation arguments can be added to
 * one of them, or to a playlist created on the spot. onViewCreated reads the song, builds one
 * section over an empty mutable list, wires up the RecyclerView and then observes allPlaylists.
 * Each emission rebuilds the rows and diffs them into that section. A click on an existing
 * playlist, or a successful create dialog, sets the song's playlistCreatorId and calls
 * addToPlayList. That method checks for a duplicate and inserts on the IO dispatcher, then shows a
 * toast and navigates back on the main thread.
 */
package cc.elrotia.app.ui.playlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import cc.elrotia.R
import cc.elrotia.app.MainViewModel
import cc.elrotia.app.databinding.FragmentAddToPlaylistBinding
import cc.elrotia.app.ui.download.MyFilesData
import cc.elrotia.app.ui.download.PlayListViewModel
import cc.elrotia.app.ui.playlist.dialog.CreatePlaylistDialogFragment
import cc.elrotia.app.util.showDialogFragmentAllowStateLoss
import cc.elrotia.app.util.toastPlaylist
import cc.elrotia.app.vo.PlaylistEntity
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
class AddToPlaylistFragment :
    Hilt_AddToPlaylistFragment(R.layout.fragment_add_to_playlist),
    AddPlaylistSection.OnClickListener {
    private var _binding: FragmentAddToPlaylistBinding? = null
    /**
     * Throws once onDestroyView has set _binding to null, so use it only while the view exists.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in initData, which must run before subscribeObserversLibrary because
     * refreshPlayListData reads this section.
     */
    private lateinit var playListSection: AddPlaylistSection
    private val playListViewModel: PlayListViewModel by viewModels()
    private val mainViewModel: MainViewModel by activityViewModels()

    private val sectionAdapter = SectionedRecyclerViewAdapter()
    private val navController by lazy { findNavController() }

    /**
     * Copied from the navigation args in onViewCreated; while it is null, clicks on playlist rows
     * do nothing.
     */
    private var songEntity: SongEntity? = null
    private val args: AddToPlaylistFragmentArgs by navArgs()

    private fun initData() {
        // The section starts with no rows; they are filled only by refreshPlayListData.
        playListSection = AddPlaylistSection(
            getString(R.string.add_to_playlist_title),
            list = mutableListOf(),
            needIcon = true,
            listener = this
        )
        sectionAdapter.addSection(playListSection)
    }

    private fun initView() {
        binding.toolbar.title = getString(R.string.add_to_playlist_title)

        with(binding.list) {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = sectionAdapter
            setHasFixedSize(true)
        }

        binding.imgClose.setOnClickListener { navController.navigateUp() }
    }

    private fun refreshPlayListData(listPlayLists: List<PlaylistWithSongs>) {
        Timber.d("refreshPlayListData size: ${listPlayLists.size}")
        // Rows are rebuilt from scratch on every emission, and the "new playlist" row always comes
        // first, so two playlists give three rows.
        val listFavorite = mutableListOf<MyFilesData>()

        // Type 4: "new playlist" entry
        listFavorite.add(
            MyFilesData(
                R.drawable.ic_add_playlist_24_black,
                getString(R.string.new_playlist),
                0,
                0,
                4
            )
        )

        // Type 3: existing playlists
        listPlayLists.forEach {
            val playListModel = (it)
            val itemTitle = playListModel.playlistEntity.playlistName
            val itemQuantity = playListModel.songs.size

            // This is an exact match on the stored name: a playlist named "Favorite" gets the
            // localized favorites label and icon but keeps type 3, so clicks on it are handled
            // like any other playlist.
            if (itemTitle == "Favorite") {
                listFavorite.add(
                    MyFilesData(
                        R.drawable.ic_favorites_list_32_black,
                        getString(R.string.favorites),
                        itemQuantity,
                        0,
                        3,
                        playListModel
                    )
                )
            } else {
                listFavorite.add(
                    MyFilesData(
                        R.drawable.ic_play_list_default_32_black,
                        itemTitle,
                        itemQuantity,
                        0,
                        3,
                        playListModel
                    )
                )
            }
        }

        val callback = SectionAdapterListUpdateCallback(
            sectionAdapter.getAdapterForSection(playListSection)
        )
        // The diff is computed while dataList still holds the old rows; the clear and refill come
        // afterwards, so the changes describe the old list becoming the new one.
        val diffResult = DiffUtil.calculateDiff(
            MyFilesListDiffCallback(
                playListSection.dataList, listFavorite
            )
        )
        playListSection.dataList.clear()
        playListSection.dataList.addAll(listFavorite)
        // Dispatched after the section's list is swapped, so the adapter's notifications, which go
        // through the callback to this section's positions, match its new contents.
        diffResult.dispatchUpdatesTo(callback)
    }

    // Subscribe live data observers for library
    private fun subscribeObserversLibrary() {
        // The spinner stays visible until the first emission arrives.
        binding.progress.visibility = View.VISIBLE
        // Bound to viewLifecycleOwner so the observer stops before onDestroyView nulls the binding
        // it touches.
        playListViewModel.allPlaylists.observe(viewLifecycleOwner) {
            Timber.d("list size:${it.size}")
            refreshPlayListData(it)
            binding.progress.visibility = View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAddToPlaylistBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onSectionClick(data: MyFilesData) {
        // The values match the types set in refreshPlayListData: 3 for an existing playlist, 4 for
        // the create entry; any other type is ignored.
        when (data.type) {
            3 -> {
                data.playlistWithSongs?.let { playlistWithSongs ->
                    val playlistId = playlistWithSongs.playlistEntity.playListId
                    var playlistName = playlistWithSongs.playlistEntity.playlistName

                    Timber.d("playlistId:$playlistId, playlistName:$playlistName")
                    songEntity?.let {
                        it.playlistCreatorId = playlistId
                        // The toast uses the same localized label for the favorite playlist as its
                        // row does.
                        playlistName = if (playlistName == "Favorite") {
                            getString(R.string.favorites)
                        } else {
                            playlistName
                        }
                        addToPlayList(it, playlistName)
                    }
                }
            }

            4 -> {
                // The dialog's success callback follows the type 3 path, using the new playlist's
                // id and name.
                CreatePlaylistDialogFragment.newInstance().apply {
                    listener = object : CreatePlaylistDialogFragment.CreatePlaylistListener {
                        override fun onSuccess(playlistEntity: PlaylistEntity) {
                            songEntity?.let {
                                it.playlistCreatorId = playlistEntity.playListId
                                addToPlayList(it, playlistEntity.playlistName)
                            }
                        }
                    }
                }.also {
                    showDialogFragmentAllowStateLoss(
                        fragmentManager,
                        it,
                        "CreatePlaylistDialogFragment"
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before the observer starts, so clicks always see the song.
        songEntity = args.argSongEntity
        initData()
        initView()
        subscribeObserversLibrary()
    }

    /**
     * The caller sets songEntity's playlistCreatorId before this runs, so the check and the insert
     * both target the chosen playlist.
     */
    private fun addToPlayList(songEntity: SongEntity, playlistName: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            // A non-empty result means the song is already there: only a toast is shown and the
            // screen stays open.
            val canInsert = playListViewModel.isSongExistsInPlaylist(songEntity).isEmpty()
            if (!canInsert) {
                withContext(Dispatchers.Main) {
                    requireContext().toastPlaylist(getString(R.string.song_has_exist_the_list))
                }
                return@launch
            }

            playListViewModel.insertSongs(listOf(songEntity))
            // The UI calls need the main thread; navigateUp closes this screen only after a
            // successful insert.
            withContext(Dispatchers.Main) {
                // Tells the activity-scoped MainViewModel about the added song, so screens that
                // share it can react.
                mainViewModel.refreshPlayListAdd(songEntity)
                val message = getString(R.string.add_song_to_playlist, playlistName)
                requireContext().toastPlaylist(message)
                navController.navigateUp()
            }
        }
    }
}
