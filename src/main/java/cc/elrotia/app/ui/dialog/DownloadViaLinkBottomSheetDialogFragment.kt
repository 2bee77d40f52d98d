/*
 * Runs a bottom sheet where the user pastes a video link and starts a download. A text watcher
 * prefetches video info when the text changes after a pause. The Download button checks the
 * network and the link, then takes one of two paths. If the default format is enabled, it hands a
 * ConvertItem to the activity-scoped DefaultFormatViewModel and may show an interstitial ad.
 * Otherwise it parses the link through WebViewViewModel, whose success event moves to the format
 * sheet. The two jobs and the showAd and isGlobalConverting flags carry state between the watcher,
 * the click handler, the ad listener and onStop.
 */
package cc.elrotia.app.ui.dialog

import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController

import cc.elrotia.BuildConfig
import cc.elrotia.R
import cc.elrotia.app.ConvertItem
import cc.elrotia.app.DefaultFormatViewModel
import cc.elrotia.app.NavGraphDirections
import cc.elrotia.app.advertisement.DownloadInterstitialAdHelper
import cc.elrotia.app.advertisement.OnAdStatusListener
import cc.elrotia.app.advertisement.canShowRemoveAdDialog
import cc.elrotia.app.advertisement.showRemoveAdDialog
import cc.elrotia.app.databinding.DialogBottomSheetDownloadViaLlinkBinding
import cc.elrotia.app.exoplayer.MusicServiceConnection
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.ui.webview.BrowsingUiState
import cc.elrotia.app.ui.webview.WebViewViewModel
import cc.elrotia.app.util.createCacheInfo
import cc.elrotia.app.util.hasNetworkToDownload
import cc.elrotia.app.util.hideSoftKeyboard
import cc.elrotia.app.util.isDownloadableWebsite
import cc.elrotia.app.util.isPiPModeEnabled
import cc.elrotia.app.util.safeNavigate
import cc.elrotia.app.util.toast

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.Job

import timber.log.Timber

