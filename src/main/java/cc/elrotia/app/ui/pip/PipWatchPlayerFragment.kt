/*
 * Plays the video from a web page in an embedded YouTube player, while a WebView shows the rest of
 * that page with its own player and header hidden by injected scripts. The navigation argument
 * pipLink becomes webUrl, which seeds both the WebView's first load and the player's first video.
 * Each later page start whose URL yields a video id is sent to the same player. URLs from history
 * updates go to WebViewViewModel, and its LoadingUrl states drive the download button and the
 * video-info prefetch, whose result opens a format bottom sheet. The fragment also manages
 * picture-in-picture with play and pause actions sent back through a broadcast, interstitial ads
 * around default-format downloads, and fullscreen on rotation.
 */
package cc.elrotia.app.ui.pip

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Rational
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.work.WorkInfo
import androidx.work.WorkManager

import cc.elrotia.R
import cc.elrotia.app.ConvertItemUiState
import cc.elrotia.app.DefaultFormatViewModel
import cc.elrotia.app.MainActivity
import cc.elrotia.app.PipNavigationDirections
import cc.elrotia.app.advertisement.DownloadInterstitialAdHelper
import cc.elrotia.app.advertisement.OnAdStatusListener
import cc.elrotia.app.advertisement.canShowRemoveAdDialog
import cc.elrotia.app.advertisement.showRemoveAdDialog
import cc.elrotia.app.databinding.FragmentPipWatchPlayerBinding
import cc.elrotia.app.exoplayer.MusicServiceConnection
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.ui.webview.BrowsingUiState
import cc.elrotia.app.ui.webview.WebViewFragment.FabState
import cc.elrotia.app.ui.webview.WebViewViewModel
import cc.elrotia.app.util.clickWithDebounce
import cc.elrotia.app.util.createCacheInfo
import cc.elrotia.app.util.filterUrl
import cc.elrotia.app.util.isDownloadableWebsite
import cc.elrotia.app.util.isPiPModeEnabled
import cc.elrotia.app.util.safeNavigate
import cc.elrotia.app.util.toast

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.loadOrCueVideo

import java.lang.ref.WeakReference
import java.util.regex.Pattern
import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

class PipWatchPlayerFragment : Hilt_PipWatchPlayerFragment(R.layout.fragment_pip_watch_player) {

    /**
     * Set in onCreateView and cleared in onDestroyView; reading binding outside that window throws
     * because of the !!.
     */
    private var _binding: FragmentPipWatchPlayerBinding? = null
    val binding get() = _binding!!
    /**
     * The once-per-view download poll: hasStartRepeatCheck keeps the first history update from
     * starting a second loop, and onDestroyView cancels the job and resets the flag so a new view
     * starts it again.
     */
    private var checkDownloadingJob: Job? = null
    private var hasStartRepeatCheck: Boolean = false
    /**
     * Set from the isAnyFileConverting observer: true while the reported count is above zero.
     */
    var isGlobalConverting: Boolean = false
    /**
     * Mirrors the last onPictureInPictureModeChanged value; the close receiver,
     * checkUrlDownloadable and the player state listener all read it.
     */
    private var isPiPMode: Boolean = false
    /**
     * Last state reported by the player; minimize uses it to decide whether the PiP window first
     * shows a pause or a play action.
     */
    private var mCurrentState: PlayerConstants.PlayerState? = null
    /**
     * Captured in onViewCreated before any hiding, so showSystemUi can restore it on versions
     * before R.
     */
    private var mOriginalSystemUiVisibility = 0
    /**
     * Receiver for the PiP action broadcasts; registered on entering PiP and unregistered on
     * leaving it.
     */
    private var mReceiver: BroadcastReceiver? = null
    /**
     * Assigned in the player's onReady; it stays null until then, so every call goes through ?.
     * and is skipped before the player is ready.
     */
    var myYouTubePlayer: YouTubePlayer? = null
    private var orientationEventListener: OrientationEventListener? = null
    var parseVideoJob: Job? = null
    var preSelectedVideoOriginUrl: String? = null
    /**
     * Fetch started by checkUrlDownloadable; cancelled when a LoadingUrl state arrives for a
     * different URL.
     */
    var prefetchVideoJob: Job? = null
    private var ytPlayerUiController: YTPlayerUiController? = null
    /**
     * The first video page of this fragment goes through loadVideoAfterDelay; later video pages
     * call loadVideo directly. onCreate sets it back to true.
     */
    private var firstLoadVideo: Boolean = true

    val args: PipWatchPlayerFragmentArgs by navArgs()
    val navController by lazy {
        findNavController()
    }
    val viewModel: WebViewViewModel by viewModels()
    /**
     * Activity-scoped, so the activity side can send enterLauncher and changeUrl events that this
     * fragment observes.
     */
    private val pipViewModel: PipViewModel by activityViewModels()

