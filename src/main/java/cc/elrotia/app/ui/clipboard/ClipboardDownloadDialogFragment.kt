/*
 * Shows a confirmation dialog for a URL passed in navigation arguments, from a shared intent or
 * the clipboard, and turns a tap on the download button into either a default-format conversion or
 * a video-info lookup. onCreateDialog inflates the view, starts a silent prefetch of video info at
 * once, wires both buttons, and observes WebViewViewModel.uiState so that a successful lookup
 * replaces this dialog with the format bottom sheet. When the default format is enabled, an
 * interstitial ad is preloaded and may be shown after a conversion starts, and its listener pauses
 * and resumes music around the ad. The binding exists only from onCreateDialog until
 * onDestroyView.
 */
package cc.elrotia.app.ui.clipboard

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat.STATE_BUFFERING
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import cc.elrotia.R
import cc.elrotia.app.ConvertItem
import cc.elrotia.app.DefaultFormatViewModel
import cc.elrotia.app.NavGraphDirections
import cc.elrotia.app.advertisement.DownloadInterstitialAdHelper
import cc.elrotia.app.advertisement.OnAdStatusListener
import cc.elrotia.app.advertisement.canShowRemoveAdDialog
import cc.elrotia.app.advertisement.showRemoveAdDialog
import cc.elrotia.app.databinding.DialogDownloadClipboardBinding
import cc.elrotia.app.exoplayer.MusicServiceConnection
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.ui.webview.BrowsingUiState
import cc.elrotia.app.ui.webview.WebViewViewModel
import cc.elrotia.app.util.buildAlertDialog
import cc.elrotia.app.util.checkLibraryIsInitialized
import cc.elrotia.app.util.createCacheInfo
import cc.elrotia.app.util.hasNetworkToDownload
import cc.elrotia.app.util.isDownloadableWebsite
import cc.elrotia.app.util.isPiPModeEnabled
import cc.elrotia.app.util.safeNavigate
import cc.elrotia.app.util.setDialogButtonStyle
import cc.elrotia.app.util.toast
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Job
import timber.log.Timber

@AndroidEntryPoint
class ClipboardDownloadDialogFragment : Hilt_ClipboardDownloadDialogFragment() {
    private var _binding: DialogDownloadClipboardBinding? = null
    /**
     * Throws if read before onCreateDialog sets _binding or after onDestroyView clears it.
     */
    private val binding: DialogDownloadClipboardBinding get() = _binding!!

    @Inject lateinit var musicServiceConnection: MusicServiceConnection
    @Inject lateinit var pref: SharedPreferencesRepository
    @Inject lateinit var downloadAdHelper: DownloadInterstitialAdHelper

    /**
     * prefetchVideoJob holds the lookup started when the dialog opens; parseVideoJob holds the one
     * started after a tap, which passes no needNotify argument.
     */
    var prefetchVideoJob: Job? = null
    var parseVideoJob: Job? = null

    private val webViewViewModel: WebViewViewModel by viewModels()
    private val defaultFormatViewModel: DefaultFormatViewModel by activityViewModels()
    private val args: ClipboardDownloadDialogFragmentArgs by navArgs()

    /**
     * Mirrors whether isAnyFileConverting reports a count above zero, and blocks starting a new
     * default-format conversion while true.
     */
    private var isGlobalConverting = false
    /**
     * Set only in showDownloadInterstitialAd when an ad is ready and never reset; the click
     * handler reads it to decide whether to pop the dialog itself or leave that to the ad
     * listener.
     */
    private var showAd = false

