/*
 * Base screen for the download lists. It inflates the download layout, wires the toolbar to the
 * navigation controller, and switches between the empty-state view and the list. It also updates
 * the play-all label with a count and sends a local file to the activity-scoped MainViewModel for
 * playback. handleEmptyView and showPlayListSize post their work to the main dispatcher and return
 * early once the fragment is no longer added, so subclasses may call them from background work.
 */
package cc.elrotia.app.ui.download

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import cc.elrotia.R
import cc.elrotia.app.MainViewModel
import cc.elrotia.app.databinding.FragmentDownloadBinding
import cc.elrotia.app.vo.PlaylistEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import cc.elrotia.app.util.toSong
import timber.log.Timber

open class BaseDownloadFragment : Fragment(R.layout.fragment_download) {

    /**
     * Assigned in onCreateView; the binding getter throws if read before then.
     */
    var _binding: FragmentDownloadBinding? = null
    val binding get() = _binding!!

    val downloadViewModel: DownloadViewModel by viewModels()
    val playListViewModel: PlayListViewModel by viewModels()
    val mainViewModel: MainViewModel by activityViewModels()

    /**
     * Resolved on first use, which must come after the fragment is attached to a navigation host;
     * NONE means no locking, so read it only from the main thread.
     */
    val navController: NavController by lazy(LazyThreadSafetyMode.NONE) {
        findNavController()
    }

    //收藏文件的实体
    var favoriteEntity: PlaylistEntity? = null

    /**
     * true shows the no-content layout and hides the list and both play-all controls; false does
     * the reverse.
     */
    fun handleEmptyView(isEmpty: Boolean) {
        lifecycleScope.launch(Dispatchers.Main) {
            //当Fragment依附依旧不在了,忽略
            if (activity == null || isAdded.not()) {
                Timber.d("fragment is detach")
                return@launch
            }
            if (isEmpty) {
                binding.layoutNoContent.visibility = View.VISIBLE
                binding.list.visibility = View.GONE
                binding.layoutPlayAll.visibility = View.GONE
                binding.btnPlayAll.visibility = View.GONE
            } else {
                binding.layoutNoContent.visibility = View.GONE
                binding.list.visibility = View.VISIBLE
                binding.layoutPlayAll.visibility = View.VISIBLE
                binding.btnPlayAll.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDownloadBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.list.adapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.window?.statusBarColor = requireActivity().resources.getColor(R.color.bg_status_bar)
        val graph = navController.graph
        // With no openable layout the toolbar never shows a drawer toggle, and the fallback
        // returning false leaves a failed navigate-up unhandled.
        val builder = AppBarConfiguration.Builder(graph)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
        val topBar = binding.toolbar

        topBar.setupWithNavController(navController, builder.build())
    }


    /**
     * The file path becomes the media id and webUrl the display description; if toSong yields
     * null, nothing plays and the mini player flag is left unchanged.
     */
    fun playMusicFile(filePath: String, playMode: Int, webUrl: String = "") {
        Timber.d("playMusicFile filePath:$filePath")
        val mediaMetadataCompat = MediaMetadataCompat.Builder().putString(
            MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, webUrl
        ).putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, filePath).build()
        val playSong = mediaMetadataCompat.toSong()
        if (playSong != null) {
            // Set before playback starts, so observers of the view model can show the mini player
            // for this song.
            mainViewModel.showMiniPlayer = true
            mainViewModel.playOrToggleSongWithPlayMode(playSong, playMode)
        }
    }

    /**
     * For example, size 3 gives the play_all string followed by " (3)".
     */
    fun showPlayListSize(size: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            //当Fragment依附依旧不在了,忽略
            if (activity == null || isAdded.not()) {
                Timber.d("fragment is detach")
                return@launch
            }
            // Any failure while building or setting the label is only printed, so the button keeps
            // its previous text.
            try {
                binding.btnPlayAll.text =
                    getString(R.string.play_all) + " (" + size.toString() + ")"
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
