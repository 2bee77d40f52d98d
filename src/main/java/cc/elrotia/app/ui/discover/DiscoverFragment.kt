/*
 * Builds the Discover screen: it asks HomeMusicViewModel for music category data, turns a
 * successful result into banner, new-single, rank and genre rows for DiscoverFragmentAdapter, and
 * opens tapped entries in a web view or the picture-in-picture activity. When the view is created
 * it also decides whether to show an interstitial ad, using the remote ad switch, premium status,
 * a per-day display count and a minimum gap since the last display, both kept in shared
 * preferences. The ad listener writes that count and time on each impression. It pauses playback
 * while an ad shows and resumes it on close. A watch-later observer keeps the new-single row in
 * step and limits additions.
 */
package cc.elrotia.app.ui.discover

import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cc.elrotia.R
import cc.elrotia.app.NavGraphDirections
import cc.elrotia.app.advertisement.DiscoverInterstitialAdHelper
import cc.elrotia.app.advertisement.OnAdStatusListener
import cc.elrotia.app.advertisement.loader.BaseInterstitialAd
import cc.elrotia.app.databinding.FragmentDiscoverBinding
import cc.elrotia.app.dto.CategoryBannerItem
import cc.elrotia.app.dto.CategoryData
import cc.elrotia.app.exoplayer.MusicServiceConnection
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.ui.discover.item.BannerItem
import cc.elrotia.app.ui.discover.item.BaseHomeItem
import cc.elrotia.app.ui.discover.item.GenreItem
import cc.elrotia.app.ui.discover.item.NewSingleItem
import cc.elrotia.app.ui.discover.item.RankListItem
import cc.elrotia.app.ui.homeMusic.Home5Fragment
import cc.elrotia.app.ui.homeMusic.HomeMusicViewModel
import cc.elrotia.app.ui.homeMusic.MusicCategoryUiState
import cc.elrotia.app.util.isPiPModeEnabled
import cc.elrotia.app.util.isSameDay
import cc.elrotia.app.util.safeNavigate
import cc.elrotia.app.util.toastPlaylist
import cc.elrotia.app.vo.WatchLater
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint
class DiscoverFragment : Hilt_DiscoverFragment(R.layout.fragment_discover) {

    /**
     * Backing field for binding; it is set in onCreateView and cleared in onDestroyView, so
     * reading binding outside that span throws.
     */
    private var _binding: FragmentDiscoverBinding? = null

    @Inject
    lateinit var interstitialAdHelper: DiscoverInterstitialAdHelper
    @Inject
    lateinit var musicServiceConnection: MusicServiceConnection
    @Inject
    lateinit var pref: SharedPreferencesRepository

    private var adShowCount = 0
    /**
     * Size of the last watch-later emission; the add callback compares it with
     * Home5Fragment.WATCH_LATER_MAX_NUM.
     */
    private var watchLaterSongSize = 0

    private lateinit var homeMusicAdapter: DiscoverFragmentAdapter
    /**
     * Rows built by parseData; kept as a field so the watch-later observer can reach the
     * NewSingleItem row after the list is shown.
     */
    private val homeItemList = arrayListOf<BaseHomeItem>()
    private var watchLaterList = listOf<WatchLater>()

    private val musicViewModel: HomeMusicViewModel by viewModels()

    private val binding
        get() = _binding!!

    /**
     * With PiP enabled, navigation runs in lifecycleScope after a 150 ms delay and passes a fixed
     * page tag, so argFrom is used only on the web view path.
     */
    private fun goToWeb(url: String, argFrom: String) {
        if (isPiPModeEnabled(requireContext(), pref)) {
            lifecycleScope.launch {
                delay(150)
                val action = NavGraphDirections.actionPipActivity(url, "custom_youtube_page")
                findNavController().safeNavigate(action)
            }
        } else {
            findNavController().safeNavigate(
                DiscoverFragmentDirections.actionDiscoverToWebview(
                    argUrl = url,
                    argFrom = argFrom
                )
            )
        }
    }

