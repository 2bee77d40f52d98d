/*
 * Shows the user's watch-later list and starts playback or downloads from its items. Adapter
 * clicks land in the overrides here: a download passes a network check and a library-readiness
 * check, then goes either to DefaultFormatViewModel (followed by an interstitial ad attempt) or to
 * WebViewViewModel, whose video-info result opens a format bottom sheet. subscribeToObservers, run
 * from onViewCreated after the toolbar, list and ad listener are set up, wires view-model
 * LiveData, flows and WorkManager state into the list, toolbar title, toasts and the converting
 * flag. The ad listener pauses music on an ad impression and resumes it on close only if it did
 * the pausing.
 */
package cc.elrotia.app.ui.homeMusic.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import cc.elrotia.R
import cc.elrotia.app.ConvertItem
import cc.elrotia.app.ConvertItemUiState
import cc.elrotia.app.DefaultFormatViewModel
import cc.elrotia.app.NavGraphDirections
import cc.elrotia.app.advertisement.canShowRemoveAdDialog
import cc.elrotia.app.advertisement.DownloadInterstitialAdHelper
import cc.elrotia.app.advertisement.OnAdStatusListener
import cc.elrotia.app.advertisement.showRemoveAdDialog
import cc.elrotia.app.databinding.FragmentWatchLaterBinding
import cc.elrotia.app.exoplayer.MusicServiceConnection
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.ui.homeMusic.ShowToolTipViewModel
import cc.elrotia.app.ui.homeMusic.WatchLaterViewModel
import cc.elrotia.app.ui.webview.BrowsingUiState
import cc.elrotia.app.ui.webview.WebViewViewModel
import cc.elrotia.app.util.checkLibraryIsInitialized
import cc.elrotia.app.util.createCacheInfo
import cc.elrotia.app.util.hasNetworkToDownload
import cc.elrotia.app.util.isPiPModeEnabled
import cc.elrotia.app.util.safeNavigate
import cc.elrotia.app.util.toast
import cc.elrotia.app.vo.WatchLater
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Implements the adapter's click listener itself, so every item callback from WatchLaterAdapter is
 * handled by the overrides in this class.
 */