    /**
     * Does nothing unless the default format is enabled, the only path that calls
     * showDownloadInterstitialAd.
     */
    private fun initInterstitialAD() {
        if (!defaultFormatViewModel.isDefaultFormatEnabled) {
            Timber.d("default format is disable.")
            return
        }
        downloadAdHelper.mListener = object : OnAdStatusListener {
            // Records whether this listener paused playback, so onAdClosed resumes only playback
            // it stopped and leaves playback the user had paused alone.
            private var isPauseByAd = false

            override fun onAdLoadFail(errorMsg: String) {
                Timber.d("[Interstitial] onAdLoadFail: $errorMsg")
                AppEventReporter2.reportDownloadAdEvent("2", errorMsg)
            }

            override fun onAdLoaded() {
                Timber.d("[Interstitial] onAdLoaded")
                AppEventReporter2.reportDownloadAdEvent("1", "")
            }

            override fun onAdClicked() {
                Timber.d("[Interstitial] onAdClicked")
                AppEventReporter2.reportDownloadAdEvent("3", "")
            }

            override fun onAdImpression() {
                Timber.d("[Interstitial] onAdImpression")
                // A null playback state, or any state other than buffering or playing, leaves
                // playback untouched.
                musicServiceConnection.playbackState.value?.let {
                    if (it.state == STATE_BUFFERING || it.state == STATE_PLAYING) {
                        isPauseByAd = true
                        musicServiceConnection.transportControls?.pause()
                    }
                }
                AppEventReporter2.reportDownloadAdEvent("4", "")
                downloadAdHelper.onAdImpression()
                // Hides the dialog content during the ad when the remove-ad dialog will follow,
                // because onAdClosed then dismisses this dialog instead of returning to it.
                if (canShowRemoveAdDialog(pref)) {
                    binding.root.visibility = View.GONE
                }
            }

            override fun onAdShowFail(errorMsg: String) {
                Timber.d("[Interstitial] onAdShowFail: $errorMsg")
                AppEventReporter2.reportDownloadAdEvent("6", errorMsg)
            }

            override fun onAdClosed() {
                Timber.d("[Interstitial] onAdClosed")
                if (isPauseByAd) {
                    isPauseByAd = false
                    musicServiceConnection.transportControls?.play()
                }
                AppEventReporter2.reportDownloadAdEvent("5", "")
                // Starts loading the next ad right after this one closes, so a later download can
                // find one ready.
                downloadAdHelper.loadAd()
                if (canShowRemoveAdDialog(pref)) {
                    // The remove-ad dialog replaces this one; dismissAllowingStateLoss avoids an
                    // exception if the fragment state was already saved when the ad closed.
                    showRemoveAdDialog(this@ClipboardDownloadDialogFragment.requireFragmentManager(), pref)
                    dismissAllowingStateLoss()
                }
            }
        }
        downloadAdHelper.preloadAd(requireActivity())
    }

    private fun reportClipboardFailState() {
        // The reported scene name depends on where the URL came from.
        if (args.argIsFromIntent) {
            AppEventReporter2.homeSceneView("dialog_intent_fail")
        } else {
            AppEventReporter2.homeSceneView("dialog_clipboard_fail")
        }
    }

    private fun showDownloadInterstitialAd() {
        Timber.d("showInterstitialAd")
        // The count rises before the allowAd check, so every download attempt counts even when no
        // ad is shown.
        downloadAdHelper.addSongDownloadCount()
        if (!downloadAdHelper.allowAd()) {
            Timber.d("adManager Don't match ad condition, return")
            return
        }

        // showInterstitialAd below is called whether or not an ad is ready; only showAd depends on
        // readiness.
        if (downloadAdHelper.isAdReady()) {
            showAd = true
        }

        // close pip for ad show
        if (isPiPModeEnabled(requireContext(), pref) && showAd) {
            Intent("action_close_pip").also { intent ->
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
            }
        }
        downloadAdHelper.showInterstitialAd()
    }