    private fun initAD() {
        // Listener state lives in this object, so the pause flag is shared by impression and close
        // callbacks of this fragment's helper only.
        interstitialAdHelper.mListener = object : OnAdStatusListener {
            // Set when an impression paused playback, so onAdClosed resumes play only if this
            // listener did the pausing.
            private var isPausedByAd = false
            override fun onAdClicked() {
                Timber.d("[Interstitial] onAdClicked")
                AppEventReporter2.reportDiscoverAdEvent("3", "")
            }

            override fun onAdClosed() {
                Timber.d("[Interstitial] onAdClosed")
                if (isPausedByAd) {
                    musicServiceConnection.transportControls?.play()
                }
                AppEventReporter2.reportDiscoverAdEvent("5", "")
                // Starts loading the next ad right after one closes.
                interstitialAdHelper.loadAd()
            }

            override fun onAdImpression() {
                Timber.d("[Interstitial] onAdImpression")
                musicServiceConnection.playbackState.value?.let {
                    // Buffering counts as playing, so a track still loading is also paused and
                    // later resumed.
                    if (it.state == PlaybackStateCompat.STATE_PLAYING
                        || it.state == PlaybackStateCompat.STATE_BUFFERING) {
                        isPausedByAd = true
                        musicServiceConnection.transportControls?.pause()
                    }
                }
                AppEventReporter2.reportDiscoverAdEvent("4", "")
                // Count and time written here are the values showInterstitialAd reads; a stored
                // count of 2 becomes 3 after this impression.
                val currentDisplayCount = pref.getDiscoverInterstitialAdDisplayCount()
                // Update ad display count
                pref.pref.edit {
                    putInt("DISCOVER_INTERSTITIAL_AD_DISPLAY_COUNT_TODAY", currentDisplayCount + 1)
                }
                pref.pref.edit {
                    putLong("DISCOVER_INTERSTITIAL_AD_AD_DISPLAY_TIME", System.currentTimeMillis())
                }
            }

            override fun onAdLoaded() {
                Timber.e("[Interstitial] onAdLoaded")
                AppEventReporter2.reportDiscoverAdEvent("1", "")
            }

            override fun onAdLoadFail(errorMsg: String) {
                Timber.d("[Interstitial] onAdNoFill: $errorMsg")
                AppEventReporter2.reportDiscoverAdEvent("2", errorMsg)
            }

            override fun onAdShowFail(errorMsg: String) {
                AppEventReporter2.reportDiscoverAdEvent("6", errorMsg)
            }

        }
        // Preload runs before the display check, so showInterstitialAd may find a cached ad.
        interstitialAdHelper.preloadAd(requireActivity())
        showInterstitialAd()
}

    private fun initView() {
        binding.apply {
            toolbar.setTitle(R.string.title_discover)
            // Retry hides the error layout and shows progress; the result comes back through the
            // musicCategoryState observer.
            textRefresh.setOnClickListener {
                layoutNetworkError.isGone = true
                progress.isVisible = true
                loadData()
            }

            list.apply {
                homeMusicAdapter = DiscoverFragmentAdapter()
                layoutManager = LinearLayoutManager(requireContext()).apply {
                    orientation = RecyclerView.VERTICAL
                }
                adapter = homeMusicAdapter
            }
        }
    }

    private fun loadData() {
        musicViewModel.getMusicCategory()
    }

    private fun parseData(data: CategoryData) {
        Timber.d("parseData size: ${homeItemList.size}")
        homeItemList.clear()

        // Banner
        val bannerList = arrayListOf<CategoryBannerItem>()
        // Keeps only banners with a non-empty youtubeUrl; map is used only for its side effect.
        // The banner row is added even when none remain.
        data.bannerList.map {
            if (it.youtubeUrl.isNotEmpty()) {
                bannerList.add(it)
            }
        }
        homeItemList.add(BannerItem(this, bannerList) {
            goToWeb(url = it.youtubeUrl, argFrom = "Banner")
        })

        // New Single
        if (data.newSingleItem.musicList.isNotEmpty()) {
            homeItemList.add(
                NewSingleItem(this,
                    data.newSingleItem.musicList.subList(0, minOf(3, data.newSingleItem.musicList.size)), {
                        // Adding is refused once the stored watch-later count reaches the maximum;
                        // removal has no such check.
                        if (watchLaterSongSize >= Home5Fragment.WATCH_LATER_MAX_NUM) {
                            requireActivity().toastPlaylist(getString(R.string.my_music_max_number_reached))
                        } else {
                            musicViewModel.addWatchLater(it)
                        }
                    }, {
                        musicViewModel.removeWatchLater(it)
                    }, {
                        goToWeb(url = "https://www.youtube.com/watch?v=${it.youtubeVid}",
                            argFrom = "New Single")
                    }).apply {
                    // Seeds the row with the list known at build time; later emissions reach it
                    // through setWatchLaterList.
                    watchLaterList = this@DiscoverFragment.watchLaterList
                }
            )
        }

        // Rank playlist
        if (data.rankList.isNotEmpty()) {
            homeItemList.add(
                RankListItem(this, data.rankList)
            )
        }

        // Genre
        if (data.genreList.isNotEmpty()) {
            homeItemList.add(
                GenreItem(this, data.genreList)
            )
        }

        updateView()
    }