@AndroidEntryPoint
class DownloadViaLinkBottomSheetDialogFragment : Hilt_DownloadViaLinkBottomSheetDialogFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; binding throws outside that window,
     * including from ad callbacks that arrive after the view is gone.
     */
    private var _binding: DialogBottomSheetDownloadViaLlinkBinding? = null
    private val binding get() = _binding!!
    private val viewModel by viewModels<WebViewViewModel>()
    /**
     * Activity-scoped, so default-format state and conversion work outlive this sheet.
     */
    private val defaultFormatViewModel by activityViewModels<DefaultFormatViewModel>()
    /**
     * Same owner and class as viewModel with the default key, so both delegates resolve to one
     * instance; this one is only used for the converting count.
     */
    private val webViewViewModel by viewModels<WebViewViewModel>()
    /**
     * prefetchVideoJob comes from the text watcher and parseVideoJob from the Download click;
     * onStop cancels both.
     */
    private var prefetchVideoJob: Job? = null
    private var parseVideoJob: Job? = null

    @Inject
    lateinit var musicServiceConnection: MusicServiceConnection

    @Inject
    lateinit var pref: SharedPreferencesRepository

    @Inject
    lateinit var downloadAdHelper: DownloadInterstitialAdHelper

    /**
     * Set only in showDownloadInterstitialAd when an ad is ready; the click handler reads it to
     * decide whether this sheet pops itself.
     */
    private var showAd = false

    /**
     * to check if there are converting file(s) in background
     */
    private var isGlobalConverting = false

    /**
     * Init "download interstitial" ad
     */
    private fun initInterstitialAD() {
        // The listener and preload are set up only here, and showDownloadInterstitialAd is only
        // reached on the default-format path.
        if (!defaultFormatViewModel.isDefaultFormatEnabled) {
            Timber.d("default format is disable.")
            return
        }
        downloadAdHelper.mListener = object : OnAdStatusListener {
            // Records whether this ad paused playback, so onAdClosed resumes only playback it
            // paused itself.
            private var isPauseByAd = false

            override fun onAdClicked() {
                Timber.d("[Interstitial] onAdClicked")
                // Each callback reports its own event code to AppEventReporter2; the failure
                // callbacks also pass the error message.
                AppEventReporter2.reportDownloadAdEvent("3", "")
            }

            override fun onAdClosed() {
                Timber.d("[Interstitial] onAdClosed")
                if (isPauseByAd) {
                    isPauseByAd = false
                    musicServiceConnection.transportControls?.play()
                }
                AppEventReporter2.reportDownloadAdEvent("5", "")
                // Queues the next ad once this one is closed.
                downloadAdHelper.loadAd()

                // Together with the impression handler hiding the root and the click handler
                // skipping its pop, this defers closing the sheet until the remove-ad dialog is
                // shown.
                if (canShowRemoveAdDialog(pref)) {
                    val fragmentManager = requireFragmentManager()
                    showRemoveAdDialog(fragmentManager, pref)
                    findNavController().popBackStack()
                }

            }

            override fun onAdImpression() {
                Timber.d("[Interstitial] onAdImpression")
                // Pauses only on buffering or playing; when already paused or stopped the flag
                // stays false, so closing the ad will not start playback.
                musicServiceConnection.playbackState.value?.let {
                    if (it.state == PlaybackStateCompat.STATE_BUFFERING ||
                        it.state == PlaybackStateCompat.STATE_PLAYING
                    ) {
                        isPauseByAd = true
                        musicServiceConnection.transportControls?.pause()
                    }
                }
                AppEventReporter2.reportDownloadAdEvent("4", "")
                downloadAdHelper.onAdImpression()
                if (canShowRemoveAdDialog(pref)) {
                    // The view is hidden rather than dismissed, so the fragment stays attached for
                    // onAdClosed to show the dialog and pop.
                    binding.root.visibility = View.GONE
                }
            }

            override fun onAdLoaded() {
                Timber.d("[Interstitial] onAdLoaded")
                AppEventReporter2.reportDownloadAdEvent("1", "")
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
        // Preloading after the listener is assigned lets load success or failure reach it.
        downloadAdHelper.preloadAd(requireActivity())
    }

    private fun showDownloadInterstitialAd() {
        Timber.d("showInterstitialAd")
        // The count goes up before the allowAd check, so every download counts even when no ad
        // follows.
        downloadAdHelper.addSongDownloadCount()
        if (!downloadAdHelper.allowAd()) {
            Timber.d("adManager Don't match ad condition, return")
            return
        }
        // showInterstitialAd is still called when the ad is not ready; showAd only gates the PiP
        // close and the click handler's pop decision.
        if (downloadAdHelper.isAdReady()) {
            showAd = true
        }
        // close the PiP window before showing a ready ad
        if (isPiPModeEnabled(requireContext(), pref) && showAd) {
            val intent = Intent("action_close_pip")
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
        }
        downloadAdHelper.showInterstitialAd()
    }

    /**
     * While parsing, the spinner shows and the URL field goes INVISIBLE, keeping its layout space.
     */
    private fun uiStatus(isParsing: Boolean) {
        binding.progress.visibility = if (isParsing) View.VISIBLE else View.GONE
        binding.editUrl.visibility = if (isParsing) View.INVISIBLE else View.VISIBLE
    }

    private fun updateDownloadBtnStatus(isEnable: Boolean) {
        if (isEnable) {
            binding.textDownload.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.picton_blue)
            )
        } else {
            binding.textDownload.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.text_mineshaft_30_bombay)
            )
        }
        binding.textDownload.isEnabled = isEnable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the sheet's theme before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.DownloadViaDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogBottomSheetDownloadViaLlinkBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStop() {
        super.onStop()
        prefetchVideoJob?.cancel()
        // Nulling the job makes the Download click parse directly instead of waiting on a
        // cancelled prefetch.
        prefetchVideoJob = null
        parseVideoJob?.cancel()
        parseVideoJob = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initInterstitialAD()
        // A tap outside does not close the sheet; only Cancel, navigation or the ad flow do.
        dialog?.setCanceledOnTouchOutside(false)
        // Observed with the fragment itself as owner, and only a non-null contentIfNotHandled is
        // acted on.
        viewModel.uiState.observe(this, Observer {
            it.contentIfNotHandled?.let {
                if (it is BrowsingUiState.GetVideoInfoOk) {
                    findNavController().run {
                        // Pops this sheet first so the format sheet replaces it instead of
                        // stacking over it.
                        popBackStack()
                        safeNavigate(
                            NavGraphDirections.actionGlobalOpenBottomsheetVideoformat(
                                it.videoInfo,
                                true
                            )
                        )
                    }
                } else if (it is BrowsingUiState.GetVideoInfoError) {
                    binding.layoutError.visibility = View.VISIBLE
                    binding.textError.text = getText(R.string.toast_no_video_to_download)
                    // Brings the URL field back so the user can correct the link.
                    uiStatus(false)
                }
            }
        })

        binding.textCancel.setOnClickListener {
            hideSoftKeyboard(requireContext(), it)
            dismissAllowingStateLoss()
        }

        binding.textDownload.setOnClickListener { view ->
            hideSoftKeyboard(requireContext(), view)

            binding.layoutError.visibility = View.GONE
            // The button is disabled at once; only a later text change turns it back on.
            updateDownloadBtnStatus(false)

            if (requireActivity().hasNetworkToDownload()) {
                val url = binding.editUrl.text.toString().trim()
                if (url.isDownloadableWebsite()) {
                    if (defaultFormatViewModel.isDefaultFormatEnabled) {
                        // Another file is still converting, so the sheet only shows a toast and
                        // stays open.
                        if (isGlobalConverting) {
                            Toast.makeText(
                                requireActivity(),
                                R.string.still_parsing_previous_video,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            // Built from the trimmed URL, the parsing placeholder string and an
                            // empty third argument.
                            val item = ConvertItem(
                                url,
                                resources.getString(R.string.video_is_parsing), ""
                            )
                            defaultFormatViewModel.processDefaultFormat(item, downloadSource = "url")
                            showDownloadInterstitialAd()
                            // Pops unless an ad was ready and the remove-ad dialog may appear.
                            // With both true, the sheet stays, is hidden on impression and popped
                            // in onAdClosed.
                            if (!showAd || !canShowRemoveAdDialog(pref)) {
                                findNavController().popBackStack()
                            }
                        }
                    } else {
                        uiStatus(true)
                        // If a prefetch exists, the full parse waits for it. A non-null cause,
                        // including cancellation, shows the error instead. A job that has already
                        // finished runs the handler immediately.
                        prefetchVideoJob?.invokeOnCompletion {
                            if (it != null) {
                                binding.layoutError.visibility = View.VISIBLE
                                binding.textError.text =
                                    getText(R.string.toast_alert_enter_correct)
                                uiStatus(false)
                            } else {
                                parseVideoJob = viewModel.getVideoInfo(
                                    url,
                                    requireActivity().createCacheInfo(url)
                                )
                            }
                        } ?: kotlin.run {
                            parseVideoJob = viewModel.getVideoInfo(
                                url,
                                requireActivity().createCacheInfo(url)
                            )
                        }
                        binding.progress.visibility = View.VISIBLE
                    }
                } else {
                    uiStatus(false)
                    binding.layoutError.visibility = View.VISIBLE
                    if (BuildConfig.FLAVOR == "online" && (url.contains("youtube") ||
                                url.contains("youtu.be"))
                    ) {
                        binding.textError.text =
                            getText(R.string.toast_youtube_policy)
                    } else {
                        binding.textError.text =
                            getText(R.string.toast_alert_enter_correct)
                    }
                }
            } else {
                toast(R.string.toast_alert_no_network)
            }
        }

        // Tied to the view lifecycle; any count above zero blocks new default-format downloads in
        // the click handler.
        webViewViewModel.isAnyFileConverting.observe(viewLifecycleOwner) {
            Timber.d("Converting count:$it")
            isGlobalConverting = it > 0
        }

        // startTime begins at view creation and moves to each change's time, so the check measures
        // the gap since the previous edit.
        var startTime = System.currentTimeMillis()
        var endTime = 0L
        binding.editUrl.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                val myText = p0.toString()
                // Any non-empty text, even whitespace, enables the button.
                updateDownloadBtnStatus(myText.isNotEmpty())
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                endTime = System.currentTimeMillis()
                // Fires on the first change after a gap of at least 1000 ms. Pasting five seconds
                // after opening prefetches, while typing with 200 ms between keys does not, apart
                // from a first key after a pause.
                if (endTime - startTime >= 1000) {
                    p0?.let { char ->
                        // text changed after a pause: cancel running jobs and prefetch the new link
                        prefetchVideoJob?.cancel()
                        prefetchVideoJob = null
                        parseVideoJob?.cancel()
                        val url = char.toString().trim()
                        if (char.toString().isDownloadableWebsite()) {
                            // Called with false as its third argument, unlike the click path; the
                            // result is kept so a later click can wait on it.
                            prefetchVideoJob = viewModel.getVideoInfo(
                                url,
                                requireActivity().createCacheInfo(url),
                                false
                            )
                        }
                    }
                }
                startTime = endTime
            }
        })
    }
}
