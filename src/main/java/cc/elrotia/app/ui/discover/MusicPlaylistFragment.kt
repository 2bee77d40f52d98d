/*
 * Shows the track list for one category passed in the navigation args. onViewCreated sets up the
 * toolbar, cover image and list, observes musicTrackState, then calls loadData; the retry text
 * calls loadData again. Each state hides the spinner, then either fills the adapter or swaps the
 * list and app bar for the network-error layout. A tapped track opens either a picture-in-picture
 * activity or a webview, depending on the saved preference. The binding exists only between
 * onCreateView and onDestroyView, while the adapter is a field that outlives each view.
 */
package cc.elrotia.app.ui.discover

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cc.elrotia.R
import cc.elrotia.app.GlideApp
import cc.elrotia.app.NavGraphDirections
import cc.elrotia.app.databinding.FragmentMusicPlaylistBinding
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.ui.homeMusic.HomeMusicViewModel
import cc.elrotia.app.ui.homeMusic.MusicTrackUiState
import cc.elrotia.app.util.isPiPModeEnabled
import cc.elrotia.app.util.safeNavigate
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.gif.GifOptions
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint
class MusicPlaylistFragment : Hilt_MusicPlaylistFragment(R.layout.fragment_music_playlist),MusicPlayListAdapter.OnClickListener {
    private val navController by lazy { findNavController() }
    private var _binding: FragmentMusicPlaylistBinding? = null
    @Inject
    lateinit var pref: SharedPreferencesRepository
    /**
     * Created once per fragment instance with this fragment as its click listener, so it survives
     * view recreation and is reattached to each new RecyclerView.
     */
    private val musicPlayListAdapter = MusicPlayListAdapter().apply {
        listener = this@MusicPlaylistFragment
    }
    private val musicViewModel: HomeMusicViewModel by viewModels()
    private val args: MusicPlaylistFragmentArgs by navArgs()
    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    /**
     * Returns nothing; the result arrives later through the musicTrackState observer registered in
     * onViewCreated.
     */
    private fun loadData() {
        musicViewModel.getMusicTrackList(args.category)
    }

    /**
     * The list and app bar are always shown together and the error layout opposite them; the
     * spinner is left to the callers.
     */
    private fun updateUI(isFail: Boolean) {
        Timber.d("isFail:$isFail")
        binding.run {
            listPlaylist.isVisible = !isFail
            appBar.isVisible = !isFail
            layoutNetworkError.isVisible = isFail
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Changes the whole activity window, not just this fragment, and nothing here restores the
        // previous colour.
        requireActivity().window.statusBarColor = Color.TRANSPARENT
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMusicPlaylistBinding.inflate(inflater,container,false)
        return binding.root
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the adapter before _binding is nulled, since the binding getter throws
        // afterwards, so the longer-lived adapter drops the destroyed RecyclerView.
        binding.listPlaylist.adapter = null
        _binding = null
    }
    override fun onItemClick(url: String) {
        Timber.d("url:$url")
        AppEventReporter2.musicPlay(args.category)
        // In the picture-in-picture branch, navigation waits 150 ms inside lifecycleScope; if the
        // fragment is destroyed first, the coroutine is cancelled and nothing opens.
        if (isPiPModeEnabled(requireContext(),pref)){
            lifecycleScope.launch {
                delay(150)
                val directions  = NavGraphDirections.actionPipActivity(url,"custom_youtube_page")
                findNavController().safeNavigate(directions)
            }
        }
        else{
            // The webview receives the category as argFrom, the same value reported to
            // AppEventReporter2 above.
            navController.safeNavigate(
                MusicPlaylistFragmentDirections.actionMusicPlaylistToWebview(
                    argUrl = url,
                    argFrom = args.category
                )
            )
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // No drawer is used, and the fallback returns false, so Up does nothing beyond what
        // navController itself can pop.
        val appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()
        binding.toolbar.setupWithNavController(navController, appBarConfiguration)
        binding.toolbar.title = args.displayName
        binding.toolbarLayout.title = args.displayName
        binding.toolbarLayout.setCollapsedTitleTextColor(resources.getColor(R.color.white))
        binding.toolbarLayout.setExpandedTitleColor(resources.getColor(R.color.white))
        binding.textRefresh.setOnClickListener {
            binding.progress.isVisible = true
            binding.layoutNetworkError.isVisible = false
            loadData()
        }
        // Shown before the first request; the observer hides it on every state, success or
        // failure.
        binding.progress.isVisible = true
        musicViewModel.musicTrackState.observe(viewLifecycleOwner) { playlistUiState->
            binding.progress.isVisible = false
            when(playlistUiState){
                is MusicTrackUiState.Success -> {
                    musicPlayListAdapter.setData(playlistUiState.data)
                    updateUI(false)
                }
                is MusicTrackUiState.Error,is MusicTrackUiState.NetworkError -> {
                    updateUI(true)
                }
            }
        }
        Timber.d("category: ${args.category}, imgUrl:${args.imgUrl}")
        // Uses the cover image's own context; RESOURCE caches the decoded result on disk, and
        // animated GIFs show as a still frame.
        GlideApp.with(binding.imageCategoryCover.context)
            .load(args.imgUrl)
            .placeholder(R.drawable.img_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .set(GifOptions.DISABLE_ANIMATION, true)
            .into(binding.imageCategoryCover)

        binding.listPlaylist.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = musicPlayListAdapter
        }

        // The first load runs only after the observer and adapter are in place, so the first
        // result has somewhere to go.
        loadData()
    }


}