    @Inject
    lateinit var pref: SharedPreferencesRepository
    @Inject
    lateinit var musicServiceConnection: MusicServiceConnection
    @Inject
    lateinit var webViewAdHelper: DownloadInterstitialAdHelper

    /**
     * Last URL sent for a video-info fetch. It starts empty, so the first downloadable URL always
     * triggers a fetch. It is left unchanged when a page is not downloadable.
     */
    private var prefetchVideoUrl: String = ""
    /**
     * Comes from args.pipLink in onViewCreated; initWebView loads it and the player's onReady
     * takes the first video id from it.
     */
    private var webUrl: String = ""

    val defaultFormatViewModel by viewModels<DefaultFormatViewModel>()


    /**
     * Registered with LocalBroadcastManager for "action_close_pip" in onCreate and removed in
     * onDestroyView. It closes the whole task only while in PiP, and is ignored otherwise.
     */
    private val pipReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onReceive(ctx: Context, intent: Intent) {
                Timber.d("isPiPMode:$isPiPMode")
                //Close PiP window and UI.
                if (isPiPMode) {
                    requireActivity().finishAndRemoveTask()
                }
            }
        }

    /**
     * Decides the download button for a filtered page URL and starts at most one info fetch per
     * distinct URL. Example: called twice with the same downloadable URL, the second call only
     * updates the button, because prefetchVideoUrl already matches. The button is shown only in
     * portrait outside PiP, since the landscape and PiP paths hide it.
     */
    private fun checkUrlDownloadable(prefetched: String) {
        val isCurrentPageDownloadable = prefetched.isDownloadableWebsite()
        if (isCurrentPageDownloadable) {
            val orientation = requireActivity().resources.configuration.orientation
            if (!isPiPMode && orientation == Configuration.ORIENTATION_PORTRAIT) {
                binding.fabDownload.visibility = View.VISIBLE
            }
            if (prefetchVideoUrl != prefetched) {
                prefetchVideoUrl = prefetched
                prefetchVideoJob = viewModel.getVideoInfo(prefetched, requireActivity().createCacheInfo(prefetched), false)
            }
        } else {
            binding.fabDownload.visibility = View.GONE
        }
    }

    /**
     * Builds a PiP action whose PendingIntent broadcasts "stopwatch_control" with the given
     * control_type; mReceiver turns that back into play or pause. The title is used as both the
     * label and the content description. Each action needs its own requestCode: PendingIntents
     * whose intents differ only in extras count as the same, and without an update flag the extras
     * of the first one would be reused.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createRemoteAction(
        @DrawableRes iconResId: Int,
        @StringRes title: Int,
        requestCode: Int,
        controlType: Int
    ): RemoteAction {
        return RemoteAction(
            Icon.createWithResource(requireContext(), iconResId),
            getString(title),
            getString(title),
            PendingIntent.getBroadcast(
                requireContext(), requestCode, Intent("stopwatch_control").putExtra("control_type", controlType),
                PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    private fun getVideoID(url: String): String {
        var videoID = ""
        val regex =
            "(?<=watch\\?v=|/videos/|embed/|youtu.be/|/v/|/e/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%\u200C\u200B2F|youtu.be%2F|%2Fv%2F)[^#&?\\n]*"
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(url)
        if (matcher.find()) {
            videoID = matcher.group()
        }
        return videoID
    }

    /**
     * Brings MainActivity forward with no transition animation; the back handler calls it right
     * after shrinking this screen into PiP.
     */
    fun goToHomePage() {
        startActivity(Intent(requireContext(), MainActivity::class.java))
        requireActivity().overridePendingTransition(0, 0)
    }

    /**
     * On R and later, the insets controller hides the bars and lets a swipe reveal them for a
     * moment. Older versions use immersive fullscreen flags. The isAdded guard keeps
     * requireActivity from throwing when a configuration change reaches a detached fragment.
     */
    private fun hideSystemUi() {
        if (isAdded.not()) return

        if (SDK_INT >= Build.VERSION_CODES.R) {
            requireActivity().window.insetsController?.let {
                it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                it.hide(WindowInsets.Type.systemBars())
            }
        } else {
            @Suppress("DEPRECATION")
            requireActivity().window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE
                    )
        }
    }

    /**
     * Sets up interstitial ads only when the default-format feature is on. The listener reports a
     * distinct event code for each ad callback. It pauses music playback that is playing or
     * buffering when an ad is shown, and resumes it on close only if it did the pausing. Each
     * close also loads the next ad.
     */
    private fun initInterstitialAD() {
        if (!defaultFormatViewModel.isDefaultFormatEnabled) {
            Timber.d("default format is disable.")
            return
        }
        webViewAdHelper.mListener = object : OnAdStatusListener {
            // Per-listener flag, so onAdClosed never starts playback that the user paused before
            // the ad.
            private var isPauseByAd = false

            override fun onAdClicked() {
                Timber.d("[Interstitial] onAdClicked")
                AppEventReporter2.reportDownloadAdEvent("3", "")
            }

            override fun onAdClosed() {
                Timber.d("[Interstitial] onAdClosed")
                AppEventReporter2.reportDownloadAdEvent("5", "")
                if (isPauseByAd) {
                    isPauseByAd = false
                    musicServiceConnection.transportControls?.play()
                }
                // Loads the next ad right after one closes, so a later download has one ready.
                webViewAdHelper.loadAd()

                // The remove-ad offer follows a closed ad only when canShowRemoveAdDialog allows
                // it for the stored preferences.
                if (canShowRemoveAdDialog(pref)) {
                    showRemoveAdDialog(requireFragmentManager(), pref)
                }
            }

            override fun onAdImpression() {
                Timber.d("[Interstitial] onAdImpression")
                AppEventReporter2.reportDownloadAdEvent("4", "")
                musicServiceConnection.playbackState.value?.run {
                    if (state == PlaybackStateCompat.STATE_BUFFERING || state == PlaybackStateCompat.STATE_PLAYING) {
                        isPauseByAd = true
                        musicServiceConnection.transportControls?.pause()
                    }
                }
                // Forwards the impression to the helper after playback is paused.
                webViewAdHelper.onAdImpression()
            }

            override fun onAdLoadFail(errorMsg: String) {
                Timber.d("[Interstitial] onAdLoadFail")
                AppEventReporter2.reportDownloadAdEvent("2", errorMsg)
            }

            override fun onAdLoaded() {
                Timber.d("[Interstitial] onAdLoaded")
                AppEventReporter2.reportDownloadAdEvent("1", "")
            }

            override fun onAdShowFail(errorMsg: String) {
                Timber.d("[Interstitial] onAdShowFail")
                AppEventReporter2.reportDownloadAdEvent("6", errorMsg)
            }
        }
        // Starts loading an ad as soon as the listener is in place.
        webViewAdHelper.preloadAd(requireActivity())
    }

    /**
     * Releases an orientation lock set by the fullscreen button once the device is physically
     * turned to match it. The listener is enabled from onCreate until onDestroyView.
     */
    private fun initOrientationListener() {
        orientationEventListener = object : OrientationEventListener(requireContext()) {
            override fun onOrientationChanged(orientation: Int) {
                // orientation is in degrees. isPortrait is true within 60° of 0° or 180°, and
                // also for ORIENTATION_UNKNOWN (-1), since that is below 60.
                val nearUpright = orientation > 300 || orientation < 60
                val nearUpsideDown = orientation in 120..240
                val isPortrait = nearUpright || nearUpsideDown

                // Example: in portrait the user taps fullscreen, so requestedOrientation becomes
                // LANDSCAPE. When the phone then turns to 90°, isPortrait is false and the lock
                // switches to SENSOR, so later turns rotate the screen again. At 10° the lock is
                // kept, because the device does not yet match it.
                if (requireActivity().requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && isPortrait ||
                    requireActivity().requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && isPortrait.not()
                ) {
                    requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                }
            }
        }
        orientationEventListener?.enable()
    }

    private fun initView() {
        // The debounced click handler receives both the button and this fragment.
        binding.fabDownload.clickWithDebounce(action = FabDownloadClick(binding.fabDownload, this))
    }

    /**
     * JavaScript and DOM storage are on because the page and the scripts injected in
     * onPageFinished need them. The JavaScript bridge is added before the first load.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        binding.webView.settings.run {
            setAppCacheEnabled(false)
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        binding.webView.webViewClient = object : WebViewClient() {
            // Called when the WebView's history changes. It passes each URL to the view model and
            // starts the one-second download poll on the first change of this view.
            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                url?.let { u -> viewModel.setUrl(u) }
                if (hasStartRepeatCheck.not()) {
                    hasStartRepeatCheck = true
                    checkDownloadingJob = startRepeatingCheckJob()
                }
                super.doUpdateVisitedHistory(view, url, isReload)
            }

            // Runs after each page load. It removes the page's own player, applies a light or dark
            // stylesheet, and then starts interval scripts. One marks video links to open in a new
            // tab. The others replace the page's channel links with onclick calls to
            // YouTubeWatchBridge.onChannelClick, keeping the first href in an originHref attribute
            // so repeated passes on the same link still pass the real target.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                Timber.d("onPageFinished url:$url")
                //Remove player. We use YoutubePlayerView.
                binding.webView.loadUrl("javascript:(function() { document.getElementById('player').remove();})()")

                //JS of set dark theme.
                if (pref.isDarkMode()) {
                    // Dark stylesheet. Each run appends a new style element with class "injected"
                    // and then removes all older ones. Example: with three such elements, i=1
                    // removes index 1 and i=2 removes index 0, leaving only the newest.
                    binding.webView.loadUrl(
                        """javascript:new function() {var style = `
    ytm-single-column-watch-next-results-renderer {
       background-color: black;
        background-color: black;
        position: absolute;
        top: 48px;
}

    ytm-header header, .player-size, ytm-mobile-topbar-renderer, #player-container-id, ytm-pivot-bar-renderer, .ytm-autonav-bar .cbox {
        display: none !important;
    }

    ytm-single-column-watch-next-results-renderer {
        top: 0 !important;
    }

    .sticky-player {
        padding-top: 0 !important;
    }

    .mobile-topbar-header {
        box-shadow: none !important;
    }
    .page-container { background-color : black;}`;

var styleElement = document.createElement("style");
styleElement.className = "injected";styleElement.type = "text/css";
styleElement.innerHTML = style;
document.head.appendChild(styleElement);
try {    var elements = document.getElementsByClassName('injected');
   for (i = 1; i < elements.length; i++) {
       elements[elements.length - 1 - i].remove();
   }} catch (e) { }
};"""
                    )
                } else {
                    // Same stylesheet and cleanup as the dark branch, with white backgrounds.
                    binding.webView.loadUrl(
                        """javascript:new function() {var style = `
    ytm-single-column-watch-next-results-renderer {
       background-color: white;
        background-color: white;
        position: absolute;
        top: 48px;
}

    ytm-header header, .player-size, ytm-mobile-topbar-renderer, #player-container-id, ytm-pivot-bar-renderer, .ytm-autonav-bar .cbox {
        display: none !important;
    }

    ytm-single-column-watch-next-results-renderer {
        top: 0 !important;
    }

    .sticky-player {
        padding-top: 0 !important;
    }

    .mobile-topbar-header {
        box-shadow: none !important;
    }
    .page-container { background-color : white;}`;

var styleElement = document.createElement("style");
styleElement.className = "injected";styleElement.type = "text/css";
styleElement.innerHTML = style;
document.head.appendChild(styleElement);
try {    var elements = document.getElementsByClassName('injected');
   for (i = 1; i < elements.length; i++) {
       elements[elements.length - 1 - i].remove();
   }} catch (e) { }
};"""
                    )
                }

                //JS of open video links in a new tab.
                binding.webView.loadUrl(
                    """javascript:new function() {try { clearTimeout(targetChange) } catch (e) { } var targetChange = setInterval(function() {    try {       var elements = document.querySelectorAll('a[href*="/watch?v="]');       for (var i=0; i < elements.length; i++) {              elements[i].setAttribute("target", "_blank");       } } catch (e) { }}, 100);}"""
                )

                //JS of add JS_listener to channel tag.
                binding.webView.loadUrl(
                    """javascript:(function() {  try {   var channelLinkTag = document.querySelector('a.slim-owner-icon-and-title');      if (!channelLinkTag || channelLinkTag == null) {       return false;   }      var channelName = channelLinkTag.getAttribute('aria-label');   var channelLink = channelLinkTag.getAttribute('href');
console.log('channelLink: ' + channelLink);       
if  (!channelLink || channelLink == '' || channelLink == null) {       
	channelLink = channelLinkTag.getAttribute('originHref');  
 }     
channelLinkTag.setAttribute('originHref', channelLink);   
channelLinkTag.removeAttribute('href');  
channelLinkTag.setAttribute('onclick', 'YouTubeWatchBridge.onChannelClick(\"' + channelLink + '\");');   
return true;} catch (e) {  return false;}}) ()"""
                )

                //JS of add JS_Listener to video_list_page channel tag.
                binding.webView.loadUrl(
                    """javascript:new function() {
    try { clearTimeout(videoListChannelLinkTimer); } catch (e) {}
var videoListChannelLinkTimer = setInterval(function() {
        var channelLinks = document.querySelectorAll('ytm-channel-thumbnail-with-link-renderer > a');
for (var i = 0; i < channelLinks.length; i++) {
var eachChannelLink = channelLinks[i];
var href = eachChannelLink.href;
  if (!href || href == '' || href == null) {
href = eachChannelLink.getAttribute('originHref');
}
 eachChannelLink.setAttribute('originHref', href);
            eachChannelLink.removeAttribute('href');
            eachChannelLink.setAttribute('onclick', 'YouTubeWatchBridge.onChannelClick("' + href + '");');
        }
        
    }, 100);
}"""
                )

                //JS of add JS_Listener to comment under the video channel tag.
                binding.webView.loadUrl(
                    """javascript:new function() {
 try { clearTimeout(commentChannelLinkTimer); } catch (e) {}
    var commentChannelLinkTimer = setInterval(function() {
try {
 var commentChannelLinks = document.querySelectorAll("a.comment-icon-container");
for (i = 0; i < commentChannelLinks.length; i++) {
var eachTag = commentChannelLinks[i];
 var eachChannelName = eachTag.getAttribute('aria-label');
var eachChannelLink = eachTag.getAttribute('href');
 if (!eachChannelLink || eachChannelLink == '' || eachChannelLink == null) {
eachChannelLink = eachTag.getAttribute('originHref');
}
eachTag.setAttribute('originHref', eachChannelLink);
 eachTag.removeAttribute('href');
eachTag.setAttribute('onclick', 'YouTubeWatchBridge.onChannelClick("' + eachChannelLink + '");');
            }
} catch (e) {}
    }, 100);

    try {
        window['commentChannelLinkTimerId'] = commentChannelLinkTimer;
    } catch(e) {
        console.e(e);
    }
}"""
                )

                // onPageFinished can arrive before loading is complete, so the progress overlay is
                // hidden only at 100 percent.
                if (binding.webView.progress == 100) {
                    binding.layoutProgress.visibility = View.GONE
                }
            }

            // Sends each video page to the native player as it starts loading; pages without a
            // video id leave the player and the overlay unchanged.
            override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                val videoId = getVideoID(url)
                Timber.d("onPageStarted url:$url, videId:$videoId")
                if (videoId.isNotEmpty()) {
                    binding.layoutProgress.visibility = View.VISIBLE

                    if (firstLoadVideo) {
                        firstLoadVideo = false
                        // Launched in lifecycleScope, so the delayed load is dropped if the
                        // fragment is destroyed first.
                        lifecycleScope.launch { loadVideoAfterDelay(videoId) }
                    } else {
                        // Later videos start at 0 seconds; if the player is not ready yet, the
                        // call is skipped.
                        myYouTubePlayer?.loadVideo(videoId, 0f)
                    }
                }
            }

        }
        Timber.d("loadUrl webUrl:$webUrl")
        // The bridge name must match the one the injected scripts call. A JavaScript interface
        // becomes visible to pages loaded after it is added, which is why it is added before
        // loadUrl.
        binding.webView.addJavascriptInterface(LoadListener(WeakReference(this)), "YouTubeWatchBridge")
        binding.webView.loadUrl(webUrl)
    }

    private fun initYouTubePlayerView() {
        // The player view observes the fragment lifecycle directly. controls(0) hides the iframe's
        // own controls, so the custom UI installed in onReady is the only one.
        lifecycle.addObserver(binding.youtubePlayerView)
        val youtubePlayerListener = object : AbstractYouTubePlayerListener() {

            override fun onReady(youTubePlayer: YouTubePlayer) {
                // Until this point myYouTubePlayer is null, so video changes from onPageStarted
                // are skipped.
                myYouTubePlayer = youTubePlayer
                ytPlayerUiController =
                    YTPlayerUiController(binding.youtubePlayerView, youTubePlayer)
                ytPlayerUiController?.let {
                    binding.youtubePlayerView.setCustomPlayerUi(it.rootView)
                    it.onPlayerControllerListener = BackClickListener(this@PipWatchPlayerFragment)
                    // Only changes the requested orientation. onConfigurationChanged then does the
                    // fullscreen switch, and the orientation listener later hands control back to
                    // the sensor.
                    it.onFullScreenButtonListener = View.OnClickListener {
                        // Toggle between portrait and landscape full screen.
                        requireActivity().requestedOrientation =
                            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            } else {
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            }
                    }
                }
                // The first video comes from the launch URL rather than from onPageStarted. The
                // lifecycle is passed so the library can choose between loading and cueing the
                // video.
                val videoId = getVideoID(webUrl)
                Timber.d("videoId:$videoId")
                youTubePlayer.loadOrCueVideo(lifecycle, videoId, 0f)
            }

            @RequiresApi(Build.VERSION_CODES.O)
            override fun onStateChange(
                youTubePlayer: YouTubePlayer,
                state: PlayerConstants.PlayerState
            ) {
                // Once playback pauses or ends in PiP, the params are refreshed so the window
                // shows a play action instead of pause.
                mCurrentState = state
                Timber.d("mCurrentState:$mCurrentState")

                if (isPiPMode && (state == PlayerConstants.PlayerState.ENDED || state == PlayerConstants.PlayerState.PAUSED)) {
                    updatePictureInPictureParams(false)
                }
            }
        }

        // Remove Youtube PlayerView default UI.
        val options = IFramePlayerOptions.Builder().controls(0).build()
        binding.youtubePlayerView.initialize(youtubePlayerListener, options)
    }

    /**
     * Enters PiP with params that match the last player state. Example: while BUFFERING, isPlaying
     * is false, so the window first shows a play action.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun minimize() {
        requireActivity().enterPictureInPictureMode(updatePictureInPictureParams(PlayerConstants.PlayerState.PLAYING == mCurrentState))
    }

    private fun reloadPage(url: String) {
        // Loads the URL in the same WebView; the history update then triggers the usual URL
        // handling.
        binding.webView.loadUrl(url)
    }

    /**
     * Records the state in the view model, then updates the button text and icon on the main
     * thread. DOWNLOADING clears the icon with resource 0. The catch logs failures, such as
     * reading binding after the view is gone, instead of crashing.
     */
    fun setFabState(status: FabState = FabState.NORMAL) {
        if (isAdded.not()) return

        viewModel.updateFabState(status)
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                binding.fabDownload.run {
                    when (status) {
                        FabState.CONVERTING -> {
                            setText(R.string.converting)
                            setIconResource(R.drawable.ic_fab_info_24_white)
                        }
                        FabState.DOWNLOADING -> {
                            setText(R.string.downloading)
                            setIconResource(0)
                        }
                        FabState.NORMAL -> {
                            setText(R.string.download)
                            setIconResource(R.drawable.ic_fab_download_24_white)
                        }
                    }

                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    private fun showInterstitialAd() {
        Timber.d("showInterstitialAd")
        // The download count goes up on every call, even when allowAd then blocks the ad.
        webViewAdHelper.addSongDownloadCount()

        if (!webViewAdHelper.allowAd()) {
            Timber.d("adManager Don't match ad condition, return")
            return
        }

        webViewAdHelper.showInterstitialAd()
    }

    private fun showSystemUi() {
        if (isAdded.not()) return

        // On R and later, only the bars are shown again. Older versions restore the flags captured
        // in onViewCreated.
        if (SDK_INT >= Build.VERSION_CODES.R) {
            requireActivity().window.insetsController?.show(WindowInsets.Type.systemBars())
        } else {
            @Suppress("DEPRECATION")
            requireActivity().window.decorView.systemUiVisibility = mOriginalSystemUiVisibility
        }

    }

    /**
     * Polls once a second on the IO dispatcher. currentUrl and applyFabStateFromResult run on Main
     * because they touch the UI. The loop ends when the job is cancelled or the fragment is no
     * longer added.
     */
    private fun startRepeatingCheckJob(): Job {
        return lifecycleScope.launch(Dispatchers.IO) {
            while (isActive) {
                if (isAdded) {
                    val currentPageUrl = withContext(Dispatchers.Main) { currentUrl() }
                    val state = viewModel.checkUrlDownloading(currentPageUrl)
                    withContext(Dispatchers.Main) { applyFabStateFromResult(state) }
                    delay(1000)
                } else {
                    break
                }
            }
        }
    }

    /**
     * Subscribes to view-model and work events for the lifetime of the view. Browsing states drive
     * the prefetch and the button. Default-format states trigger ads and toasts. Work results
     * reset the button. PiP events either minimize this screen or load a new URL.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun subscribeToObserver() {
        viewModel.uiState.observe(viewLifecycleOwner) { uiState ->
            uiState.contentIfNotHandled?.let { status ->
                when (status) {
                    is BrowsingUiState.LoadingUrl -> {
                        // A different filtered URL cancels the pending prefetch and parse jobs and
                        // resets the button before checkUrlDownloadable decides for the new page.
                        // The same URL keeps the running fetch.
                        val url = filterUrl(status.url)
                        Timber.d("prefetchVideoUrl:$prefetchVideoUrl, url:$url")
                        if (prefetchVideoUrl != url) {
                            viewModel.killPreviousJob()
                            prefetchVideoJob?.cancel()
                            prefetchVideoJob = null
                            parseVideoJob?.cancel()
                            setFabState()
                        }
                        checkUrlDownloadable(url)
                    }
                    is BrowsingUiState.GetVideoInfoOk -> {
                        Timber.d("GetVideoInfoOk")
                        setFabState()
                        // A result arriving after the user has moved to another page is ignored,
                        // so the sheet only opens for the page still shown.
                        if (status.url == binding.webView.url) {
                            navController.safeNavigate(
                                PipNavigationDirections.actionGlobalOpenBottomsheetVideoformat(
                                    status.videoInfo, false, false, "custom_youtube_page", ""
                                )
                            )
                        }
                        Timber.d("getVideoInfo!: ${status.videoInfo}")
                    }
                    is BrowsingUiState.GetVideoInfoError -> {
                        Timber.d("GetVideoInfoError")
                        setFabState()
                        Toast.makeText(requireActivity(), R.string.toast_no_video_to_download, Toast.LENGTH_SHORT).show()
                    }
                    BrowsingUiState.GetVideoOk -> {
                        Timber.d("GetVideoOk")
                    }
                    BrowsingUiState.GetVideoError -> {
                        Timber.d("GetVideoError")
                        Toast.makeText(requireActivity(), R.string.toast_error, Toast.LENGTH_SHORT).show()
                    }
                    BrowsingUiState.Downloading -> {
                        setFabState(FabState.DOWNLOADING)
                    }
                    BrowsingUiState.Converting -> {
                        setFabState(FabState.CONVERTING)
                    }
                    else -> Unit
                }
            }
        }
        // A default-format download or conversion that starts shows an interstitial if allowed.
        // Finished or failed states return the button to normal.
        defaultFormatViewModel.uiState.observe(viewLifecycleOwner) { uiState ->
            uiState.contentIfNotHandled?.let { status ->
                when (status) {
                    is ConvertItemUiState.Converting, ConvertItemUiState.Downloading -> {
                        showInterstitialAd()
                        Toast.makeText(requireActivity(), R.string.toast_video_is_downloading, Toast.LENGTH_SHORT).show()
                    }
                    is ConvertItemUiState.AllFormatDownloaded -> {
                        toast(R.string.all_format_downloaded)
                        setFabState()
                    }
                    is ConvertItemUiState.GetVideoInfoError -> {
                        toast(R.string.toast_no_video_to_download)
                        setFabState()
                    }
                    else -> Unit
                }
            }
        }
        // Each work name emitted adds its own observer on that unique work. A failed or cancelled
        // run tells the user and resets the button.
        defaultFormatViewModel.currentWorkName.observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.let { workName ->
                WorkManager.getInstance(requireContext()).getWorkInfosForUniqueWorkLiveData(workName)
                    .observe(viewLifecycleOwner) { infoList ->
                        if (infoList.isNotEmpty()) {
                            // Only the first work info is checked.
                            infoList.firstNotNullOf { info ->
                                info?.let {
                                    when (it.state) {
                                        WorkInfo.State.FAILED, WorkInfo.State.CANCELLED -> {
                                            toast(R.string.toast_no_video_to_download)
                                            setFabState()
                                        }
                                        else -> Unit
                                    }
                                }
                            }
                        }
                    }
            }
        }
        // A count above zero means some file elsewhere is still converting.
        viewModel.isAnyFileConverting.observe(viewLifecycleOwner) { count ->
            Timber.d("Converting count:$count")
            isGlobalConverting = count > 0
        }
        // The activity-side request shrinks this screen into PiP.
        pipViewModel.enterLauncher.observe(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled?.let {
                minimize()
            }
        }
        // A URL pushed from elsewhere replaces the page in place instead of opening a new screen.
        pipViewModel.changeUrl.observe(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled?.let { newUrl ->
                Timber.d("changeUrl newUrl:$newUrl")
                reloadPage(newUrl)
            }
        }
    }

    /**
     * Builds the 16:9 PiP params and applies them to the activity when attached; it returns them
     * for enterPictureInPictureMode. The player's on-screen rectangle is the source hint for the
     * enter animation. isPlaying true gives a pause action (request 12, control 2); false gives a
     * play action (request 11, control 1). These controls match the cases in mReceiver.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun updatePictureInPictureParams(isPlaying: Boolean): PictureInPictureParams {
        Timber.d("Current isPlaying:$isPlaying")
        val ratio = Rational(16, 9)
        val sourceRectHint = Rect()
        if (isAdded) {
            binding.youtubePlayerView.getGlobalVisibleRect(sourceRectHint)
        }
        val actions: MutableList<RemoteAction> = ArrayList()
        if (isPlaying) {
            actions.add(
                createRemoteAction(
                    R.drawable.ic_pause_24dp,
                    R.string.paused,
                    12,
                    2
                )
            )
        } else {
            actions.add(
                createRemoteAction(
                    R.drawable.ic_play_arrow_24dp,
                    R.string.play_all,
                    11,
                    1
                )
            )
        }
        val params = PictureInPictureParams.Builder()
                .setAspectRatio(ratio)
                .setActions(actions)
                .setSourceRectHint(sourceRectHint)
                .build()

        if (isAdded) {
            requireActivity().setPictureInPictureParams(params)
        }

        return params
    }

    /**
     * Landscape means fullscreen video without the download button or system bars; portrait undoes
     * both. Other orientation values leave the screen unchanged.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                binding.fabDownload.visibility = View.GONE
                hideSystemUi()
                binding.youtubePlayerView.enterFullScreen()
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                binding.fabDownload.visibility = View.VISIBLE
                showSystemUi()
                binding.youtubePlayerView.exitFullScreen()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Tied to this fragment's lifecycle. When PiP is enabled, back shrinks the player into PiP
        // and brings MainActivity forward; otherwise it closes the whole task.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            @RequiresApi(Build.VERSION_CODES.O)
            override fun handleOnBackPressed() {
                if (isPiPModeEnabled(requireContext(), pref)) {
                    AppEventReporter2.reportCustomYoutubePageEvent("player_button_click", "back")
                    minimize()
                    goToHomePage()
                } else {
                    requireActivity().finishAndRemoveTask()
                }
            }
        })

        // firstLoadVideo is reset here so a new fragment instance starts with the delayed first
        // load.
        val intentFilter = IntentFilter("action_close_pip")
        firstLoadVideo = true
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(pipReceiver, intentFilter)

        // Started in onCreate, before any view exists; it only changes the activity's requested
        // orientation.
        initOrientationListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout passed to the constructor is not used; the view comes from the binding.
        _binding = FragmentPipWatchPlayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Teardown order matters: the poll is cancelled and its flag reset so a new view restarts it,
     * and the WebView is cleaned up before _binding is cleared, because binding throws after that.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(pipReceiver)
        hasStartRepeatCheck = false
        checkDownloadingJob?.cancel()
        orientationEventListener?.disable()
        ytPlayerUiController = null
        binding.webView.clearCache(true)
        binding.webView.clearHistory()
        binding.webView.removeAllViews()
        binding.webView.destroy()
        _binding = null
    }

    override fun onPause() {
        super.onPause()

        // Passes pause to the WebView with the fragment; onResume passes resume.
        binding.webView.onPause()
    }

    /**
     * A PiP change that arrives while the lifecycle is only CREATED is treated as the user closing
     * the PiP window, and the task is finished. Otherwise, entering PiP hides the button and the
     * custom controls and registers the action receiver; leaving undoes both.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        isPiPMode = isInPictureInPictureMode
        Timber.d("isPiPMode:$isPiPMode")
        if (lifecycle.currentState == Lifecycle.State.CREATED) {
            Timber.d("User clicked on close button of PiP window")
            AppEventReporter2.reportFloatingWindowEvent("click", "close")
            requireActivity().finishAndRemoveTask()
        } else {
            if (isInPictureInPictureMode) {
                AppEventReporter2.reportFloatingWindowEvent("push_show", "show")
                binding.fabDownload.visibility = View.GONE
                ytPlayerUiController?.let {
                    it.fadeControlsContainer.isDisabled = true
                    it.controlsContainer.visibility = View.INVISIBLE
                }
                mReceiver = object : BroadcastReceiver() {
                    @RequiresApi(Build.VERSION_CODES.O)
                    override fun onReceive(
                        context: Context,
                        intent: Intent
                    ) {
                        if ("stopwatch_control" != intent.action) {
                            return
                        }
                        // 1 plays and 2 pauses; the params are then rebuilt so the button flips.
                        // Any other value, including the default 0, is ignored.
                        when (intent.getIntExtra("control_type", 0)) {
                            1 -> {
                                Timber.d("Click play button")
                                AppEventReporter2.reportFloatingWindowEvent("click", "go_on")
                                myYouTubePlayer?.play()
                                updatePictureInPictureParams(true)
                            }
                            2 -> {
                                Timber.d("Click pause button")
                                AppEventReporter2.reportFloatingWindowEvent("click", "stop")
                                myYouTubePlayer?.pause()
                                updatePictureInPictureParams(false)
                            }
                        }
                    }
                }
                // Registered on the activity, because PiP action broadcasts are delivered to it
                // outside the local broadcast manager.
                requireActivity().registerReceiver(mReceiver, IntentFilter("stopwatch_control"))
            } else {
                AppEventReporter2.reportFloatingWindowEvent("click", "full_screen")
                binding.fabDownload.visibility = View.VISIBLE
                ytPlayerUiController?.let {
                    it.fadeControlsContainer.isDisabled = false
                    it.controlsContainer.visibility = View.VISIBLE
                }
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, for example when leaving PiP without having entered it through this
                // path.
                try {
                    requireActivity().unregisterReceiver(mReceiver)
                    mReceiver = null
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        binding.webView.onResume()
    }

    /**
     * Setup order: system UI flags are captured before anything hides them, and webUrl is set
     * before the player's onReady and initWebView read it. Observers are attached last, after the
     * views they update exist.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AppEventReporter2.reportCustomYoutubePageEvent("push_show", "show")
        mOriginalSystemUiVisibility = requireActivity().window.decorView.systemUiVisibility
        webUrl = args.pipLink
        Timber.d("Pip fragment webUrl:$webUrl")
        initInterstitialAD()
        initYouTubePlayerView()
        initWebView()
        initView()
        subscribeToObserver()
    }

    /**
     * JavaScript bridge exposed as YouTubeWatchBridge. The fragment is taken from the weak
     * reference once, when the bridge is built. JavascriptInterface methods run on a WebView
     * background thread, so the work is posted to the main thread.
     */
    class LoadListener(fragmentRef: WeakReference<PipWatchPlayerFragment>) {
        val fragment = fragmentRef.get()!!
        @JavascriptInterface
        fun onChannelClick(channel: String) {
            Timber.d("onChannelClick channel:$channel")
            val channelUrl = if (channel.startsWith("https://m.youtube.com")) {
                channel
            } else {
                "https://m.youtube.com$channel"
            }
            Timber.d("onChannelClick channelUrl:$channelUrl")
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                // Shrinks into PiP first, then opens the channel in MainActivity through the
                // "key_from_intent_url" extra.
                fragment.minimize()
                val intent = Intent(fragment.requireContext(), MainActivity::class.java)
                intent.putExtra("key_from_intent_url", channelUrl)
                fragment.startActivity(intent)
            }
        }
    }
}
