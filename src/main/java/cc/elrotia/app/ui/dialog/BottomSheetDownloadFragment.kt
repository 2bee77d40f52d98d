/*
 * Shows a bottom sheet listing the download formats of one video passed in through navigation
 * arguments, and starts a download when a format is picked. onViewCreated first installs the
 * interstitial ad listener. It then observes the view model's isOkToDownload result and builds one
 * clickable row per format into either the video or the audio Flow. A click on a row not yet on
 * disk asks the view model to start the work through WorkManager, then tries to show the
 * interstitial ad. The fields showAd and showDefaultFormatDialog are shared by the click path, the
 * result observer and the ad callbacks, and decide whether the sheet closes itself or waits for
 * the ad to close.
 */
package cc.elrotia.app.ui.dialog

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.work.WorkManager

import cc.elrotia.R
import cc.elrotia.app.advertisement.DownloadInterstitialAdHelper
import cc.elrotia.app.advertisement.OnAdStatusListener
import cc.elrotia.app.advertisement.showRemoveAdDialog
import cc.elrotia.app.databinding.FragmentBottomSheetDownloadBinding
import cc.elrotia.app.databinding.ItemBottomsheetVideoformatsBinding
import cc.elrotia.app.exoplayer.MusicServiceConnection
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.util.abr2ReadableString
import cc.elrotia.app.util.checkMediaFile
import cc.elrotia.app.util.getHumanReadableFileSizeMb
import cc.elrotia.app.util.glideForThumbnail
import cc.elrotia.app.util.isPiPModeEnabled
import cc.elrotia.app.util.isSameDay
import cc.elrotia.app.util.showDialogFragmentAllowStateLoss
import cc.elrotia.app.util.toast

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlin.LazyThreadSafetyMode

import timber.log.Timber

@AndroidEntryPoint
class BottomSheetDownloadFragment : Hilt_BottomSheetDownloadFragment() {

    /**
     * _binding is set only between onCreateView and onDestroyView; binding throws a
     * NullPointerException when read outside that span.
     */
    private var _binding: FragmentBottomSheetDownloadBinding? = null
    private val binding get() = _binding!!

    private val args: BottomSheetDownloadFragmentArgs by navArgs()

    private val viewModel: BottomSheetDownloadViewModel by viewModels()

    /**
     * With LazyThreadSafetyMode.NONE the value is created without locking, so it must only be read
     * from one thread.
     */
    private val navController by lazy(LazyThreadSafetyMode.NONE) { findNavController() }

    /**
     * Chooses between getVideoWithExpired and getVideo when a format row is clicked.
     */
    private var videoInfoExpired = false

    @Inject
    lateinit var downloadAdHelper: DownloadInterstitialAdHelper

    @Inject
    lateinit var musicServiceConnection: MusicServiceConnection

    @Inject
    lateinit var pref: SharedPreferencesRepository

    @Inject
    lateinit var sharedPref: SharedPreferences

    /**
     * Set true when the helper reports an ad ready during a click, and not cleared afterwards in
     * this fragment; the download result observer reads it to decide whether to keep the sheet
     * open.
     */
    private var showAd: Boolean = false

    /**
     * Set once the default-format dialog is opened, after which canShowRemoveAdDialogOnBottomSheet
     * returns false for the rest of this fragment.
     */
    private var showDefaultFormatDialog: Boolean = false

    @Suppress("LongMethod")
    private fun canShowRemoveAdDialogOnBottomSheet(): Boolean {
        // The default format dialog takes precedence
        if (showDefaultFormatDialog) {
            Timber.d("The default format dialog is displayed first.")
            return false
        }

        // Disable placement
        if (!pref.removeAdEnabled ||
            !pref.pref.getBoolean("REMOVE_AD_DIALOG_SHOWN", true)
        ) {
            Timber.d("RemoveAd placement is disable.")
            return false
        }

        // Already premium user
        if (downloadAdHelper.isPremium(pref)) {
            Timber.d("User is premium status.")
            return false
        }

        // Only show once a day
        val lastShownTimestamp = pref.pref.getLong("REMOVE_AD_DIALOG_DISPLAY_TIME", 0L)
        // A stored 0L means no time was recorded, so the same-day test is skipped. Otherwise a
        // time from earlier today returns false, and one from a previous day returns true.
        if (lastShownTimestamp != 0L && isSameDay(System.currentTimeMillis(), lastShownTimestamp)) {
            Timber.d("Only show once a day")
            return false
        }
        return true
    }

