/*
 * Builds and drives a music home screen: a search bar, a horizontal list of recommended websites,
 * and a vertical feed holding a "my music" (watch later) preview, this week's top music, an
 * optional native ad and a remove-ad entry. loadData asks HomeMusicViewModel for the lists, and
 * the homeMusicSource observer stores them in topMusicItemList and watchLaterList. updateHomeData
 * then merges both lists with header, ad and footer rows and pushes the result to adapterThisWeek.
 * A native ad that finishes loading, a local ACTION_UPDATE_DATA broadcast and a successful
 * remove-ad purchase all re-enter the same load or rebuild path. Download taps go either through
 * the default-format converter plus an interstitial ad that pauses music playback, or through a
 * video-info lookup whose result opens a format bottom sheet. On first layout the fragment also
 * registers two spotlight tutorial targets in TutorialSpotlight.
 */
package cc.elrotia.app.ui.homeMusic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.view.doOnAttach
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager

import cc.elrotia.R
import cc.elrotia.app.ConvertItem
import cc.elrotia.app.ConvertItemUiState
import cc.elrotia.app.DefaultFormatViewModel
import cc.elrotia.app.MainViewModel
import cc.elrotia.app.NavGraphDirections
import cc.elrotia.app.TutorialSpotlight
import cc.elrotia.app.advertisement.canShowRemoveAdDialog
import cc.elrotia.app.advertisement.DownloadInterstitialAdHelper
import cc.elrotia.app.advertisement.OnAdStatusListener
import cc.elrotia.app.advertisement.RemoveAdHelper
import cc.elrotia.app.advertisement.TopMusicNativeAdHelper
import cc.elrotia.app.advertisement.loader.AdDispatcher
import cc.elrotia.app.advertisement.loader.BaseAd
import cc.elrotia.app.databinding.FragmentHome5Binding
import cc.elrotia.app.databinding.LayoutHomeMoreMenuBinding
import cc.elrotia.app.dto.MusicNewWeekItem
import cc.elrotia.app.exoplayer.MusicServiceConnection
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.ui.dialog.RemoveAdDialogFragment
import cc.elrotia.app.ui.home.HomeViewModel
import cc.elrotia.app.ui.home.trendingList
import cc.elrotia.app.ui.homeMusic.ui.HomeMusicThisWeekFragmentAdapter
import cc.elrotia.app.ui.homeNew.HomeTabRecommendRecyclerViewAdapter
import cc.elrotia.app.ui.webview.BrowsingUiState
import cc.elrotia.app.ui.webview.WebViewViewModel
import cc.elrotia.app.ui.widget.HorizontalSpaceItemDecoration
import cc.elrotia.app.ui.widget.StartLinearSnapHelper
import cc.elrotia.app.util.Status
import cc.elrotia.app.util.checkLibraryIsInitialized
import cc.elrotia.app.util.changeTheme
import cc.elrotia.app.util.createCacheInfo
import cc.elrotia.app.util.hasNetworkToDownload
import cc.elrotia.app.util.isPiPModeEnabled
import cc.elrotia.app.util.safeNavigate
import cc.elrotia.app.util.showDialogFragmentAllowStateLoss
import cc.elrotia.app.util.toast
import cc.elrotia.app.util.toastPlaylist
import cc.elrotia.app.vo.TrendingWebsite
import cc.elrotia.app.vo.WatchLater
import cc.spotlight.shape.RoundedRectangle

import java.util.concurrent.TimeUnit

import kotlin.Pair

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Home screen fragment. It implements the click callbacks of both list adapters, so each row or
 * button tap in either list lands in one of the override methods below.
 */