    private fun showInterstitialAd() {
        // Preload an ad when none has been displayed yet
        if (pref.getDiscoverInterstitialAdDisplayCount() == 0) {
            Timber.d("showInterstitialAd return?")
            interstitialAdHelper.loadAd()
        }

        var matchAdConditions = false
        if (interstitialAdHelper.remoteConfigRepository.isADEnabled()) {
            if (interstitialAdHelper.isPremium(interstitialAdHelper.repoSharedPref)) {
                Timber.d("Current is remove ad status")
            } else {
                var currentDisplayCount = interstitialAdHelper.repoSharedPref.getDiscoverInterstitialAdDisplayCount()
                val lastDisplayTime =
                    interstitialAdHelper.repoSharedPref.pref.getLong("DISCOVER_INTERSTITIAL_AD_AD_DISPLAY_TIME", 0)
                // A lastDisplayTime of 0 (never shown) or any earlier day resets the stored count
                // to 0, both in preferences and locally.
                val isSameDay = isSameDay(System.currentTimeMillis(), lastDisplayTime)
                if (!isSameDay) {
                    interstitialAdHelper.repoSharedPref.pref.edit {
                        putInt("DISCOVER_INTERSTITIAL_AD_DISPLAY_COUNT_TODAY", 0)
                    }
                    currentDisplayCount = 0
                }
                // Milliseconds since the last display; with no display recorded this equals the
                // current epoch time, so the gap check passes.
                val intervalTime = System.currentTimeMillis() - lastDisplayTime
                Timber.d(
                    "currentDisplayCount:$currentDisplayCount, intervalTime:$intervalTime")

                // Example: limit 3 with count 2 passes; a display 60,000 ms ago against a 300,000
                // ms interval fails the gap check, so no ad.
                val belowDisplayLimit = currentDisplayCount < interstitialAdHelper.displayCountLimit
                val passDisplayIntervalTime = intervalTime >= interstitialAdHelper.displayIntervalTime

                Timber.d(
                    "belowDisplayLimit:$belowDisplayLimit, passDisplayIntervalTime:$passDisplayIntervalTime")
                if (!belowDisplayLimit) Timber.d("Over display count limit")
                if (!passDisplayIntervalTime) Timber.d("Within display interval time")
                matchAdConditions = belowDisplayLimit && passDisplayIntervalTime
            }
        } else {
            Timber.d("Cloud AD switch is disable.")
        }

        if (!matchAdConditions) {
            Timber.d("Don't match ad condition, return")
            return
        }

        // Sends a local broadcast to close the PiP window before an ad is shown.
        if (isPiPModeEnabled(requireContext(), pref)) {
            val intent = Intent("action_close_pip")
            LocalBroadcastManager.getInstance(requireContext()).apply {
                sendBroadcast(intent)
            }
        }

        // check cache ad
        interstitialAdHelper.adManager?.getCachedAd()?.let { ad ->
            if (ad is BaseInterstitialAd && ad.isAdValid()) {
                // A cached interstitial that is still valid is shown and the method returns
                // without loading another.
                ad.show()
                return
            }
        }
        // With no usable cached ad, a load is requested instead; nothing is shown from this call.
        interstitialAdHelper.adManager?.loadAds()
    }

    private fun updateView() {
        Timber.d("itemList size: ${homeItemList.size}")
        // Appends the rows; an empty list leaves the adapter untouched.
        if (homeItemList.isNotEmpty()) {
            homeMusicAdapter.addAll(homeItemList)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDiscoverBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter before clearing the binding lets the RecyclerView release its item
        // views with the destroyed view.
        binding.list.adapter = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AppEventReporter2.homeSceneView("discover")

        initView()
        initAD()

        // Progress stays visible until the first state is delivered.
        binding.progress.isVisible = true
        musicViewModel.musicCategoryState.observe(viewLifecycleOwner) {
            // A null result from contentIfNotHandled skips the block, leaving progress and error
            // views as they were.
            it?.contentIfNotHandled?.let { state ->
                binding.progress.isGone = true
                when (state) {
                    is MusicCategoryUiState.Error,
                    is MusicCategoryUiState.NetworkError -> {
                        binding.layoutNetworkError.isVisible = true
                    }
                    is MusicCategoryUiState.Success -> {
                        binding.layoutNetworkError.isGone = true
                        // A Success with null data hides the error but adds no rows.
                        state.data?.let { parseData(it) }
                    }
                }
            }
        }
        // The request is made after the observer is registered, on the view's lifecycle.
        loadData()

        // Each emission replaces the list and count, then pushes the list to every NewSingleItem
        // already in homeItemList.
        musicViewModel.allWatchLater.observe(viewLifecycleOwner) {
            watchLaterList = it
            watchLaterSongSize = watchLaterList.size
            Timber.d("watchLaterList size:${watchLaterList.size}")

            homeItemList.forEach { item ->
                if (item is NewSingleItem) {
                    item.setWatchLaterList(watchLaterList)
                }
            }
        }
    }

}