@AndroidEntryPoint
class WatchLaterFragment : Hilt_WatchLaterFragment(R.layout.fragment_watch_later),
    WatchLaterAdapter.OnClickListener {

    private val watchLaterViewModel: WatchLaterViewModel by viewModels()

    private val showToolTipViewModel: ShowToolTipViewModel by viewModels()

    /**
     * Holds the view binding only between onCreateView and onDestroyView; reading binding outside
     * that window throws on the null-assertion.
     */
    private var _binding: FragmentWatchLaterBinding? = null
    private val binding get() = _binding!!
    private val webviewViewModel: WebViewViewModel by viewModels()
    private val defaultFormatViewModel: DefaultFormatViewModel by viewModels()

    /**
     * Set from the isAnyFileConverting count; while true, a default-format download only shows a
     * toast and starts nothing.
     */
    private var isGlobalConverting: Boolean = false
    /**
     * Runs the delayed tooltip dismissal on the main thread; its pending callbacks are removed in
     * onDestroyView.
     */
    private val handler = Handler(Looper.getMainLooper())

    @Inject
    lateinit var musicServiceConnection: MusicServiceConnection

    @Inject
    lateinit var downloadAdHelper: DownloadInterstitialAdHelper

    @Inject
    lateinit var pref: SharedPreferencesRepository

    /**
     * Lazy without synchronization, which holds because it is only read on the main thread; the
     * first read must come after the fragment is inside a navigation host.
     */
    val navController by lazy(LazyThreadSafetyMode.NONE) { findNavController() }

    /**
     * Created with the fragment, so it outlives each view; onDestroyView detaches it from the
     * RecyclerView instead of discarding it.
     */
    val adapter = WatchLaterAdapter(this).apply {
        listener = this@WatchLaterFragment
    }

    fun isDarkMode() = pref.isDarkMode()

    /**
     * Re-sets the empty-state click listener on every call; tapping it pops the back stack.
     */
    private fun handleEmptyView(isVisible: Boolean) {
        binding.layoutNoContent.isVisible = isVisible
        binding.textGotoHome.setOnClickListener {
            navController.popBackStack()
        }
    }

    /**
     * Installs an ad listener and preloads an ad only when default format is enabled; otherwise no
     * listener is set here and no ad is loaded.
     */
    private fun initInterstitialAD() {
        if (!defaultFormatViewModel.isDefaultFormatEnabled) {
            Timber.d("default format is disable.")
            return
        }
        downloadAdHelper.mListener = object : OnAdStatusListener {
            // Lives on the listener object, so it carries over from one ad's impression to its
            // close.
            var isPauseByAd = false
            override fun onAdLoaded() {
                Timber.d("[Interstitial] onAdLoaded")
                AppEventReporter2.reportDownloadAdEvent("1", "")
            }

            override fun onAdLoadFail(errorMsg: String) {
                Timber.d("[Interstitial] onAdLoadFail: $errorMsg")
                AppEventReporter2.reportDownloadAdEvent("2", errorMsg)
            }

            override fun onAdClicked() {
                Timber.d("[Interstitial] onAdClicked")
                AppEventReporter2.reportDownloadAdEvent("3", "")
            }

            override fun onAdShowFail(errorMsg: String) {
                Timber.d("[Interstitial] onAdShowFail: $errorMsg")
                AppEventReporter2.reportDownloadAdEvent("6", errorMsg)
            }

            // A playing or buffering state pauses music and sets the flag; a paused or missing
            // state leaves playback alone.
            override fun onAdImpression() {
                Timber.d("[Interstitial] onAdImpression")
                musicServiceConnection.playbackState.value?.let {
                    if (it.state == PlaybackStateCompat.STATE_PLAYING
                        || it.state == PlaybackStateCompat.STATE_BUFFERING
                    ) {
                        isPauseByAd = true
                        musicServiceConnection.transportControls?.pause()
                    }
                }
                AppEventReporter2.reportDownloadAdEvent("4", "")
                downloadAdHelper.onAdImpression()
            }

            // Resumes only music this listener paused, clears the flag, preloads the next ad, then
            // checks whether to offer ad removal.
            override fun onAdClosed() {
                Timber.d("[Interstitial] onAdClosed")
                if (isPauseByAd)
                    musicServiceConnection.transportControls?.play()
                isPauseByAd = false

                AppEventReporter2.reportDownloadAdEvent("5", "")
                downloadAdHelper.loadAd()
                checkShouldShowRemoveAdDialog()
            }
        }
        downloadAdHelper.loadAd()
    }

    /**
     * Counts the download before checking allowAd, so the count rises even when no ad is shown.
     * With picture-in-picture enabled, the local close broadcast is sent only when an ad is ready.
     */
    private fun showDownloadInterstitialAd() {
        Timber.d("showInterstitialAd")
        downloadAdHelper.addSongDownloadCount()
        if (!downloadAdHelper.allowAd()) {
            Timber.d("adManager Don't match ad condition, return")
            return
        }
        if (isPiPModeEnabled(requireContext(), pref)
            && downloadAdHelper.isAdReady()
        ) {
            //close pip here
            val intent = Intent("action_close_pip")
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
        }
        downloadAdHelper.showInterstitialAd()
    }

    /**
     * Called after each ad closes; the dialog appears only when canShowRemoveAdDialog allows it.
     */
    private fun checkShouldShowRemoveAdDialog() {
        if (canShowRemoveAdDialog(pref)) {
            showRemoveAdDialog(requireFragmentManager(), pref)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentWatchLaterBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Clears pending tooltip callbacks and detaches the adapter before nulling the binding, since
     * both steps still need the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
        binding.list.adapter = null
        _binding = null
    }

    /**
     * Without a network this returns early, so the tooltip is not dismissed at the end.
     */
    override fun onDownloadClick(data: WatchLater) {
        if (!requireContext().hasNetworkToDownload()) {
            toast(R.string.toast_alert_no_network)
            return
        }
        // The first lambda starts the download; the second only navigates to the initializing
        // dialog, so the download is not started in that case.
        requireContext().checkLibraryIsInitialized(
            callback = {
                if (defaultFormatViewModel.isDefaultFormatEnabled) {
                    //Handle default format
                    if (isGlobalConverting) {
                        Toast.makeText(
                            requireActivity(),
                            R.string.still_parsing_previous_video,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // The item's URL, title and thumbnail become the convert request, tagged
                        // with the "mymusic" source.
                        val convertItem =
                            ConvertItem(data.videoUrl, data.title, data.thumbnail)
                        defaultFormatViewModel.processDefaultFormat(
                            convertItem,
                            downloadSource = "mymusic"
                        )
                        // Only the default-format path attempts an interstitial ad.
                        showDownloadInterstitialAd()
                    }
                } else {
                    // The video-info result arrives later through webviewViewModel.uiState, which
                    // opens the format bottom sheet.
                    if (webviewViewModel.prevIsConverting) {
                        Toast.makeText(
                            requireActivity(),
                            R.string.is_analyzing,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        webviewViewModel.getVideoInfo(
                            data.videoUrl,
                            requireActivity().createCacheInfo(data.videoUrl)
                        )
                    }
                }
            },
            onInitializing = {
                findNavController().safeNavigate(NavGraphDirections.actionGlobalInitializingDialog())
            }
        )
        // Dismisses the tooltip after every download click that passed the network check.
        onTooltipClick()
    }

    /**
     * With picture-in-picture enabled, navigation to the PiP activity waits 150 ms in
     * lifecycleScope; otherwise the webview opens with the "mymusic" source.
     */
    override fun onItemClick(data: WatchLater) {
        if (isPiPModeEnabled(requireContext(), pref)) {
            lifecycleScope.launch {
                delay(150)
                findNavController().safeNavigate(
                    NavGraphDirections.actionPipActivity(
                        data.videoUrl,
                        "custom_youtube_page"
                    )
                )
            }
        } else {
            navController.safeNavigate(
                WatchLaterFragmentDirections.actionWatchlaterToWebview(
                    data.videoUrl,
                    "mymusic",
                    false
                )
            )
        }

    }

    /**
     * Stops any pending video-info job once the fragment is no longer started.
     */
    override fun onStop() {
        super.onStop()
        webviewViewModel.killPreviousJob()
    }

    /**
     * Shared by the adapter tooltip tap, onDownloadClick and the 10-second timer; it stores the
     * flag as false and hides the tooltip.
     */
    override fun onTooltipClick() {
        showToolTipViewModel.setShowWatchLaterToolTip(false)
        adapter.dismissTooltip()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.window?.statusBarColor = requireActivity().resources.getColor(R.color.bg_status_bar)
        // The fallback returns false, so navigate-up outside the graph is not handled here.
        val appBarConfiguration = AppBarConfiguration(
            navGraph = navController.graph,
            fallbackOnNavigateUpListener = { false }
        )

        binding.toolbar.setupWithNavController(navController, appBarConfiguration)
        binding.list.apply {
            layoutManager = LinearLayoutManager(requireActivity()).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            adapter = this@WatchLaterFragment.adapter
            setHasFixedSize(true)
        }
        // The ad listener is installed before observers start delivering events.
        initInterstitialAD()
        subscribeToObservers()
    }

    /**
     * The list refreshes through the allWatchLater2 observer, not here.
     */
    override fun onWatchLaterClick(data: WatchLater) {
        lifecycleScope.launch {
            watchLaterViewModel.removeWatchLater(data)
        }
    }

    private fun subscribeToObservers() {
        // Each event is read through contentIfNotHandled; a null result means nothing is shown.
        defaultFormatViewModel.uiState.observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.let {
                when(it) {
                    is ConvertItemUiState.Converting,
                    ConvertItemUiState.Downloading -> {
                        Toast.makeText(
                            requireActivity(),
                            R.string.toast_video_is_downloading,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    is ConvertItemUiState.AllFormatDownloaded -> {
                        Timber.d("AllFormatDownloaded")
                        toast(R.string.all_format_downloaded)
                    }
                    is ConvertItemUiState.GetVideoInfoError -> {
                        Timber.d("GetVideoInfoError")
                        toast(R.string.toast_no_video_to_download)
                    }
                    else -> {}
                }
            }
        }

        // Every new work name adds another WorkManager observer tied to the view lifecycle.
        // Because the inner let returns Unit for any non-null WorkInfo, firstNotNullOf stops at
        // the first non-null entry, so only that one can trigger the failure toast.
        defaultFormatViewModel.currentWorkName.observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.let { workLabel ->
                WorkManager.getInstance(requireContext())
                    .getWorkInfosForUniqueWorkLiveData(workLabel)
                    .observe(viewLifecycleOwner) { infoList ->
                        if (infoList.isNotEmpty()) {
                            infoList.firstNotNullOf { workInfo ->
                                workInfo?.let {
                                    when (it.state) {
                                        WorkInfo.State.FAILED,
                                        WorkInfo.State.CANCELLED -> {
                                            toast(R.string.toast_no_video_to_download)
                                        }
                                        else -> {}
                                    }
                                }
                            }
                        }
                    }
            }
        }

        webviewViewModel.isAnyFileConverting.observe(viewLifecycleOwner) { count ->
            Timber.d("Converting count:$count")
            // For example, a count of 2 sets true and 0 sets false.
            isGlobalConverting = count > 0
        }

        // The pair's second value is the list and its first gates the tooltip timer. Three items
        // give a title like "Watch later (3)"; an empty list shows the bare title. Each emission
        // with the flag set and items present posts another 10000 ms dismissal.
        watchLaterViewModel.allWatchLater2.observe(viewLifecycleOwner) {
            adapter.setData(it.second,false)
            handleEmptyView(it.second.isEmpty())
            if (it.second.isEmpty()) {
                binding.toolbar.title = getString(R.string.watch_later_title)
            } else {
                binding.toolbar.title = getString(R.string.watch_later_title) + " (${it.second.size})"
            }
            if (it.first && it.second.isNotEmpty()) {
                handler.postDelayed({
                    showToolTipViewModel.setShowWatchLaterToolTip(false)
                    adapter.dismissTooltip()
                }, 10000)
            }
        }
        // Only a successful info result navigates; it passes the same request key the result
        // listener below uses, then hides the message.
        webviewViewModel.uiState.observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.let {
                when(it) {
                    is BrowsingUiState.Converting -> {
                        binding.textMessage.apply {
                            text = getString(R.string.converting)
                            isVisible = true
                        }
                    }
                    is BrowsingUiState.GetVideoInfoOk -> {
                        navController.safeNavigate(
                            NavGraphDirections.actionGlobalOpenBottomsheetVideoformat(
                                it.videoInfo,
                                argNav2DownloadPage = false,
                                argDownloadSource = "mymusic",
                                argFragmentRequestKey = "REQUEST_KEY_WATCH_LATER"
                            )
                        )
                        binding.textMessage.isVisible = false
                    }
                    else -> {
                        binding.textMessage.isVisible = false
                    }
                }
            }
        }

        // Collects only while started; collectLatest drops an unfinished mapping when a newer list
        // arrives, and the adapter receives just the URLs.
        lifecycleScope.launchWhenStarted {
            webviewViewModel.allDownloadingVideo.collectLatest {
                adapter.setDownloadingData(it.map { video -> video.url })
            }
        }

        // Listens on the key given to the format bottom sheet; a result bundle with a non-null
        // "url" shows the downloading toast.
        setFragmentResultListener("REQUEST_KEY_WATCH_LATER") { _, bundle ->
            val url = bundle.getString("url")
            if (url != null) {
                Toast.makeText(
                    requireActivity(),
                    R.string.toast_video_is_downloading,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