class Home5Fragment : Hilt_Home5Fragment(R.layout.fragment_home5),
    HomeTabRecommendRecyclerViewAdapter.OnClickListener,
    HomeMusicThisWeekFragmentAdapter.OnHomeMusicClickListener {
    internal val mainViewModel: MainViewModel by viewModels()
    private val homeViewModel: HomeViewModel by viewModels()
    private val musicViewModel: HomeMusicViewModel by viewModels()
    private val webViewViewModel: WebViewViewModel by viewModels()
    /**
     * Scoped to the activity rather than this fragment, so the tooltip visibility state is shared
     * with other screens and survives this fragment's view being recreated.
     */
    internal val showToolTipViewModel: ShowToolTipViewModel by activityViewModels()
    /**
     * Activity-scoped, so a converting indicator shown elsewhere in the activity reflects the
     * setShowConverting calls made here.
     */
    private val convertingViewModel: ConvertingViewModel by activityViewModels()
    private val defaultFormatViewModel: DefaultFormatViewModel by viewModels()
    /**
     * Read without a null check in initInterstitialAD, showDownloadInterstitialAd and the listener
     * callbacks, so it must be assigned before any of those run.
     */
    lateinit var downloadAdHelper: DownloadInterstitialAdHelper
    /**
     * Used by updateHomeData, onDestroyView, the broadcast receiver and the remove-ad flow, so it
     * must be assigned before the view is created.
     */
    lateinit var topMusicNativeAdHelper: TopMusicNativeAdHelper
    lateinit var removeAdHelper: RemoveAdHelper
    /**
     * Created together with the fragment instance, not with its view, so it outlives view
     * recreation; onDestroyView detaches it from the RecyclerView but keeps the object. The
     * fragment is both its constructor argument and its click listener.
     */
    internal val adapterThisWeek = HomeMusicThisWeekFragmentAdapter(
        this
    ).also {
        it.homeMusicListener = this
    }
    /**
     * Provides playbackState and transportControls, which the interstitial listener uses to pause
     * and resume playback around an ad.
     */
    lateinit var musicServiceConnection: MusicServiceConnection

    /**
     * Backed by the fixed trendingList, so the recommend row never reloads; taps arrive in
     * onItemClick(TrendingWebsite).
     */
    private val adapterRecommend = HomeTabRecommendRecyclerViewAdapter(trendingList)
        .also {
            it.listener = this
        }

    /**
     * Replaced with a fresh copy on each successful load, then changed in place: updateHomeData
     * inserts the native ad row (itemType 5) and removeAd deletes it. These changes persist until
     * the next load.
     */
    private var topMusicItemList: MutableList<MusicNewWeekItem> = ArrayList()
    private var watchLaterList: MutableList<WatchLater> = ArrayList()
    /**
     * Guards against registering homeResultReceiver twice. onResume sets it through
     * registerBroadcast and onStop clears it after unregistering.
     */
    private var hasRegistered: Boolean = false
    /**
     * Resolved on first use. The lazy mode has no locking, so it is only safe because every use
     * happens on the main thread.
     */
    private val navController by lazy(LazyThreadSafetyMode.NONE) { findNavController() }
    private var _binding: FragmentHome5Binding? = null
    /**
     * Holds the most recently shown overflow menu so each menu item's click handler can dismiss
     * it.
     */
    private var popupWindow: PopupWindow? = null

    /** This property is only valid between onCreateView and
     * onDestroyView. */
    internal val binding get() = _binding!!

    /**
     * Snapshot of watchLaterList.size taken in updateHomeData. onWatchLaterAdded checks the limit
     * against this value, so the check uses the count from the last rebuild, not a live count.
     */
    private var watchLaterSongSize = 0

    /**
     * True while isAnyFileConverting reports a count above 0. It blocks new default-format
     * downloads in onDownloadClick.
     */
    private var isGlobalConverting: Boolean = false

    lateinit var pref: SharedPreferencesRepository

    companion object {
        /**
         * With 99 songs already counted, onWatchLaterAdded shows the limit toast instead of adding
         * another one.
         */
        const val WATCH_LATER_MAX_NUM = 99
        /**
         * Local broadcast action that makes this screen clear its cached native ad and reload its
         * data while it is registered (between onResume and onStop).
         */
        const val ACTION_UPDATE_DATA = "action_update_data"
    }

    /**
     * Installs the interstitial ad listener and preloads an ad, but only when default-format
     * downloading is enabled, because only that download path shows this ad. When the feature is
     * off, no listener is set and nothing is preloaded.
     */
    fun initInterstitialAD() {
        Timber.d("initInterstitialAD")

        if (!defaultFormatViewModel.isDefaultFormatEnabled) {
            Timber.d("default format is disable.")
            return
        }

        downloadAdHelper.mListener = object : OnAdStatusListener {
            // Lives on the listener object, so each call to initInterstitialAD starts with a fresh
            // false flag. It ensures onAdClosed resumes only playback that onAdImpression paused.
            var isPauseByAd = false
            override fun onAdLoaded() {
                Timber.d("[Interstitial] onAdLoaded")
                AppEventReporter2.reportDownloadAdEvent("1", "")
            }

            override fun onAdClicked() {
                Timber.d("[Interstitial] onAdClicked")
                AppEventReporter2.reportDownloadAdEvent("3", "")
            }

            override fun onAdClosed() {
                Timber.d("[Interstitial] onAdClosed")
                // resume audio if the ad paused it
                if (isPauseByAd) {
                    isPauseByAd = false
                    musicServiceConnection.transportControls?.play()
                }

                // Reporting happens before loadAd, so the close event is recorded even if the
                // reload fails.
                AppEventReporter2.reportDownloadAdEvent("5", "")
                // request ad data again
                downloadAdHelper.loadAd()

                // show remove ad dialog
                if (canShowRemoveAdDialog(pref)) {
                    showRemoveAdDialog("window_intro1")
                }
            }

            override fun onAdImpression() {
                Timber.d("[Interstitial] onAdImpression")
                // pause audio while the ad is showing
                musicServiceConnection.playbackState.value?.let {
                    if (it.state == PlaybackStateCompat.STATE_PLAYING ||
                        it.state == PlaybackStateCompat.STATE_BUFFERING
                    ) {
                        isPauseByAd = true
                        musicServiceConnection.transportControls?.pause()
                    }
                }
                AppEventReporter2.reportDownloadAdEvent("4", "")
                // Forwards the impression to the helper after reporting, so any impression
                // bookkeeping in the helper runs for every shown ad.
                downloadAdHelper.onAdImpression()
            }

            override fun onAdLoadFail(errorMsg: String) {
                Timber.d("[Interstitial] onAdLoadFail: $errorMsg")
                AppEventReporter2.reportDownloadAdEvent("2", errorMsg)
            }

            override fun onAdShowFail(errorMsg: String) {
                Timber.d("[Interstitial] onAdShowFail: $errorMsg")
                AppEventReporter2.reportDownloadAdEvent("6", errorMsg)
            }
        }
        // Preloading now means an ad can be ready by the time showDownloadInterstitialAd checks
        // isAdReady after a download tap.
        downloadAdHelper.preloadAd(requireActivity())
    }

    /**
     * Sets up the native ad shown inside the top-music feed. When an ad loads, the display time is
     * stored and the feed is rebuilt so updateHomeData can insert the cached ad. A click clears
     * the ad and asks for a replacement only when the helper allows ads and none is ready yet.
     */
    fun initNativeAd() {
        topMusicNativeAdHelper.mListener = object : OnAdStatusListener {
            override fun onAdLoaded() {
                Timber.d("onAdLoaded")
                AppEventReporter2.reportMainAdEvent("1", "")
                pref.topMusicNativeAdDisplayTime = System.currentTimeMillis()

                // The load callback can arrive after the fragment has been detached; rebuilding
                // then would touch the view binding.
                if (isAdded) {
                    updateHomeData()
                }
            }

            override fun onAdLoadFail(errorMsg: String) {
                AppEventReporter2.reportMainAdEvent("2", errorMsg)
            }

            override fun onAdClicked() {
                Timber.d("onAdClick id:$id")
                AppEventReporter2.reportMainAdEvent("3", "")
                // The cache is cleared first so that updateHomeData cannot put the clicked ad
                // back. removeAd then removes the ad row from both the list and the adapter.
                topMusicNativeAdHelper.clearCache()
                removeAd()
                if (!topMusicNativeAdHelper.allowAd()) {
                    Timber.d("Not allow load ad")
                    return
                }
                // Without an ad manager (for example when no ad config was found), a click only
                // removes the ad.
                topMusicNativeAdHelper.adManager?.let { adManager ->
                    if (!adManager.isAdReady()) {
                        adManager.loadAds()
                    } else {
                        Timber.d("NativeAdHelper loadAd, has cache ad.")
                    }
                }
            }

            override fun onAdImpression() {
                Timber.d("onAdImpression")
                AppEventReporter2.reportMainAdEvent("4", "")
            }

            override fun onAdShowFail(errorMsg: String) {

            }

            override fun onAdClosed() {
            }
        }
        val placement = AdDispatcher.Placement.MAX_HOME_TOP_MUSIC_NATIVE
        topMusicNativeAdHelper.apply {
            // The config is looked up by the placement's value. It decides whether this placement
            // runs at all.
            adConfig = remoteConfigRepository.getAdConfig(placement.value)
            Timber.d("adConfig placementId:${adConfig?.placementId}, intervalTime:${adConfig?.intervalTime}")
            adConfig?.let {
                if (it.intervalTime == 0) {
                    TimeUnit.MINUTES.toMillis(5L)
                } else {
                    TimeUnit.MINUTES.toMillis(it.intervalTime.toLong())
                }
            }
            // A missing remote config leaves adManager uninitialised, so no native ad ever loads
            // on this screen and updateHomeData finds no cached ad.
            if (adConfig == null) {
                Timber.d("RemoteConfig is empty, return")
            } else {
                initAdManager(adDispatcher, placement)
                // Loading also requires allowAd(), so an existing config alone does not trigger a
                // request.
                if (allowAd()) {
                    adManager?.loadAds()
                }
            }
        }
    }

    /**
     * Wires the static parts of the screen. The search field and the search button both open the
     * web view in keyword-search mode with the same arguments, the menu button opens the overflow
     * popup, and the two RecyclerViews get their layout managers and adapters.
     */
    private fun initView() {
        binding.editSearch.setOnClickListener {
            AppEventReporter2.homeSceneClick("input_search")
            val action =
                Home5FragmentDirections.actionHome5ToWebview(argFrom = "keywords", argIsSearch3 = true)
            navController.safeNavigate(action)
        }
        binding.buttonSearch.setOnClickListener {
            AppEventReporter2.homeSceneClick("input_search")
            val action =
                Home5FragmentDirections.actionHome5ToWebview(argFrom = "keywords", argIsSearch3 = true)
            navController.safeNavigate(action)
        }

        binding.buttonOpenMenu.setOnClickListener {
            AppEventReporter2.homeSceneClick("search_icon")
            showPopupWindow(it)
        }

        binding.listRecommend.apply {
            layoutManager = LinearLayoutManager(
                requireActivity(),
                RecyclerView.HORIZONTAL,
                false
            )
            adapter = adapterRecommend
            // Tells the RecyclerView that adapter content changes do not change its own size, so
            // it can skip relayout of the list container.
            setHasFixedSize(true)

        }.also {
            // Makes flings settle with an item aligned at the start of the horizontal row.
            val snapHelper = StartLinearSnapHelper()
            snapHelper.attachToRecyclerView(it)

            val horizontalSpaceItemDecoration = HorizontalSpaceItemDecoration(16, 4)
            it.addItemDecoration(horizontalSpaceItemDecoration)
        }

        binding.listThisWeek.apply {
            val manager = LinearLayoutManager(requireContext())
            manager.orientation = RecyclerView.VERTICAL
            layoutManager = manager

            adapter = adapterThisWeek

            setHasFixedSize(true)
        }

        // Reflects the view model flag as it is at view creation. The popup's link click later
        // clears both the flag and this dot.
        binding.imageDownloadViaLinkRedDot.isVisible =
            homeViewModel.downloadViaLinkRedDotShown

        // The dark mode toggle is offered only on Android 10 (API 29) and newer. On older versions
        // the button is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.buttonDarkmode.apply {
                // The icon is chosen from the current mode, so in dark mode the button shows the
                // "dark mode off" image.
                setImageResource(
                    if (pref.isDarkMode()) {
                        R.drawable.ic_dark_mode_off_24_white
                    } else {
                        R.drawable.ic_dark_mode_on_24_white
                    }
                )
                setOnClickListener {
                    // The event is chosen from the mode before changeTheme runs, so it names the
                    // mode the user is leaving.
                    if (pref.isDarkMode()) {
                        AppEventReporter2.homeSceneClick("lightmode_icon")
                    } else {
                        AppEventReporter2.homeSceneClick("darkmode_icon")
                    }
                    changeTheme(pref)
                }
            }
        } else {
            binding.buttonDarkmode.apply {
                visibility = View.GONE
            }
        }
    }

    /**
     * Only starts the request. Results arrive asynchronously through the homeMusicSource observer
     * in onViewCreated, so callers show the progress bar first.
     */
    private fun loadData() {
        musicViewModel.getMusicNewWeekList()
    }

    /**
     * With picture-in-picture enabled, goToWebBlock runs in the fragment's lifecycleScope instead
     * of navigating directly. Otherwise the web view is opened with the url and the entry source.
     */
    private fun goToWeb(url: String, enterFrom: String) {
        if (isPiPModeEnabled(requireContext(), pref)) {
            lifecycleScope.launch(block = goToWebBlock(url, this@Home5Fragment))
        } else {
            val action =
                Home5FragmentDirections.actionHome5ToWebview(url, enterFrom)
            navController.safeNavigate(action)
        }
    }

    private fun registerBroadcast() {
        // Makes repeated onResume calls harmless while the receiver is still registered, for
        // example after onPause without onStop.
        if (hasRegistered) return
        val intentFilter = IntentFilter(ACTION_UPDATE_DATA)
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(homeResultReceiver, intentFilter)
        hasRegistered = true
    }

    /**
     * Handles ACTION_UPDATE_DATA: it shows progress, hides the error layout, drops the cached
     * native ad so the next rebuild does not reuse it, and reloads. It does nothing when the
     * fragment is not added.
     */
    private val homeResultReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Timber.d("homeResultReceiver onReceive")
            if (isAdded) {
                binding.progress.isVisible = true
                binding.layoutNetworkError.isVisible = false
                topMusicNativeAdHelper.clearCache()
                loadData()
            }
        }
    }

    fun isDarkMode(): Boolean {
        return pref.isDarkMode()
    }

    /**
     * Counts every download before checking allowAd, so the counter grows even when no ad is shown
     * this time. The PiP close broadcast goes out only when an ad is actually ready to show.
     */
    private fun showDownloadInterstitialAd() {
        Timber.d("showInterstitialAd")
        downloadAdHelper.addSongDownloadCount()

        if (!downloadAdHelper.allowAd()) {
            Timber.d("adManager Don't match ad condition, return")
            return
        }

        // close the picture-in-picture window before the ad is shown
        if (isPiPModeEnabled(requireContext(), pref)) {
            if (downloadAdHelper.isAdReady()) {
                val intent = Intent("action_close_pip")
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
            }
        }

        downloadAdHelper.showInterstitialAd()
    }

    private fun showPopupWindow(v: View) {
        // Inflated with no parent so the popup window can own the view. It is measured right away
        // because its width is needed for the offset before it is ever displayed.
        val contentBinding = LayoutHomeMoreMenuBinding.inflate(
            LayoutInflater.from(requireContext()),
            null,
            false
        )
        contentBinding.linkRedDot.isVisible = homeViewModel.downloadViaLinkRedDotShown
        // UNSPECIFIED on both axes lets the menu report its natural wrap-content size.
        contentBinding.root.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        val contentViewWidth = contentBinding.root.measuredWidth
        Timber.d("contentViewWidth:$contentViewWidth, anchor width:${v.width}")
        contentBinding.linkLayout.setOnClickListener {
            AppEventReporter2.homeSceneClick("download_via_link")
            // Clearing the flag also hides the red dot on the home screen, so the hint disappears
            // from both places after the first use.
            homeViewModel.downloadViaLinkRedDotShown = false
            binding.imageDownloadViaLinkRedDot.isVisible = false
            navController.safeNavigate(ActionOnlyNavDirections(R.id.action_open_download_via_link_dialog))
            popupWindow?.dismiss()
        }
        contentBinding.history.setOnClickListener {
            AppEventReporter2.homeSceneClick("browser_history")
            navController.safeNavigate(ActionOnlyNavDirections(R.id.action_home5_to_search2))
            popupWindow?.dismiss()
        }
        contentBinding.howToUse.setOnClickListener {
            AppEventReporter2.homeSceneClick("how_to_use")
            navController.safeNavigate(ActionOnlyNavDirections(R.id.action_home5_to_howtouse))
            popupWindow?.dismiss()
        }
        // The last argument makes the window focusable, so it takes input and touches outside it
        // can dismiss it.
        popupWindow = PopupWindow(
            contentBinding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        popupWindow?.apply {
            this.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.bg_popmenu_white
                )
            )
            this.isOutsideTouchable = true
            this.isTouchable = true
        }?.also {
            // Shifts the popup left by half its own width plus half the anchor width. For example,
            // a 200 px menu with a 48 px anchor gives offsetX -124, so the popup's left edge sits
            // 124 px left of the anchor's left edge and 10 px higher than a plain drop-down.
            val offsetX = -(contentViewWidth / 2 + v.width / 2)
            val offsetY = -10
            it.showAsDropDown(v, offsetX, offsetY)
        }
    }

    /**
     * Shows the remove-ad purchase dialog, tagged with enterFrom. On success it clears the cached
     * native ad and reloads the feed, but only while the dialog is still added.
     */
    private fun showRemoveAdDialog(enterFrom: String) {
        val dialog = RemoveAdDialogFragment.newInstance(enterFrom)
        dialog.listener = object : RemoveAdDialogFragment.RemoveAdListener {
            override fun onSuccess() {
                Timber.d("Remove ad onSuccess")

                topMusicNativeAdHelper.clearCache()

                if (dialog.isAdded) {
                    binding.progress.isVisible = true
                    binding.layoutNetworkError.isVisible = false
                    loadData()
                }
            }
        }

        // Tolerates being called after state was saved, for example from the interstitial close
        // callback.
        showDialogFragmentAllowStateLoss(fragmentManager, dialog, "RemoveAdDialogFragment")
    }

    /**
     * Rebuilds the whole feed from the two stored lists. Order: an optional "my music" header plus
     * preview row, the top-music header, an optional remove-ad row (type 6), the top items with an
     * ad row (type 5), and a footer (type 4). An empty top list shows the network error layout
     * even if watch later items exist.
     */
    private fun updateHomeData() {
        if (topMusicItemList.isNotEmpty()) {
            binding.listThisWeek.isVisible = true
            binding.layoutNetworkError.isVisible = false
            val itemList: MutableList<MusicNewWeekItem> = ArrayList()
            watchLaterSongSize = watchLaterList.size
            // With no watch later songs, neither the header nor the preview row (type 2) is added.
            if (watchLaterSongSize > 0) {
                MusicNewWeekItem(
                    itemType = 1,
                    headerTitle =
                    String.format(
                        getString(
                            R.string.my_music_header_title,
                            watchLaterSongSize
                        )
                    )
                ).let {
                    itemList.add(it)
                }

                // The preview gets at most 10 songs. With 25 saved songs the header still shows
                // 25, but the adapter receives only the first 10.
                adapterThisWeek.setWatchLaterData(
                    if (watchLaterSongSize > 10) {
                        watchLaterList.take(10)
                    } else {
                        watchLaterList
                    }
                )

                itemList.add(MusicNewWeekItem(itemType = 2))
            }

            MusicNewWeekItem(
                itemType = 1,
                headerTitle = getString(R.string.top_music_this_week)
            ).let {
                itemList.add(it)
            }

            // Premium users get neither the remove-ad entry nor the native ad row.
            if (!topMusicNativeAdHelper.isPremium(pref)) {
                // add "remove ad" entrance.
                if (pref.removeAdEnabled) {
                    MusicNewWeekItem(
                        itemType = 6
                    ).let {
                        itemList.add(it)
                    }
                    AppEventReporter2.reportRemoveAdEntranceEvent(
                        "feed_banner",
                        "show"
                    )
                }

                val adItem: BaseAd? = topMusicNativeAdHelper.adManager?.getCachedAd()
                if (adItem != null) {
                    Timber.d("Has AD item")
                    if (adItem.isAdValid()) {
                        adapterThisWeek.setNativeAd(adItem)
                        // Because topMusicItemList persists between rebuilds, any earlier ad row
                        // is removed first. Each rebuild therefore keeps exactly one ad row
                        // instead of stacking them.
                        topMusicItemList.removeAll { it.itemType == 5 }
                        // The ad goes after the third song only when the remove-ad row is shown
                        // and there are more than 5 songs. For example, 8 songs become s0 s1 s2 ad
                        // s3…s7, while 5 songs, or a disabled remove-ad row, put the ad first.
                        if (pref.removeAdEnabled && topMusicItemList.size > 5) {
                            topMusicItemList.add(
                                3,
                                MusicNewWeekItem(
                                    itemType = 5
                                )
                            )
                        } else {
                            topMusicItemList.add(
                                0,
                                MusicNewWeekItem(
                                    itemType = 5
                                )
                            )
                        }
                    }
                } else {
                    // No cached ad means the adapter loses its ad reference.
                    adapterThisWeek.setNativeAd(null)
                }
            }

            itemList.addAll(topMusicItemList)

            // The footer row is always last, after the songs and any ad row.
            itemList.add(MusicNewWeekItem(itemType = 4))
            adapterThisWeek.setData(itemList)

            // Tooltip visibility is re-evaluated only after a non-empty feed has been built.
            showToolTipViewModel.loadShowToolTip()
        } else {
            binding.layoutNetworkError.isVisible = true
            binding.listThisWeek.isVisible = false
        }
    }

    /**
     * Deletes the ad row from the stored list and then from the adapter. The loop keeps
     * overwriting position, so it ends on the last type-5 item and only that one is removed.
     */
    fun removeAd() {
        var position = -1
        topMusicItemList.forEachIndexed { index, item ->
            // native ad item
            if (item.itemType == 5) {
                position = index
            }
        }
        if (position != -1) {
            topMusicItemList.removeAt(position)
        }

        adapterThisWeek.removeAd()
        adapterThisWeek.setNativeAd(null)
    }

    /**
     * Handles the user closing the ad row at the given adapter position. It stores the close time,
     * drops the cached ad and removes the row from the adapter only; topMusicItemList is left
     * unchanged.
     */
    fun onAdRemoved(position: Int) {
        Timber.d("position:$position")
        AppEventReporter2.reportMainAdEvent(
            "5",
            ""
        )
        pref.topMusicNativeAdCloseTime = System.currentTimeMillis()
        topMusicNativeAdHelper.clearCache()
        adapterThisWeek.removeItem(position)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is kept in _binding so the binding getter can reach it until onDestroyView
        // clears it.
        _binding = FragmentHome5Binding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The adapters are fields that outlive the view, so they are detached from the RecyclerViews
     * before the binding is dropped. The native ad listener is nulled so ad callbacks stop
     * reaching this fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")
        topMusicNativeAdHelper.clearCache()
        topMusicNativeAdHelper.mListener = null
        binding.listRecommend.adapter = null
        binding.listThisWeek.adapter = null
        _binding = null
    }

    /**
     * Handles a download tap on a song. Without network it shows a toast and returns from the
     * whole method, since also is inline, so the tooltip stays. With network it either starts the
     * default-format conversion or requests video info, depending on the setting.
     */
    override fun onDownloadClick(item: MusicNewWeekItem) {
        AppEventReporter2.homeSceneClick("icon")

        requireContext().also {
            if (!it.hasNetworkToDownload()) {
                toast(this, R.string.toast_alert_no_network)
                return
            } else {
                // The first lambda runs when the library is ready. The second opens the
                // initializing dialog instead.
                it.checkLibraryIsInitialized({
                    if (defaultFormatViewModel.isDefaultFormatEnabled) {
                        // Only one default-format conversion may run at a time, because any file
                        // still converting blocks a new one.
                        if (isGlobalConverting) {
                            Toast.makeText(
                                requireActivity(),
                                R.string.still_parsing_previous_video,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            val convertItem = ConvertItem(
                                item.videoId, item.title, item.thumbnails
                            )
                            defaultFormatViewModel.processDefaultFormat(
                                convertItem,
                                downloadSource = "mymusic"
                            )

                            // show interstitial ad for this download
                            showDownloadInterstitialAd()
                        }
                    } else {
                        // In the non-default path, a running analysis blocks a new one. Otherwise
                        // the result comes back through webViewViewModel.uiState as
                        // GetVideoInfoOk.
                        if (webViewViewModel.prevIsConverting) {
                            Toast.makeText(
                                requireActivity(),
                                R.string.is_analyzing,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            webViewViewModel.getVideoInfo(
                                item.videoId,
                                requireActivity().createCacheInfo(item.videoId)
                            )
                        }
                    }
                }, {
                    findNavController().safeNavigate(
                        NavGraphDirections.actionGlobalInitializingDialog()
                    )
                })
            }
        }

        // Runs for every tap that passed the network check, whichever branch the library check
        // takes.
        adapterThisWeek.showToolTip(false)
    }

    /**
     * Reports the tapped site's localized title and opens its url with "recommend" as the entry
     * source.
     */
    override fun onItemClick(data: TrendingWebsite) {
        AppEventReporter2.sendEvent(
            "home_recommend",
            mapOf("recommend" to requireActivity().getString(data.titleRes))
        )
        navController.safeNavigate(
            Home5FragmentDirections
                .actionHome5ToWebview(data.url, "recommend")
        )
    }

    override fun onMyMusicClick(url: String) {
        AppEventReporter2.homeSceneClick("mymusic")
        goToWeb(url, "mymusic")
    }

    /**
     * Sets a white status bar while this screen is in the background. onResume applies the
     * theme-dependent color again.
     */
    override fun onPause() {
        super.onPause()
        requireActivity().window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            statusBarColor = requireActivity().resources.getColor(R.color.white)
        }
    }

    override fun onRemoveAdClick() {
        AppEventReporter2.reportRemoveAdEntranceEvent(
            "feed_banner",
            "click"
        )
        showRemoveAdDialog("window_intro")
    }

    /**
     * Colors the status bar black in dark mode or with the home theme color otherwise, then
     * registers the update receiver. A failed registration is only logged.
     */
    override fun onResume() {
        super.onResume()

        requireActivity().window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            val isDarkMode = pref.isDarkMode()
            statusBarColor = requireActivity().resources.getColor(
                if (isDarkMode) {
                    R.color.black
                } else {
                    R.color.new_home_theme_color
                }
            )
        }

        try {
            registerBroadcast()
        } catch (ignored: Exception) {
            Timber.e(ignored)
        }
    }

    /**
     * Cancels any pending video-info job so a result cannot arrive while the screen is stopped,
     * then unregisters the receiver if it was registered.
     */
    override fun onStop() {
        super.onStop()
        webViewViewModel.killPreviousJob()
        try {
            if (hasRegistered) {
                LocalBroadcastManager.getInstance(requireContext())
                    .unregisterReceiver(homeResultReceiver)
                hasRegistered = false
            }
        } catch (ignored: Exception) {
            Timber.e(ignored)
        }
    }

    override fun onTitleClick(data: MusicNewWeekItem) {
        // Headers are told apart by comparing their text with the top-music title. Any other
        // header, in practice the "my music" header, opens the watch later screen.
        if (data.headerTitle == getString(R.string.top_music_this_week)) {
            AppEventReporter2.homeSceneClick("all")
            goToWeb(
                "https://www.youtube.com/watch?v=K7JrX7PHGBE&list=PLFgquLnL59alW3xmYiWRaoz0oM3H17Lth&index=1",
                "mymusic"
            )
        } else {
            navController.safeNavigate(ActionOnlyNavDirections(R.id.action_home5_to_watchlater))
        }
    }

    override fun onTooltipClick() {
        AppEventReporter2.tooltipEvent("click")
        showToolTipViewModel.setShowToolTip(false)
    }

    /**
     * Sets up listeners, observers and tutorial targets, then starts the first load. Observers
     * read events through contentIfNotHandled, so an event handled once is not handled again after
     * view recreation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        AppEventReporter2.homeSceneView("main")
        binding.textTooltipDarkmode.setOnClickListener {
            showToolTipViewModel.setShowDarkModeToast(false)
        }
        binding.textRefresh.setOnClickListener {
            binding.progress.isVisible = true
            binding.layoutNetworkError.isVisible = false
            loadData()
        }

        // The progress bar is shown before loadData runs at the end of this method, and the
        // homeMusicSource observer hides it for any result status.
        binding.progress.isVisible = true

        musicViewModel.homeMusicSource.observe(viewLifecycleOwner, {
            it.contentIfNotHandled?.let { resource ->
                binding.progress.isVisible = false
                // A non-success result only sets the spotlight network error flag; the error
                // layout itself comes from updateHomeData finding an empty list.
                when (resource.status) {
                    Status.SUCCESS -> {
                        // A success result with null data leaves the previous lists and the feed
                        // untouched.
                        resource.data?.let { pair ->
                            topMusicItemList = pair.first.toMutableList()
                            watchLaterList = pair.second.toMutableList()
                            updateHomeData()
                        }
                        TutorialSpotlight.isNetworkError = false
                    }
                    else -> {
                        TutorialSpotlight.isNetworkError = true
                    }
                }
            }
        })

        webViewViewModel.uiState.observe(viewLifecycleOwner, {
            it.contentIfNotHandled?.let { state ->
                when (state) {
                    is BrowsingUiState.Converting -> {
                        convertingViewModel.setShowConverting(true)
                    }
                    is BrowsingUiState.GetVideoInfoOk -> {
                        // Opens the format sheet for the fetched video with source "icon" and the
                        // home request key, then hides the converting indicator.
                        navController.safeNavigate(
                            NavGraphDirections.actionGlobalOpenBottomsheetVideoformat(
                                state.videoInfo, false, argDownloadSource = "icon", argFragmentRequestKey = "REQUEST_KEY_HOME"
                            )
                        )

                        convertingViewModel.setShowConverting(false)
                    }
                    else -> {
                        convertingViewModel.setShowConverting(false)
                    }
                }
            }
        })

        // ShowToolTipObserver receives this fragment, so it can reach adapterThisWeek and the
        // binding when the shared tooltip flag changes.
        showToolTipViewModel.showToolTip.observe(viewLifecycleOwner, ShowToolTipObserver(this))

        viewLifecycleOwner.lifecycleScope.launch {
            // startedBlock is restarted each time the view lifecycle reaches STARTED and cancelled
            // when it falls below.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, startedBlock(this@Home5Fragment))
        }

        homeViewModel.videoInfo.observe(viewLifecycleOwner, { event ->
            val videoInfo = event.contentIfNotHandled
            // An event whose content was already handled gives null here too. The toast is shown
            // only when the content itself is null, so a replayed event that did carry a video
            // stays silent.
            if (videoInfo != null) {
                navController.safeNavigate(
                    NavGraphDirections.actionGlobalOpenBottomsheetVideoformat(videoInfo, true, argDownloadSource = "convert")
                )
            } else if (event.content == null) {
                toast(this, R.string.toast_no_video_to_download)
            }
        })

        webViewViewModel.isAnyFileConverting.observe(viewLifecycleOwner, {
            isGlobalConverting = it > 0
        })

        // collectLatest cancels the handling of an older emission as soon as a newer list arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            webViewViewModel.allDownloadingVideo.collectLatest(downloadingVideoBlock(this@Home5Fragment))
        }

        // A one-shot layout listener. It removes itself on the first pass after the search bar has
        // been measured, then builds the first spotlight target around it.
        binding.layoutSearch.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (isAdded) {
                    binding.layoutSearch.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val anchorView = binding.root.findViewById<ConstraintLayout>(R.id.layout_search)
                    val overlayView = layoutInflater.inflate(
                        R.layout.spotlight_1,
                        FrameLayout(requireActivity())
                    )

                    // The bottom padding is set once the overlay is attached, because
                    // rootWindowInsets is only available then. Without insets it falls back to 0.
                    overlayView.doOnAttach {
                        it.setPadding(
                            0, 0, 0,
                            it.rootWindowInsets?.stableInsetBottom ?: 0
                        )
                    }

                    val guidelineY = overlayView.findViewById<Guideline>(R.id.guideline_y)
                    val layoutGuidelineY = guidelineY.layoutParams as ConstraintLayout.LayoutParams
                    // Places the overlay's guideline 20 px below the search bar. For example, y
                    // 100 and height 56 give guideBegin 176. y is relative to the parent, unlike
                    // the second target, which uses screen coordinates.
                    layoutGuidelineY.guideBegin = (anchorView.y + anchorView.height + 20).toInt()
                    guidelineY.layoutParams = layoutGuidelineY

                    val buttonNext = overlayView.findViewById<ImageButton>(R.id.button_next)
                    buttonNext.setOnClickListener(OverlayNextClickListener)

                    val shape = RoundedRectangle(
                        anchorView.height.toFloat(),
                        anchorView.width.toFloat(),
                        12F
                    )

                    val firstTarget = TutorialSpotlight.createTarget(
                        anchorView,
                        shape,
                        overlayView
                    )
                    Timber.i("addFirst, $firstTarget, ${TutorialSpotlight.isPlaying}")
                    // The slot is filled only when no tour is playing and slot 0 is empty, so a
                    // recreated view does not replace a target that was already registered.
                    if (!TutorialSpotlight.isPlaying && TutorialSpotlight.targetArray[0] == null) {
                        TutorialSpotlight.targetArray[0] = firstTarget
                    }
                }
            }
        })

        binding.listRecommend.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (isAdded) {
                    binding.listRecommend.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val anchorView: ViewGroup =
                        binding.root.findViewById(R.id.list_recommend)

                    // Screen coordinates include the status bar, so this guideline follows where
                    // the list really appears on screen.
                    val anchorViewLocation = IntArray(2)
                    binding.listRecommend.getLocationOnScreen(anchorViewLocation)

                    val overlayView2 = layoutInflater.inflate(
                        R.layout.spotlight_2,
                        FrameLayout(requireActivity())
                    )

                    overlayView2.doOnAttach {
                        it.setPadding(
                            0, 0, 0,
                            it.rootWindowInsets?.stableInsetBottom ?: 0
                        )
                    }

                    val guidelineY2 = overlayView2.findViewById<Guideline>(R.id.guideline_y)
                    val layoutGuidelineY2 = guidelineY2.layoutParams as ConstraintLayout.LayoutParams
                    // For example, a list at screen y 300 with height 200 puts the guideline at
                    // 460, 40 px above the list's bottom edge.
                    layoutGuidelineY2.guideBegin =
                        anchorViewLocation[1] + anchorView.height - 40
                    guidelineY2.layoutParams = layoutGuidelineY2

                    val buttonNext2 = overlayView2.findViewById<ImageButton>(R.id.button_next)
                    buttonNext2.setOnClickListener(SecondOverlayNextClickListener)

                    val buttonPrevious = overlayView2.findViewById<ImageButton>(R.id.button_previous)
                    buttonPrevious.setOnClickListener(SecondOverlayPreviousClickListener)

                    val secondTarget = TutorialSpotlight.createTarget(
                        anchorView,
                        RoundedRectangle(
                            anchorView.height.toFloat(),
                            anchorView.width.toFloat(),
                            12F
                        ),
                        overlayView2
                    )
                    Timber.i("addSecond, $secondTarget, ${TutorialSpotlight.isPlaying}")
                    if (!TutorialSpotlight.isPlaying && TutorialSpotlight.targetArray[1] == null) {
                        TutorialSpotlight.targetArray[1] = secondTarget
                    }

                    // The tour starts from here only when the last load had failed. On success it
                    // is not started by this listener.
                    if (TutorialSpotlight.isNetworkError) {
                        TutorialSpotlight.start()
                    }
                }
            }
        })

        defaultFormatViewModel.uiState.observe(viewLifecycleOwner, {
            it.contentIfNotHandled?.let { state ->
                when (state) {
                    is ConvertItemUiState.Converting, ConvertItemUiState.Downloading -> {
                        Toast.makeText(
                            requireActivity(),
                            R.string.toast_video_is_downloading,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    is ConvertItemUiState.AllFormatDownloaded -> {
                        Timber.d("AllFormatDownloaded")
                        toast(this, R.string.all_format_downloaded)
                    }
                    is ConvertItemUiState.GetVideoInfoError -> {
                        Timber.d("GetVideoInfoError")
                        toast(this, R.string.toast_no_video_to_download)
                    }
                    else -> {
                    }
                }
            }
        })

        // Each work name adds a new observer on that work's info LiveData, tied to the view
        // lifecycle, so it is removed when the view goes away.
        defaultFormatViewModel.currentWorkName.observe(viewLifecycleOwner, {
            it.contentIfNotHandled?.let { workName ->
                WorkManager.getInstance(requireContext())
                    .getWorkInfosForUniqueWorkLiveData(workName)
                    .observe(viewLifecycleOwner, { workInfoList ->
                        if (workInfoList.isNotEmpty()) {
                            // The lambda returns a non-null Unit for the first non-null info, so
                            // only that work item is checked. Failed or cancelled work shows the
                            // "no video" toast.
                            workInfoList.firstNotNullOf { info ->
                                info?.let { workInfo ->
                                    when (workInfo.state) {
                                        WorkInfo.State.FAILED, WorkInfo.State.CANCELLED -> {
                                            toast(this, R.string.toast_no_video_to_download)
                                        }
                                        else -> {}
                                    }
                                }
                            }
                        }
                    })
            }
        })

        // A user cancel stops the pending video-info job and hides the converting indicator.
        convertingViewModel.cancelByUser.observe(viewLifecycleOwner, { cancelByUser ->
            if (cancelByUser) {
                webViewViewModel.killPreviousJob()
                convertingViewModel.setShowConverting(false)
            }
        })

        viewLifecycleOwner.lifecycleScope.launch {
            // The launching scope belongs to the view, but the repeat follows the fragment's own
            // lifecycle at CREATED.
            this@Home5Fragment.repeatOnLifecycle(Lifecycle.State.CREATED, createdBlock(this@Home5Fragment))
        }

        // The first load runs last, after every observer is registered, so its result cannot
        // arrive unobserved.
        loadData()
    }

    override fun onWatchLaterAdded(data: WatchLater) {
        AppEventReporter2.homeSceneClick("icon_add_to_mymusic")
        // Checks against the size recorded at the last rebuild. Adding songs does not update that
        // count until a reload rebuilds the feed.
        if (watchLaterSongSize >= WATCH_LATER_MAX_NUM) {
            requireActivity().toastPlaylist(
                getString(R.string.my_music_max_number_reached)
            )
        } else {
            musicViewModel.addWatchLater(data)
        }
    }

    /**
     * Removal has no limit check and is passed straight to the view model.
     */
    override fun onWatchLaterRemoved(data: WatchLater) {
        AppEventReporter2.homeSceneClick("icon_remove")
        musicViewModel.removeWatchLater(data)
    }

    /**
     * A top-music row tap opens its url through goToWeb with "icon" as the entry source, so
     * picture-in-picture mode is respected.
     */
    override fun onItemClick(url: String) {
        Timber.d("url:$url")
        AppEventReporter2.homeSceneClick("topmusic")
        goToWeb(url, "icon")
    }
}