    /**
     * Replaces any listener already set on the helper, then starts preloading so an ad can be
     * ready by the time a format is clicked. Each callback reports its own event code to
     * AppEventReporter2.
     */
    private fun initInterstitialAD() {
        downloadAdHelper.mListener = object : OnAdStatusListener {
            /**
             * Whether the music was paused by the interstitial ad,
             * so playback is resumed once the ad is closed.
             */
            private var isPauseByAd: Boolean = false

            override fun onAdClicked() {
                Timber.d("[Interstitial] onAdClicked")
                AppEventReporter2.reportDownloadAdEvent("3", "")
            }

            override fun onAdClosed() {
                Timber.d("[Interstitial] onAdClosed")
                // Resumes only if onAdImpression paused playback, and clears the flag so a
                // repeated close does not call play again.
                if (isPauseByAd) {
                    isPauseByAd = false
                    musicServiceConnection.transportControls?.play()
                }
                AppEventReporter2.reportDownloadAdEvent("5", "")
                // Loads the next ad as soon as this one closes, ready for a later download.
                downloadAdHelper.loadAd()
                // This is the case where the sheet was kept open: the remove-ad dialog is shown
                // first and only then is the sheet popped.
                if (canShowRemoveAdDialogOnBottomSheet()) {
                    showRemoveAdDialog(requireFragmentManager(), pref)
                    navController.navigateUp()
                }
            }

            override fun onAdLoadFail(errorMsg: String) {
                Timber.d("[Interstitial] onAdLoadFail: $errorMsg")
                AppEventReporter2.reportDownloadAdEvent("2", errorMsg)
            }

            override fun onAdLoaded() {
                Timber.d("[Interstitial] onAdLoaded")
                AppEventReporter2.reportDownloadAdEvent("1", "")
            }

            override fun onAdShowFail(errorMsg: String) {
                Timber.d("[Interstitial] onAdShowFail: $errorMsg")
                AppEventReporter2.reportDownloadAdEvent("6", errorMsg)
            }

            override fun onAdImpression() {
                Timber.d("[Interstitial] onAdImpression")
                // Pauses only while buffering or playing; a null state or any other state leaves
                // playback alone and isPauseByAd false.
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
                // Hides the sheet behind the ad when the remove-ad dialog will follow; the sheet
                // stays on the back stack until onAdClosed navigates up.
                if (canShowRemoveAdDialogOnBottomSheet()) {
                    binding.root.visibility = View.GONE
                }
            }
        }
        downloadAdHelper.preloadAd(requireActivity())
    }

    private fun openDefaultFormatDialog() {
        val dialog = DefaultFormatDialogFragment()
        showDialogFragmentAllowStateLoss(fragmentManager, dialog, "DefaultFormatDialogFragment")
    }

