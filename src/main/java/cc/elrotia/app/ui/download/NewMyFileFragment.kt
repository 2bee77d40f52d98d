package cc.elrotia.app.ui.download

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import cc.elrotia.R
import cc.elrotia.app.MainViewModel
import cc.elrotia.app.databinding.FragmentNewMyfilesBinding
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.ui.playlist.DeletePlaylistDialogFragment
import cc.elrotia.app.ui.playlist.MyFilesListDiffCallback
import cc.elrotia.app.ui.playlist.PlaylistMoreOptionDialogFragment
import cc.elrotia.app.ui.playlist.dialog.CreatePlaylistDialogFragment
import cc.elrotia.app.util.safeNavigate
import cc.elrotia.app.util.showDialogFragmentAllowStateLoss
import cc.elrotia.app.vo.PlaylistEntity
import cc.elrotia.app.vo.PlaylistWithSongs
import cc.elrotia.app.vo.SongEntity
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionAdapterListUpdateCallback
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import java.io.File
import cc.elrotia.app.util.toSong
import timber.log.Timber

/**
 * Shows a fixed section with downloads and library counts, followed by a section listing the
 * user's playlists with a leading "new playlist" row.
 */
class NewMyFileFragment : Hilt_NewMyFileFragment(R.layout.fragment_new_myfiles),
    MyFilesSection.OnClickListener {

    private val downloadViewModel: DownloadViewModel by viewModels()
    private val myFileViewModel: MyFileViewModel by viewModels()
    private val playListViewModel: PlayListViewModel by viewModels()
    private val deviceFileViewModel: DeviceFileViewModel by viewModels()
    private val mainViewModel: MainViewModel by activityViewModels()

    private var _binding: FragmentNewMyfilesBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; access outside that window throws.
     */
    private val binding get() = _binding!!

    private val navController: NavController by lazy {
        findNavController()
    }

    private val sectionAdapter = SectionedRecyclerViewAdapter()

    /**
     * The same list object is passed to myFilesSection, so changing it changes the section's rows.
     */
    private var myFilesDataList: MutableList<MyFilesData> = mutableListOf()

    private lateinit var myFilesSection: MyFilesSection
    private lateinit var playListSection: MyFilesSection

    private var downloadingCount = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNewMyfilesBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun initData() {
        // The field sectionAdapter outlives the view, so a recreated view would otherwise add both
        // sections a second time.
        clear()
        // type 1: downloads entry
        val mDownloadsData = MyFilesData(
            R.drawable.ic_my_files_download_32_black,
            getString(R.string.download),
            0,
            0,
            1
        )
        // type 2: library entry
        val mLibraryData = MyFilesData(
            R.drawable.ic_my_files_library_32_black,
            getString(R.string.library),
            0,
            0,
            2
        )
        myFilesDataList.add(mDownloadsData)
        myFilesDataList.add(mLibraryData)
    }

    private fun clear() {
        myFilesDataList.clear()
        sectionAdapter.removeAllSections()
    }

    private fun initView() {
        myFilesSection =
            MyFilesSection(getString(R.string.title_my_files), myFilesDataList, this)
        playListSection =
            MyFilesSection(
                getString(R.string.my_playlists),
                mutableListOf(),
                this
            )

        sectionAdapter.addSection(myFilesSection)
        sectionAdapter.addSection(playListSection)

        binding.list.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = sectionAdapter
            setHasFixedSize(true)
        }
    }

    private fun playMusicFile(path: String, playModel: Int, youtubeUrl: String = "") {
        val mediaItem = MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, path)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, youtubeUrl)
            .build()
        val song = mediaItem.toSong()
        // When toSong gives null, nothing plays and the mini player is not shown.
        if (song != null) {
            mainViewModel.setShowMiniPlayer(true)
            mainViewModel.playOrToggleSongWithPlayMode(song, playModel)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.window?.statusBarColor =
            requireActivity().resources.getColor(R.color.bg_status_bar)
        AppEventReporter2.homeSceneView("myfile")
        initData()
        initView()
        subscribeObserversLibrary()
    }

    private fun subscribeObserversLibrary() {
        // The spinner stays visible until the first device media event is handled.
        binding.progress.visibility = View.VISIBLE
        downloadViewModel.allRecords.observe(viewLifecycleOwner) {
            Timber.d("totalRecordSize: $it")
            // downloadingCount holds the latest value from isAnyFileDownloading, but the row is
            // only redrawn when allRecords emits, so a change in that count alone shows up on the
            // next records emission.
            updateDownloadsState(it.size, downloadingCount)
        }

        myFileViewModel.isAnyFileDownloading().observe(viewLifecycleOwner) {
            downloadingCount = it
        }

        deviceFileViewModel.allDeviceMedia.observe(viewLifecycleOwner) {
            // Only a not-yet-handled event hides the spinner and updates the library count; an
            // event already handled is skipped.
            it?.getContentIfNotHandled()?.let { audiosList ->
                binding.progress.visibility = View.GONE
                updateLibraryState(audiosList.size)
            }
        }

        // The query starts after the observer is attached.
        deviceFileViewModel.getDeviceMedia()

        playListViewModel.allPlaylists.observe(viewLifecycleOwner) {
            Timber.d("Monitor all play list size:$it")
            refreshPlayListData(it)
        }
    }

    private fun refreshPlayListData(playlistList: List<PlaylistWithSongs>) {
        val newItems = mutableListOf<MyFilesData>()

        // type 4: "new playlist" entry
        newItems.add(
            MyFilesData(
                R.drawable.ic_add_playlist_24_black,
                getString(R.string.new_playlist),
                0,
                0,
                4
            )
        )

        // type 3: an existing playlist
        playlistList.forEach {
            val playlistName = it.playlistEntity.playlistName
            val songCount = it.songs.size
            // The playlist stored as "Favorite" is shown with the localized favorites title and
            // its own icon; every other playlist shows its stored name.
            if (playlistName == "Favorite") {
                newItems.add(
                    MyFilesData(
                        R.drawable.ic_favorites_list_32_black,
                        getString(R.string.favorites),
                        songCount,
                        0,
                        3, playlistWithSongs = it
                    )
                )
            } else {
                newItems.add(
                    MyFilesData(
                        R.drawable.ic_play_list_default_32_black, playlistName,
                        songCount,
                        0,
                        3, playlistWithSongs = it
                    )
                )
            }
        }

        // This local shadows the sectionAdapter field and refers only to the playlist section's
        // own adapter.
        val sectionAdapter =
            sectionAdapter.getAdapterForSection(playListSection)
        val updateCallback = SectionAdapterListUpdateCallback(sectionAdapter)
        // The diff must be computed against the old contents before the clear below, because
        // dataList is the same list that is then overwritten.
        val diffCallback = MyFilesListDiffCallback(playListSection.dataList, newItems)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        playListSection.dataList.clear()
        playListSection.dataList.addAll(newItems)
        // Updates are dispatched only after the new items are in dataList, so the adapter binds
        // the new rows.
        diffResult.dispatchUpdatesTo(updateCallback)
    }

    private fun updateDownloadsState(totalCount: Int, downloadingCount: Int) {
        Timber.d("downloading totalCount:$totalCount,  downloadingCount:$downloadingCount")
        // Index 0 is the downloads row only because initData adds it first and myFilesSection
        // wraps that same myFilesDataList.
        val downloadsData = myFilesSection.dataList[0]
        downloadsData.totalSongCount = totalCount
        downloadsData.downloadingCount = downloadingCount

        // The ItemPriceUpdate payload asks for a partial rebind of that one row instead of a full
        // redraw.
        sectionAdapter.getAdapterForSection(myFilesSection)
            .notifyItemChanged(0, MyFilesSection.ItemPriceUpdate())
    }

    private fun updateLibraryState(songCount: Int) {
        Timber.d("library songCount:$songCount")
        // Index 1 is the library row, the second item added in initData.
        val libraryData = myFilesSection.dataList[1]
        libraryData.totalSongCount = songCount
        libraryData.downloadingCount = 0

        sectionAdapter.getAdapterForSection(myFilesSection)
            .notifyItemChanged(1, MyFilesSection.ItemPriceUpdate())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onSectionClick(data: MyFilesData) {
        // Types come from initData (1 downloads, 2 library) and refreshPlayListData (3 playlist, 4
        // new playlist); any other value is ignored.
        when (data.type) {
            1 -> {
                AppEventReporter2.myFileClick("downloads")
                navController.navigate(
                    NavDeepLinkRequest.Builder.fromUri("app://elrotia.cc/download".toUri())
                        .build()
                )
            }
            2 -> {
                AppEventReporter2.myFileClick("library")
                navController.navigate(
                    NavDeepLinkRequest.Builder.fromUri("app://elrotia.cc/library".toUri())
                        .build()
                )
            }
            4 -> {
                AppEventReporter2.musicPlayListClick("create")
                val createPlaylistDialogFragment = CreatePlaylistDialogFragment.newInstance()
                createPlaylistDialogFragment.setListener(object :
                    CreatePlaylistDialogFragment.CreatePlaylistListener {
                    override fun onSuccess(playlistEntity: PlaylistEntity) {
                        goToPlaylistDetailPage(playlistEntity)
                    }
                })
                fragmentManager.showDialogFragmentAllowStateLoss(
                    createPlaylistDialogFragment,
                    "CreatePlaylistDialogFragment"
                )
            }
            3 -> {
                // Only type 3 rows carry playlistWithSongs; without it the click does nothing.
                data.playlistWithSongs?.let {
                    goToPlaylistDetailPage(it.playlistEntity)
                }
            }
        }
    }

    private fun goToPlaylistDetailPage(playlistEntity: PlaylistEntity) {
        val action =
            NewMyFileFragmentDirections.actionDownloadToPlaylistDetail(playlistEntity)
        navController.safeNavigate(action)
    }

    override fun onMoreOptionClick(playlistWithSongs: PlaylistWithSongs) {
        Timber.d("playlist name: ${playlistWithSongs.playlistEntity.playlistName}")
        val playlistMenuDialog = PlaylistMoreOptionDialogFragment()
        playlistMenuDialog.arguments =
            bundleOf("arg_playlist_with_songs" to playlistWithSongs)
        playlistMenuDialog.setListener(object :
            PlaylistMoreOptionDialogFragment.PlaylistMoreMenuListener {
            override fun onRename(playlistEntity: PlaylistEntity) {
                AppEventReporter2.musicPlayListClick("rename")
                val action =
                    NewMyFileFragmentDirections.actionPlaylistToRename(playlistEntity)
                navController.safeNavigate(action)
            }

            override fun onPlaylistDeleted(playlistEntity: PlaylistEntity) {
                val deletePlaylistDialog = DeletePlaylistDialogFragment()
                deletePlaylistDialog.arguments =
                    bundleOf("arg_playlist_entity" to playlistEntity)
                deletePlaylistDialog.setListener(object :
                    DeletePlaylistDialogFragment.DeletePlaylistListener {
                    override fun onConfirm(playlistEntity: PlaylistEntity) {
                        removePlaylist(playlistEntity)
                    }
                })

                // The delete dialog goes through the more-options dialog's fragmentManager, not
                // this fragment's.
                playlistMenuDialog.fragmentManager.showDialogFragmentAllowStateLoss(
                    deletePlaylistDialog,
                    "DeletePlaylistDialogFragment"
                )
            }

            override fun onAddSongs(playlistEntity: PlaylistEntity) {
                navController.safeNavigate(
                    NewMyFileFragmentDirections.actionPlaylistDetailToAddSongs(
                        playlistEntity.playListId
                    )
                )
            }

            override fun playAll(songList: List<SongEntity>) {
                // first() throws NoSuchElementException on an empty list, so this needs at least
                // one song.
                val firstSong = songList.first()
                Timber.d("playAll song title: ${firstSong.title}")
                val file = File(firstSong.filePath)
                // Playback starts only if the first song's file is still on disk; otherwise
                // nothing happens.
                if (file.exists()) {
                    // The same play mode 3 is given to the view model and to the player.
                    downloadViewModel.changeMusicPlayMode(3, firstSong.playlistCreatorId)
                    playMusicFile(firstSong.filePath, 3)
                }
            }
        })
        fragmentManager.showDialogFragmentAllowStateLoss(
            playlistMenuDialog,
            "PlaylistMoreOptionDialogFragment"
        )
    }

    fun removePlaylist(playlistEntity: PlaylistEntity) {
        Timber.d("removePlaylist name:${playlistEntity.playlistName}")
        // The playlist's songs are removed before the playlist itself.
        playListViewModel.deleteSongsFromPlaylist(playlistEntity)
        playListViewModel.deletePlaylist(playlistEntity)
    }
}
