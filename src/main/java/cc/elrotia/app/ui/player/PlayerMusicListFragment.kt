package cc.elrotia.app.ui.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import cc.elrotia.R
import cc.elrotia.app.MainViewModel
import cc.elrotia.app.databinding.FragmentBottomSheetPlayerListBinding
import cc.elrotia.app.exoplayer.MusicServices
import cc.elrotia.app.ui.download.PlayStateViewModel
import cc.elrotia.app.util.getScreenHeight
import cc.elrotia.app.vo.Song
import cc.elrotia.app.util.toSong

class PlayerMusicListFragment : Hilt_PlayerMusicListFragment(), PlayerMusicListAdapter.OnClickListener {

    private var _binding: FragmentBottomSheetPlayerListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private val playStateViewModel: PlayStateViewModel by viewModels()
    private val mainViewModel: MainViewModel by activityViewModels()

    private val adapter = PlayerMusicListAdapter().apply {
        listener = this@PlayerMusicListFragment
    }
    private val songs = mutableListOf<Song>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DownloadViaDialogStyle)
        for (item in MusicServices.currentPlaylistItems) {
            val song = item.toSong() ?: continue
            songs.add(song)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBottomSheetPlayerListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter, which this fragment keeps, so it stops referring to the destroyed
        // RecyclerView.
        binding.listPlayerMusicList.adapter = null
        _binding = null
    }

    override fun onSelectMusic(song: Song) {
        // Shows the mini player before the playback request is sent.
        mainViewModel.setShowMiniPlayer(true)
        mainViewModel.playOrToggleSongWithPlayMode(song, mainViewModel.getCurrentPlayMode())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // height 50%
        binding.root.layoutParams.height = requireActivity().getScreenHeight() / 2
        binding.textTitle.text = getString(R.string.now_playing_songs, MusicServices.currentPlaylistItems.size)
        binding.listPlayerMusicList.apply {
            adapter = this@PlayerMusicListFragment.adapter
            setHasFixedSize(true)
        }
        adapter.setData(songs)
        playStateViewModel.getPlayingState().observe(viewLifecycleOwner) {
            it.first?.let { item ->
                val position = songs.indexOf(item)
                binding.listPlayerMusicList.scrollToPosition(position)
                adapter.setNowPlaying(position)
            }
        }
    }
}
