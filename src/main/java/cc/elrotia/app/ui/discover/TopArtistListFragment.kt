/*
 * Shows a vertical list of top artists from HomeMusicViewModel under a collapsing toolbar whose
 * title and cover image come from the navigation arguments. onViewCreated sets up the toolbar,
 * starts observing topArtistState, loads the cover, attaches the adapter and then calls loadData
 * to ask the view model to fetch. Each emitted state hides the spinner, and updateUI switches
 * between showing the list with its app bar and showing the network-error layout, whose retry text
 * fetches again. Tapping an artist navigates to the by-artist screen with that artist's name and
 * avatar. The binding is only valid between onCreateView and onDestroyView.
 */
package cc.elrotia.app.ui.discover

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cc.elrotia.R
import cc.elrotia.app.GlideApp
import cc.elrotia.app.databinding.FragmentMusicPlaylistBinding
import cc.elrotia.app.dto.ArtistItem
import cc.elrotia.app.ui.homeMusic.HomeMusicViewModel
import cc.elrotia.app.ui.homeMusic.TopArtistUiState
import cc.elrotia.app.util.safeNavigate
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.gif.GifOptions
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

@AndroidEntryPoint
class TopArtistListFragment : Hilt_TopArtistListFragment(R.layout.fragment_music_playlist), TopArtistListAdapter.OnClickListener {

    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, so only
     * use it while the view exists.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentMusicPlaylistBinding? = null
    private val navController by lazy {
        findNavController()
    }
    /**
     * The adapter is created with the fragment, so it lives longer than any one view and keeps its
     * data across view re-creation.
     */
    private val topArtistListAdapter = TopArtistListAdapter().apply {
        listener = this@TopArtistListFragment
    }
    private val musicViewModel: HomeMusicViewModel by viewModels()
    private val args: MusicPlaylistFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This changes the whole activity window, and nothing in this fragment restores the
        // previous color.
        requireActivity().window.statusBarColor = Color.TRANSPARENT
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentMusicPlaylistBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter stops the long-lived adapter from keeping the destroyed
        // RecyclerView alive.
        binding.listPlaylist.adapter = null
        _binding = null
    }

    override fun onItemClick(item: ArtistItem) {
        navController.safeNavigate(
            TopArtistListFragmentDirections.actionTopArtistToMusicByArtist(
                item.artist,
                item.avatar,
            ),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // No drawer is used, and the fallback returns false, so pressing Up with no back stack
        // entry to pop does nothing more.
        val appBarConfiguration =
            AppBarConfiguration.Builder(navController.graph)
                .setOpenableLayout(null)
                .setFallbackOnNavigateUpListener { false }
                .build()

        binding.toolbar.setupWithNavController(navController, appBarConfiguration)
        binding.toolbar.title = args.displayName
        binding.toolbarLayout.title = args.displayName
        binding.toolbarLayout.setCollapsedTitleTextColor(resources.getColor(R.color.white))
        binding.toolbarLayout.setExpandedTitleColor(resources.getColor(R.color.white))

        // Retry shows the spinner and hides the error layout before fetching, so the next emitted
        // state decides what is shown.
        binding.textRefresh.setOnClickListener {
            binding.progress.visibility = View.VISIBLE
            binding.layoutNetworkError.visibility = View.GONE
            loadData()
        }

        binding.progress.visibility = View.VISIBLE
        // Every emission hides the spinner, even one the when below ignores, which then leaves the
        // list and error visibility as they were.
        musicViewModel.topArtistState.observe(viewLifecycleOwner) {
            binding.progress.visibility = View.GONE
            when (it) {
                is TopArtistUiState.Error -> {
                    updateUI(true)
                }

                is TopArtistUiState.NetworkError -> {
                    updateUI(true)
                }

                is TopArtistUiState.Success -> {
                    // The adapter's data is replaced before the list is made visible.
                    topArtistListAdapter.setData(it.data)
                    updateUI(false)
                }

                else -> {}
            }
        }

        // The placeholder is shown until the image loads, RESOURCE caches the decoded result on
        // disk, and a GIF shows as a still frame.
        GlideApp
            .with(binding.imageCategoryCover.context)
            .load(args.imgUrl)
            .placeholder(R.drawable.img_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .set(GifOptions.DISABLE_ANIMATION, true)
            .into(binding.imageCategoryCover)

        binding.listPlaylist.apply {
            layoutManager = LinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false,
            )
            adapter = topArtistListAdapter
        }
        loadData()
    }

    private fun loadData() {
        musicViewModel.getTopArtistList()
    }

    /**
     * With isFail true, the list and app bar are hidden and the error layout is shown; with false,
     * the reverse.
     */
    private fun updateUI(isFail: Boolean) {
        Timber.d("isFail:$isFail")
        binding.listPlaylist.visibility = if (isFail) View.GONE else View.VISIBLE
        binding.appBar.visibility = if (isFail) View.GONE else View.VISIBLE
        binding.layoutNetworkError.visibility = if (isFail) View.VISIBLE else View.GONE
    }
}