    private fun showDownloadInterstitialAd() {
        Timber.d("showInterstitialAd")

        // The count rises on every download attempt, before the ad conditions are checked, so it
        // grows even when no ad is shown.
        downloadAdHelper.addSongDownloadCount()

        if (!downloadAdHelper.allowAd()) {
            Timber.d("adManager Don't match ad condition, return")
            return
        }
        // showAd records readiness before the ad is shown; the isOkToDownload observer reads it to
        // decide whether to keep the sheet open.
        if (downloadAdHelper.isAdReady()) {
            showAd = true
        }

        // Picture-in-picture is closed through a local broadcast only when an ad is ready to show.
        if (isPiPModeEnabled(requireContext(), pref) && showAd) {
            // Close picture-in-picture before the ad is shown
            val pipInterruptIntent = Intent("action_close_pip")
            LocalBroadcastManager.getInstance(requireContext())
                .sendBroadcast(pipInterruptIntent)
        }

        downloadAdHelper.showInterstitialAd()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBottomSheetDownloadBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The ad listener is installed before any format row exists, so every click finds it
        // already set.
        initInterstitialAD()

        val videoInfo = args.argVideoInfo

        Timber.d("downloadSource:${args.argDownloadSource}")

        viewModel.isOkToDownload.observe(this) {
            // Only a true result acts; false does nothing here.
            it.contentIfNotHandled?.let { isOk ->
                if (isOk) {
                    // When no default format is stored yet, false is saved as the default-format
                    // setting. The sheet is then hidden and the default-format dialog opened, and
                    // showDefaultFormatDialog blocks the remove-ad path from here on.
                    if (!sharedPref.contains("DEFAULT_DOWNLOAD_FORMAT"))
                    {
                        pref.setDefaultDownloadFormat(false)
                        binding.root.visibility = View.GONE
                        showDefaultFormatDialog = true
                        openDefaultFormatDialog()
                    }

                    // Asks the previous screen to scroll to the top, and hands the video's origin
                    // URL back under the request key the caller supplied.
                    navController.previousBackStackEntry?.savedStateHandle?.set("key_scroll_to_top", true)
                    setFragmentResult(args.argFragmentRequestKey, bundleOf(
                        "url" to videoInfo.originUrl
                    ))

                    Timber.d("showAd:${showAd}")

                    // Stay open when the remove-ad dialog may follow the ad
                    if (!showAd || !canShowRemoveAdDialogOnBottomSheet()) {
                        navController.navigateUp()
                    }

                    // This runs after any navigateUp, so the download page is pushed from whatever
                    // destination is then current.
                    if (args.argNav2DownloadPage) {
                        val request = NavDeepLinkRequest.Builder
                            .fromUri("app://elrotia.cc/download".toUri())
                            .build()
                        navController.navigate(request)
                    }
                }
            }
        }


        glideForThumbnail(binding.imageCover, videoInfo.thumbnail, videoInfo.originUrl)

        binding.textTitle.text = videoInfo.title

        // A null format list leaves the sheet showing only the cover and title.
        videoInfo.videoFormats?.let { videoFormats ->
            var videoCount = 0
            var audioCount = 0
            videoFormats.forEach { vf ->

                val formatBinding = ItemBottomsheetVideoformatsBinding
                    .inflate(requireActivity().layoutInflater, binding.root, false)

                // A format already on disk is drawn dimmed with a check mark, and clicking it only
                // shows a toast.
                val existed = checkMediaFile(requireActivity(), videoInfo, vf).exists()

                // Height 0 marks an audio-only format, labelled from its bitrate plus extension.
                // Otherwise the label comes from height and extension: height 720 with ext mp4
                // gives "720P - MP4".
                formatBinding.textFormatTitle.text =
                    if (vf.height == 0) abr2ReadableString(vf.abr) + " - " + vf.ext.uppercase()
                    else "${vf.height}P - ${vf.ext.uppercase()}"

                if (existed) {
                    formatBinding.textFormatTitle.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.text_mineshaft_30_white
                        )
                    )
                }

                // The size is shown only when positive; zero or a negative size leaves the size
                // text as the layout defines it.
                if (vf.fileSize > 0L) {
                    formatBinding.textFormatSize.apply {
                        visibility = View.VISIBLE
                        text = "${vf.fileSize.getHumanReadableFileSizeMb()} MB"

                        if (existed) {
                            setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.text_mineshaft_30_white
                                )
                            )
                        }
                    }
                }

                formatBinding.imageChecker.visibility = if (existed) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                formatBinding.root.apply {
                    if (existed) setBackgroundResource(R.drawable.selector_item_format_bg_file_existed)

                    // A Flow only arranges direct children of the ConstraintLayout that have ids.
                    // So each row gets MATCH_CONSTRAINT width and a generated id, and is added to
                    // layoutConstraint before the Flow references it.
                    layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    )
                    id = View.generateViewId()

                    setOnClickListener {
                        AppEventReporter2.sendEvent(
                            "video_click_type",
                            mapOf("selected_type" to formatBinding.textFormatTitle.text.toString()))
                        if (existed) {
                            this@BottomSheetDownloadFragment.toast(R.string.resource_downloaded)
                        } else {
                            // Both view model calls receive WorkManager, the video, the chosen
                            // format, the from-intent flag and the download source.
                            if (videoInfoExpired) {
                                viewModel.getVideoWithExpired(
                                    WorkManager.getInstance(requireContext()),
                                    videoInfo,
                                    vf,
                                    args.argIsFromIntent,
                                    args.argDownloadSource)
                            } else {
                                viewModel.getVideo(WorkManager.getInstance(requireActivity()),
                                    videoInfo,
                                    vf,
                                    args.argIsFromIntent,
                                    args.argDownloadSource)
                            }
                            AppEventReporter2.sendEvent("download_start", mapOf("from" to args.argDownloadSource))

                            Toast.makeText(
                                    requireActivity(),
                                    R.string.toast_video_is_downloading,
                                    Toast.LENGTH_SHORT
                                ).show()

                            // The ad step runs after the download request and the toast, so the
                            // row click itself sets showAd.
                            showDownloadInterstitialAd()
                        }
                    }
                    binding.layoutConstraint.addView(this)
                }

                // Rows go to the audio Flow when height is 0 and to the video Flow otherwise, and
                // each group is counted.
                if (vf.height == 0) {
                    binding.flowFormatsAudio.addView(formatBinding.root)
                    audioCount++
                } else {
                    binding.flowFormatsVideo.addView(formatBinding.root)
                    videoCount++
                }
            }

            // A group with fewer than three rows switches to WRAP_CHAIN. For example, two video
            // formats wrap as a chain, while four keep the layout's own wrap mode.
            if (videoCount < 3) binding.flowFormatsVideo.setWrapMode(Flow.WRAP_CHAIN)
            // The audio heading and its Flow are shown only when at least one audio format exists.
            if (audioCount > 0) {
                binding.textTypeAudio.visibility = View.VISIBLE
                binding.flowFormatsAudio.visibility = View.VISIBLE
            }
            if (audioCount < 3) binding.flowFormatsAudio.setWrapMode(Flow.WRAP_CHAIN)
        }

    }
}