    /**
     * Swaps the URL text for the progress indicator while a lookup runs, and back when it ends.
     */
    private fun uiStatus(isParsing: Boolean) {
        binding.progress.visibility = if (isParsing) View.VISIBLE else View.GONE
        binding.textUrl.visibility = if (isParsing) View.GONE else View.VISIBLE
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        AppEventReporter2.homeSceneView(if (args.argIsFromIntent) "dialog_intent" else "dialog_clipboard")

        // Inflated here rather than in onCreateView because the view is handed to the AlertDialog
        // builder.
        _binding = DialogDownloadClipboardBinding.inflate(LayoutInflater.from(context))
        binding.textUrl.setText(args.argUrl)
        // Starts fetching as soon as the dialog opens, with needNotify = false, so the later tap
        // only waits on this job.
        prefetchVideoJob = webViewViewModel.getVideoInfo(args.argUrl, requireActivity().createCacheInfo(args.argUrl), needNotify =  false)
        // The buttons get empty listeners and are overridden after show(), since AlertDialog's own
        // button handling dismisses the dialog, while a tap here must keep it open during parsing.
        val builder = requireActivity()
            .buildAlertDialog()
            .setCustomTitle(null)
            .setView(binding.root)
            .setPositiveButton(R.string.download) { _, _ -> }
            .setNegativeButton(R.string.cancel) { _, _ -> }
        val dialog = builder.show()
        dialog.setCanceledOnTouchOutside(false)
        // getButton only returns the buttons once show() has created the dialog's views, which is
        // why styling and listeners come after it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.let { posBt ->
            posBt.setTextAppearance(posBt.context, R.style.word_bold)
            posBt.setTextColor(posBt.resources.getColorStateList(R.color.selector_dialog_btn_positive))
            posBt.setOnClickListener { view ->
                fun checkNetwork()  {
                    // Three outcomes: no network, a URL that isDownloadableWebsite accepts, or
                    // anything else, which is rejected with a toast.
                    when {
                        !requireActivity().hasNetworkToDownload() -> {
                            reportClipboardFailState()
                            toast(R.string.toast_alert_no_network)
                        }
                        args.argUrl.isDownloadableWebsite() -> {
                            if (defaultFormatViewModel.isDefaultFormatEnabled) {
                                if (isGlobalConverting) {
                                    Toast.makeText(requireActivity(), R.string.still_parsing_previous_video, Toast.LENGTH_SHORT).show()
                                } else {
                                    val state = posBt.resources.getString(R.string.video_is_parsing)
                                    val item = ConvertItem(args.argUrl, state, "")
                                    val argIsFrom = if (args.argIsFromIntent) "intent" else "clipboard"
                                    defaultFormatViewModel.processDefaultFormat(item, args.argIsFromIntent, argIsFrom)
                                    showDownloadInterstitialAd()
                                    // Example: ad ready and remove-ad dialog allowed gives showAd
                                    // true and canShowRemoveAdDialog true, so nothing is popped
                                    // and onAdClosed dismisses the dialog; any other combination
                                    // pops it at once.
                                    if (!showAd || !canShowRemoveAdDialog(pref)) {
                                        findNavController().popBackStack()
                                    }
                                }
                            } else {
                                uiStatus(isParsing = true)

                                // invokeOnCompletion also fires right away if the prefetch already
                                // finished; a normal finish starts the notifying lookup, while a
                                // failure or cancellation shows the error and restores the URL
                                // text.
                                prefetchVideoJob?.let { job ->
                                    job.invokeOnCompletion { exception ->
                                        if (exception == null) {
                                            parseVideoJob = webViewViewModel.getVideoInfo(args.argUrl, requireActivity().createCacheInfo(args.argUrl))
                                        } else if (isAdded) {
                                            reportClipboardFailState()
                                            toast(R.string.toast_no_video_to_download)
                                            uiStatus(isParsing = false)
                                        }
                                    }
                                }
                                // Fallback when no prefetch job exists: go straight to the
                                // notifying lookup.
                                if (prefetchVideoJob == null) parseVideoJob = webViewViewModel.getVideoInfo(args.argUrl, requireActivity().createCacheInfo(args.argUrl))
                            }
                        }
                        else -> {
                            // Every URL not accepted by isDownloadableWebsite ends here, reporting
                            // a failure and showing an error toast.
                            uiStatus(isParsing = false)
                            if (("offlineMp3juicesFull" == "online") && (args.argUrl.contains("youtube") || args.argUrl.contains("youtu.be"))) {
                                reportClipboardFailState()
                                toast(R.string.toast_youtube_policy)
                            } else {
                                reportClipboardFailState()
                                toast(R.string.toast_alert_enter_correct)
                            }
                        }
                    }
                }

                // checkNetwork runs only once the library is ready; while it is still
                // initializing, this dialog closes and the initializing dialog opens instead.
                view.context.checkLibraryIsInitialized(
                    callback = { checkNetwork() },
                    onInitializing = {
                        findNavController().run {
                            navigateUp()
                            safeNavigate(NavGraphDirections.actionGlobalInitializingDialog())
                        }
                    })
            }
        }
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.let { negBt ->
            negBt.setTextAppearance(negBt.context, R.style.word_bold)
            negBt.setTextColor(negBt.resources.getColorStateList(R.color.selector_dialog_btn_negative))
            negBt.setOnClickListener {
                findNavController().navigateUp()
            }
        }
        // Only the two GetVideoInfo outcomes change the dialog; any other state, or null content,
        // is ignored.
        webViewViewModel.uiState.observe(this) {
            when (val uiState = it.contentIfNotHandled) {
                is BrowsingUiState.GetVideoInfoOk -> findNavController().run {
                    // Pops this dialog first so the format bottom sheet replaces it rather than
                    // opening above it.
                    popBackStack()
                    val argIsFrom = if (args.argIsFromIntent) "intent" else "clipboard"
                    safeNavigate(NavGraphDirections.actionGlobalOpenBottomsheetVideoformat(
                        uiState.videoInfo, argNav2DownloadPage = true, argIsFromIntent = args.argIsFromIntent, argDownloadSource = argIsFrom))
                }
                is BrowsingUiState.GetVideoInfoError -> {
                    // The URL text comes back so the user can see what failed and tap again.
                    toast(R.string.toast_no_video_to_download)
                    uiStatus(isParsing = false)
                }
                else -> {}
            }
        }
        setDialogButtonStyle(dialog)
        initInterstitialAD()
        // Example: a count of 2 sets isGlobalConverting true and a later 0 clears it, re-enabling
        // default-format conversions.
        webViewViewModel.isAnyFileConverting.observe(this) { convertingCount ->
            Timber.d("Converting count:$convertingCount")
            isGlobalConverting = (convertingCount > 0)
        }

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nothing may read binding after this, including ad listener callbacks that arrive late.
        _binding = null
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
