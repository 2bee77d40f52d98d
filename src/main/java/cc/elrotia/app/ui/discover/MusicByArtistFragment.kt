/*
 * Shows one artist's playlist. The artist name and avatar come from the navigation arguments and
 * are shown in the collapsing toolbar and the round image. The fragment then asks
 * HomeMusicViewModel for that artist's music and draws each state it gets back from the
 * musicByArtist LiveData. Error states swap the list for a retry layout. Tapping an item logs an
 * event and opens either the PiP activity or the webview.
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

import cc.elrotia.R
import cc.elrotia.app.GlideRequests
import cc.elrotia.app.NavGraphDirections
import cc.elrotia.app.databinding.FragmentMusicByArtistBinding
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.ui.homeMusic.HomeMusicViewModel
import cc.elrotia.app.ui.homeMusic.MusicByArtistUiState
import cc.elrotia.app.util.isPiPModeEnabled
import cc.elrotia.app.util.safeNavigate

import com.bumptech.glide.Glide

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

@AndroidEntryPoint
class MusicByArtistFragment : Hilt_MusicByArtistFragment(R.layout.fragment_music_by_artist),
	MusicPlayListAdapter.OnClickListener {
	/**
	 * Backing field for the view binding. It is non-null only between onCreateView and
	 * onDestroyView.
	 */
	private var _binding: FragmentMusicByArtistBinding? = null

	/**
	 * Throws if read outside that window, for example from a callback that fires after the view is
	 * destroyed.
	 */
	private val binding get() = _binding!!

	private val navController by lazy { findNavController() }
	/**
	 * The adapter lives as long as the fragment, not the view, which is why onDestroyView detaches
	 * it. The fragment sets itself as the adapter's click listener.
	 */
	private val musicPlayListAdapter = MusicPlayListAdapter().apply { listener = this@MusicByArtistFragment }
	private val musicViewModel by viewModels<HomeMusicViewModel>()
	private val args: MusicByArtistFragmentArgs by navArgs()

	@Inject
	lateinit var pref: SharedPreferencesRepository

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// This changes the hosting activity's window, and nothing here restores the colour when
		// the fragment goes away.
		requireActivity().window.statusBarColor = Color.TRANSPARENT
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		_binding = FragmentMusicByArtistBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Detaching the adapter lets the destroyed RecyclerView drop it. The adapter itself is
		// kept for the fragment's whole life.
		binding.listPlaylist.adapter = null
		_binding = null
	}

	/**
	 * With isFail true, the list and app bar are hidden and the network error layout is shown.
	 * False does the reverse. The progress view is handled by the callers.
	 */
	private fun updateUI(isFail: Boolean) {
		Timber.d("isFail:$isFail")
		binding.listPlaylist.isVisible = !isFail
		binding.appBar.isVisible = !isFail
		binding.layoutNetworkError.isVisible = isFail
	}

	override fun onItemClick(artist: String) {
		Timber.d("artist: $artist")
		AppEventReporter2.musicPlay("Top Artist")

		// When isPiPModeEnabled returns true, the PiP activity opens after a 150 ms delay.
		// Otherwise the webview opens at once with the tapped artist string, the page's artist and
		// false.
		if (isPiPModeEnabled(requireContext(), pref)) {
			lifecycleScope.launch {
				delay(150)
				// The delay runs in lifecycleScope, so destroying the fragment during it cancels
				// the navigation.
				findNavController().safeNavigate(NavGraphDirections.actionPipActivity(artist, "custom_youtube_page"))
			}
		} else {
			navController.safeNavigate(
				MusicByArtistFragmentDirections.actionMusicByArtistToWebview(
					artist,
					args.artist,
					false
				)
			)
		}
	}

	/**
	 * Only starts the request. The results reach the musicByArtist observer registered in
	 * onViewCreated.
	 */
	private fun loadData() {
		musicViewModel.getMusicByArtist(args.artist)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The fallback listener returns false, so navigate-up reports unhandled when the graph has
		// nowhere to go.
		val appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
			.setOpenableLayout(null)
			.setFallbackOnNavigateUpListener { false }
			.build()

		binding.toolbar.setupWithNavController(navController, appBarConfiguration)
		binding.toolbar.title = args.artist
		with(binding.toolbarLayout) {
			title = args.artist
			setCollapsedTitleTextColor(resources.getColor(R.color.white))
			setExpandedTitleColor(resources.getColor(R.color.white))
		}

		// Retry shows the progress view and hides the error layout before asking again. The
		// observer hides the progress when any state arrives.
		binding.textRefresh.setOnClickListener {
			binding.progress.isVisible = true
			binding.layoutNetworkError.isVisible = false
			loadData()
		}

		(Glide.with(this) as GlideRequests)
			.load(args.avatar)
			.placeholder(R.drawable.img_placeholder_circle)
			.circleCrop()
			.into(binding.imageAvatar)

		binding.listPlaylist.apply {
			layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
			adapter = musicPlayListAdapter
		}
		// Tied to viewLifecycleOwner, so updates stop along with the binding. States other than
		// the three handled below only hide the progress view.
		musicViewModel.musicByArtist.observe(viewLifecycleOwner) {
			binding.progress.isVisible = false
			when (it) {
				is MusicByArtistUiState.Success -> {
					musicPlayListAdapter.setData(it.data)
					updateUI(false)
				}
				is MusicByArtistUiState.Error -> {
					updateUI(true)
				}
				is MusicByArtistUiState.NetworkError -> {
					updateUI(true)
				}
				else -> {}
			}
		}
		// Runs after the observer is attached, so the first result gets drawn.
		loadData()
	}
}
