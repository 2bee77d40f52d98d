/*
 * Shows a web page in a WebView with a download button, and, when opened in search mode, a keyword
 * box with history, suggestions and a YouTube/Google tab row that loads result pages. Each page
 * navigation reaches doUpdateVisitedHistory, which pushes the URL into viewModel. The LoadingUrl
 * event that comes back in subscribeToObserver updates the address bar and may prefetch video
 * info, and GetVideoInfoOk opens the format bottom sheet. A once-a-second poll, restarted by the
 * first history update after every goUrl, keeps the button text in step with downloads.
 * onViewCreated must run initInterstitialAD, initView and subscribeToObserver in that order, and
 * binding is only usable between onCreateView and onDestroyView.
 */
package cc.elrotia.app.ui.webview

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.media.session.PlaybackStateCompat.STATE_BUFFERING
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.work.WorkInfo
import androidx.work.WorkManager
import cc.elrotia.R
import cc.elrotia.app.ConvertItemUiState
import cc.elrotia.app.DefaultFormatViewModel
import cc.elrotia.app.MainViewModel
import cc.elrotia.app.NavGraphDirections
import cc.elrotia.app.advertisement.DownloadInterstitialAdHelper
import cc.elrotia.app.advertisement.OnAdStatusListener
import cc.elrotia.app.advertisement.canShowRemoveAdDialog
import cc.elrotia.app.advertisement.showRemoveAdDialog
import cc.elrotia.app.databinding.FragmentWebviewBinding
import cc.elrotia.app.databinding.LayoutWebToolbar2Binding
import cc.elrotia.app.databinding.LayoutWebToolbarBinding
import cc.elrotia.app.exoplayer.MusicServiceConnection
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.ui.player.PlayerViewModel
import cc.elrotia.app.ui.search.SearchRecyclerViewAdapter
import cc.elrotia.app.ui.search.SearchSuggestionRecyclerViewAdapter
import cc.elrotia.app.ui.search.SearchViewModel
import cc.elrotia.app.util.checkLibraryIsInitialized
import cc.elrotia.app.util.clickWithDebounce
import cc.elrotia.app.util.createCacheInfo
import cc.elrotia.app.util.filterUrl
import cc.elrotia.app.util.generateUrl
import cc.elrotia.app.util.hasNetworkToDownload
import cc.elrotia.app.util.hideSoftKeyboard
import cc.elrotia.app.util.isDownloadableWebsite
import cc.elrotia.app.util.isPiPModeEnabled
import cc.elrotia.app.util.isValidUrl
import cc.elrotia.app.util.isYoutubeUrl
import cc.elrotia.app.util.safeNavigate
import cc.elrotia.app.util.showSoftKeyboard
import cc.elrotia.app.util.toast
import cc.elrotia.app.vo.SearchHistory
import cc.elrotia.app.vo.TopSearchItem
import com.google.android.material.tabs.TabLayout
import java.lang.ref.WeakReference
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class WebViewFragment : Hilt_WebViewFragment(R.layout.fragment_webview),
    SearchRecyclerViewAdapter.OnItemClickListener,
    SearchSuggestionRecyclerViewAdapter.OnSuggestItemClickListener {
    /**
     * Holds the view binding only while the view exists. It is set in onCreateView and nulled in
     * onDestroyView, so reading binding outside that window throws.
     */
    private var _binding: FragmentWebviewBinding? = null
    internal val binding get() = _binding!!
    internal val viewModel: WebViewViewModel by viewModels()
    private val searchViewModel: SearchViewModel by viewModels()
    internal val defaultFormatViewModel: DefaultFormatViewModel by viewModels()
    private val mainViewModel: MainViewModel by activityViewModels()
    private val playerViewModel: PlayerViewModel by viewModels()
    /**
     * pref, musicServiceConnection and webViewAdHelper must be assigned before onViewCreated,
     * because the ad setup, the top-search clicks and the bridge read them.
     */
    lateinit var pref: SharedPreferencesRepository
    lateinit var musicServiceConnection: MusicServiceConnection
    lateinit var webViewAdHelper: DownloadInterstitialAdHelper

    /**
     * Last URL that video info was prefetched for. It stops checkUrlDownloadable from starting a
     * second fetch for the same page, and LoadingUrl compares against it to decide whether running
     * jobs are stale.
     */
    private var prefetchVideoUrl = ""
    /**
     * prefetchVideoJob comes from checkUrlDownloadable (third argument false), while parseVideoJob
     * comes from PiP taps on top searches or bridged watch links (third argument true). Both are
     * cancelled when the page URL changes.
     */
    var prefetchVideoJob: Job? = null
    var parseVideoJob: Job? = null
    /**
     * Pending suggestion lookup. Every text change cancels it before starting a new one, so only
     * the last pause in typing reaches getSuggest.
     */
    private var searchJob: Job? = null
    private var checkDownloadingJob: Job? = null

    /**
     * Saved WebView state. onPause always stores a new Bundle, so the identity comparison with
     * Bundle.EMPTY in initView tells a first load apart from a view recreated after a pause.
     */
    private var webViewState: Bundle = Bundle.EMPTY
    /**
     * Set in onDestroyView and cleared by the next history update. While set, a recreated view
     * skips the keyboard and the automatic search, and switchUiMode keeps the WebView visible in
     * search mode.
     */
    private var hasFragmentDestroyed = false
    /**
     * Guards the download poll so that only one poll starts per goUrl. goUrl and onDestroyView
     * reset it, and the next history update starts a fresh poll.
     */
    private var hasStartRepeatCheck = false

    /**
     * When set before a load, onPageFinished clears the WebView history once, so Back does not
     * return to a previous result page or to about:blank.
     */
    private var clearWebViewHistoryAfterLoad = false
    /**
     * Written by ChromeClientFullScreen. GetVideoInfoOk reads it to leave fullscreen video before
     * opening the format sheet.
     */
    private var isFullScreenMode = false
    /**
     * True while viewModel reports more than zero files converting.
     */
    var isGlobalConverting = false

    /**
     * Both adapters report clicks back to this fragment. They are detached from their lists in
     * onDestroyView but kept for the next view.
     */
    private val adapterSearchHistory = SearchRecyclerViewAdapter().apply { listener = this@WebViewFragment }
    private val adapterSuggestion = SearchSuggestionRecyclerViewAdapter().apply { listener = this@WebViewFragment }

    internal val args: WebViewFragmentArgs by navArgs()
    /**
     * Resolved on first use, so it is never looked up before the fragment is attached.
     */
    internal val navController: NavController by lazy {
        findNavController()
    }

    // The default search loading mode is "offline", so the YouTube tab is selected first
    private var currentTabPosition =
        if ("offline" == "online") TAB_GOOGLE_POSITION else TAB_YOUTUBE_POSITION

    /**
     * Latest player state from playerViewModel, read when deciding to show an interstitial.
     */
    private var playbackState: PlaybackStateCompat? = null

    /**
     * Shows the download button only on downloadable sites and starts at most one prefetch per
     * URL. For example, if LoadingUrl delivers the same page twice, the second call only shows the
     * button.
     */
    private fun checkUrlDownloadable(url: String) {
        if (url.isDownloadableWebsite()) {
            binding.fabDownload.isVisible = true
            if (prefetchVideoUrl != url) {
                prefetchVideoUrl = url
                prefetchVideoJob = viewModel.getVideoInfo(
                    url,
                    requireActivity().createCacheInfo(url),
                    false
                )
            }
        } else {
            binding.fabDownload.isVisible = false
        }
    }

    /**
     * Loads a top-search link as a normal page. It leaves the search UI and flags the history to
     * be cleared, so Back does not step back into the search screen.
     */
    private fun clickTopSearch(linkValue: String, v: View) {
        hideSoftKeyboard(requireContext(), v)
        viewModel.setUrl(linkValue)
        clearWebViewHistoryAfterLoad = true
        switchUiMode(false)
        goUrl(linkValue)
    }

    /**
     * Origin URL of the video picked for PiP parsing. It is set just before the matching
     * getVideoInfo call.
     */
    var preSelectedVideoOriginUrl: String? = null

    /**
     * Builds one top-search entry. With PiP enabled a tap parses the video directly (third
     * argument true) instead of opening the page. The click event is reported in both cases.
     */
    private fun createTextView(searchItem: TopSearchItem): TextView {
        val textView = TextView(
            requireActivity(),
            null,
            0,
            R.style.top_searches_item_style
        )
        // A generated id gives each entry its own id before it is added to the container and to
        // topSearchesFlow.
        textView.id = View.generateViewId()
        textView.text = getString(searchItem.titleRes)
        textView.setOnClickListener {
            if (isPiPModeEnabled(requireContext(), pref)) {
                lifecycleScope.launch {
                    preSelectedVideoOriginUrl = searchItem.url
                    parseVideoJob = viewModel.getVideoInfo(
                        searchItem.url,
                        requireActivity().createCacheInfo(searchItem.url),
                        true
                    )
                }
            } else {
                clickTopSearch(searchItem.url, it)
            }
            AppEventReporter2.sendEvent( "top_search",  mapOf("type" to searchItem.eventParamName))
        }
        return textView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to the fragment's lifecycle and handles Back in a fixed order. It
        // first goes back in WebView history, then, on the search screen with a page showing,
        // returns to the search UI, and only after that leaves the screen.
        requireActivity().onBackPressedDispatcher.addCallback(
            this /* lifecycleOwner */,
            object : OnBackPressedCallback(true /* enabled by default */) {
                override fun handleOnBackPressed() {
                    if (binding.webview.canGoBack()) {
                        binding.webview.goBack()
                    } else {
                        if (args.argIsSearch3 && binding.webview.isVisible) {
                            switchUiMode(true)
                        } else {
                            // Disabled before popping so that this callback does not catch the
                            // Back event again.
                            isEnabled = false
                            if (args.argFrom == "player") {
                                openPlayer()
                            }
                            navController.popBackStack()
                        }
                    }
                }
            }
        )
    }

    /**
     * Sets up interstitial ads only when default-format downloading is on, and returns early
     * otherwise. Each ad callback logs and reports its own event code.
     */
    private fun initInterstitialAD() {
        if (!defaultFormatViewModel.isDefaultFormatEnabled) {
            Timber.d("default format is disable.")
            return
        }

        webViewAdHelper.mListener = object : OnAdStatusListener {
            // Records whether this ad paused the player, so that onAdClosed resumes playback only
            // in that case.
            var isPauseByAd = false
            override fun onAdLoaded() {
                Timber.d("[Interstitial] onAdLoaded")
                AppEventReporter2.reportDownloadAdEvent("1", "")
            }

            override fun onAdLoadFail(msg: String) {
                Timber.d("[Interstitial] onAdLoadFail")
                AppEventReporter2.reportDownloadAdEvent("2", msg)
            }

            override fun onAdShowFail(msg: String) {
                Timber.d("[Interstitial] onAdShowFail")
                AppEventReporter2.reportDownloadAdEvent("6", msg)
            }

            override fun onAdImpression() {
                Timber.d("[Interstitial] onAdImpression")
                AppEventReporter2.reportDownloadAdEvent("4", "")
                val state = musicServiceConnection.playbackState.value?.state
                if (state != null && (state == STATE_PLAYING || state == STATE_BUFFERING)) {
                    isPauseByAd = true
                    musicServiceConnection.transportControls?.pause()
                }
                webViewAdHelper.onAdImpression()
            }

            override fun onAdClosed() {
                Timber.d("[Interstitial] onAdClosed")
                AppEventReporter2.reportDownloadAdEvent("5", "")
                if (isPauseByAd) musicServiceConnection.transportControls?.play()
                isPauseByAd = false
                // Preloads the next ad as soon as one closes, and may follow up with the
                // remove-ads dialog.
                webViewAdHelper.loadAd()
                if (canShowRemoveAdDialog(pref)) {
                    showRemoveAdDialog(requireFragmentManager(), pref)
                }
            }

            override fun onAdClicked() {
                Timber.d("[Interstitial] onAdClicked")
                AppEventReporter2.reportDownloadAdEvent("3", "")
            }
        }
        webViewAdHelper.preloadAd(requireActivity())
    }

    private fun initView() {
        // A recreated view resets the button to NORMAL unless a video-info fetch is still running,
        // so a finished fetch cannot leave a stale CONVERTING label.
        if (!viewModel.isGetInfoActive()) {
            viewModel.updateFabState(FabState.NORMAL)
        }

        setFabState(viewModel.fabState)
        switchUiMode(args.argIsSearch3)
        if (args.argIsSearch3) {
            AppEventReporter2.homeSceneView("search_page")
            val layoutBinding2: LayoutWebToolbar2Binding = binding.includeTop2
            // The toolbar's own back button follows the same order as the Back callback, but it
            // never disables that callback.
            binding.includeTop2.layout2ButtonBack.setOnClickListener {
                AppEventReporter2.homeSceneClick("back_tohome")
                if (binding.webview.canGoBack()) binding.webview.goBack() else {
                    if (binding.webview.isVisible) {
                        switchUiMode(true)
                    } else navController.popBackStack()
                }
            }
            val layoutEditUrl2 = layoutBinding2.layout2EditUrl
            layoutEditUrl2.setOnClickListener {
                inSearchingMode(true)
            }
            // Focusing the box with an empty stored keyword shows the history panel and blanks the
            // WebView.
            layoutEditUrl2.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) inSearchingMode(searchViewModel.searchKeyword.isEmpty())
            }
            layoutEditUrl2.setOnEditorActionListener { view, i, _ ->
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    if (isAdded) {
                        doSearch(input = binding.includeTop2.layout2EditUrl.text.toString().trim())
                        activity?.let { hideSoftKeyboard(it, view) }
                    }
                    true
                } else false
            }

            layoutEditUrl2.requestFocus()
            if (!hasFragmentDestroyed) {
                showSoftKeyboard(requireContext(), layoutEditUrl2)
            }
            layoutEditUrl2.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                // Cancels the pending lookup on every edit. Non-empty text schedules a new lookup,
                // and empty text hides the suggestion list.
                override fun afterTextChanged(editable: Editable?) {
                    searchJob?.cancel()
                    var canGoSearch = false
                    if (editable != null) {
                        if (editable.toString().isNotEmpty()) {
                            searchJob = goSearch(editable.toString())
                            canGoSearch = true
                        }
                    }

                    if (!canGoSearch) {
                        binding.listSearchSuggestion.visibility = View.GONE
                    }
                }
            })
            layoutBinding2.layout2ButtonConvert.setOnClickListener {
                if (binding.includeTop2.layout2EditUrl.text.trim().toString().isNotEmpty()) {
                    doSearch(input = binding.includeTop2.layout2EditUrl.text.trim().toString())
                }
            }
            layoutBinding2.layout2ButtonDownload.setOnClickListener {
                AppEventReporter2.homeSceneClick("download_record")
                navController.safeNavigate(WebViewFragmentDirections.actionWebviewToMyfile())
            }
            layoutBinding2.progress2SomeDownloading.setOnClickListener {
                navController.safeNavigate(WebViewFragmentDirections.actionWebviewToMyfile())
            }
            // Swaps the download icon for a progress indicator while the count of downloading
            // files is above zero. The plain toolbar has the same observer below.
            viewModel.isAnyFileDownloading.observe(viewLifecycleOwner) { count ->
                if (count > 0) {
                    layoutBinding2.layout2ButtonDownload.visibility = View.INVISIBLE
                    layoutBinding2.progress2SomeDownloading.visibility = View.VISIBLE
                } else {
                    layoutBinding2.layout2ButtonDownload.visibility = View.VISIBLE
                    layoutBinding2.progress2SomeDownloading.visibility = View.INVISIBLE
                }
            }
            val listSearchHistory = binding.listSearchHistory
            listSearchHistory.adapter = adapterSearchHistory
            listSearchHistory.setHasFixedSize(true)
            val listSearchSuggestion = binding.listSearchSuggestion
            listSearchSuggestion.adapter = adapterSuggestion
            listSearchSuggestion.setHasFixedSize(true)
            // Tab positions follow this list order, which TAB_YOUTUBE_POSITION and
            // TAB_GOOGLE_POSITION rely on. Only the first tab added is selected, because tabCount
            // is still zero at that point.
            val searchKeywords = listOf(TAB_YOUTUBE, TAB_GOOGLE)
            for (searchKeyword in searchKeywords) {
                val layoutTab = binding.layoutTab
                val tab = binding.layoutTab.newTab()
                tab.text = searchKeyword
                layoutTab.addTab(tab, /* setSelected = */ layoutTab.tabCount == 0)
                binding.layoutTab.addOnTabSelectedListener(object :
                    TabLayout.OnTabSelectedListener {
                    // Choosing a tab loads that engine's results for the stored keyword, and the
                    // flag clears history so Back does not switch between engines.
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        if (tab != null) {
                            clearWebViewHistoryAfterLoad = true
                            currentTabPosition = tab.position
                            if (tab.position == TAB_YOUTUBE_POSITION) {
                                goUrl(searchViewModel.youtubeUrl, false)
                            } else {
                                goUrl(searchViewModel.googleUrl, false)
                            }
                        }
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {}
                    override fun onTabReselected(tab: TabLayout.Tab?) {}

                })
            }

            binding.layoutTab.getTabAt(TAB_YOUTUBE_POSITION)?.view?.setOnClickListener {
                AppEventReporter2.sendEvent("search_result_click", mapOf("search_click" to TAB_YOUTUBE))
            }
            binding.layoutTab.getTabAt(TAB_GOOGLE_POSITION)?.view?.setOnClickListener {
                AppEventReporter2.sendEvent("search_result_click", mapOf("search_click" to TAB_GOOGLE))
            }

            // The tab selected while adding fires no listener. Selecting it again only reaches
            // onTabReselected, so nothing loads, while a different remembered position triggers
            // onTabSelected and loads that engine's page.
            binding.layoutTab.selectTab(binding.layoutTab.getTabAt(currentTabPosition), true)

            // When the fragment outlives its view the keyword is put back into the box. The search
            // is rerun, without a new history entry, only when the view was not destroyed.
            if (searchViewModel.searchKeyword.isNotEmpty()) {
                binding.includeTop2.layout2EditUrl.setText(searchViewModel.searchKeyword)
                if (!hasFragmentDestroyed) {
                    doSearch(false, searchViewModel.searchKeyword)
                }
            }
        }

        // Configures the plain browsing toolbar, which is used whenever the search toolbar is
        // hidden.
        val layoutBinding: LayoutWebToolbarBinding = binding.includeTop
        layoutBinding.layoutButtonHome.isVisible = true
        layoutBinding.layoutButtonBack.isVisible = true
        layoutBinding.layoutPaddingStart.isVisible = false
        layoutBinding.layoutViewAction.isVisible = false
        layoutBinding.layoutPaddingEnd.isVisible = false
        layoutBinding.layoutButtonAdd.isVisible = false
        layoutBinding.layoutButtonDownload.isVisible = true
        viewModel.isAnyFileDownloading.observe(viewLifecycleOwner) { count ->
            if (count > 0) {
                layoutBinding.layoutButtonDownload.visibility = View.INVISIBLE
                layoutBinding.progressSomeDownloading.visibility = View.VISIBLE
            } else {
                layoutBinding.layoutButtonDownload.visibility = View.VISIBLE
                layoutBinding.progressSomeDownloading.visibility = View.INVISIBLE
            }
        }
        layoutBinding.layoutButtonHome.setOnClickListener {
            if(args.argFrom == "player") {
                openPlayer()
            }
            // Pops back to the home destination and keeps it on the stack.
            navController.popBackStack(R.id.home_home5, false)
        }
        val layoutEditUrl: EditText = binding.includeTop.layoutEditUrl
        layoutEditUrl.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                goUrl(layoutEditUrl.text.toString())
                true
            } else false
        }
        // Touching the address box opens the search screen with the current URL. That screen's
        // result comes back through KEY_USER_SEARCH in subscribeToObserver.
        layoutEditUrl.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                navController.safeNavigate(
                    WebViewFragmentDirections.actionWebviewToSearch(layoutEditUrl.text.toString())
                )
                true
            } else false
        }
        layoutBinding.progressSomeDownloading.setOnClickListener {
            val request = NavDeepLinkRequest.Builder.fromUri(Uri.parse("app://elrotia.cc/download")).build()
            navController.navigate(request)
        }
        layoutBinding.layoutButtonDownload.setOnClickListener {
            val request = NavDeepLinkRequest.Builder.fromUri(Uri.parse("app://elrotia.cc/download")).build()
            navController.navigate(request)
        }
        layoutBinding.layoutButtonBack.setOnClickListener {
            requireActivity().onBackPressed()
        }
        // Created once per view and nulled in onDestroyView. The WeakReference keeps the client
        // from holding the fragment alive.
        if (chromeClientFullScreen == null) {
            chromeClientFullScreen = ChromeClientFullScreen(WeakReference(this), requireActivity())
        }
        binding.webview.webViewClient = object : WebViewClient() {
            // Runs on every history update, including reloads. It forwards the URL to viewModel,
            // which drives LoadingUrl, and it starts the download poll once after each goUrl.
            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                hasFragmentDestroyed = false // new url is loaded, reset the flag
                url?.let { viewModel.setUrl(it) }

                if (!hasStartRepeatCheck) {
                    hasStartRepeatCheck = true
                    checkDownloadingJob = startRepeatingCheckJob()
                }

                super.doUpdateVisitedHistory(view, url, isReload)
            }

            override fun onPageFinished(view: WebView, url: String) {
                if (isAdded) {
                    binding.swipe.isRefreshing = false
                    // Clears history after the flagged load has finished, so the new page becomes
                    // the only entry.
                    if (clearWebViewHistoryAfterLoad) {
                        binding.webview.clearHistory()
                        clearWebViewHistoryAfterLoad = false
                    }

                    // In PiP mode on a YouTube page, injects a script that runs every 100 ms. It
                    // strips the href from each watch link and adds an onclick that passes the
                    // link to YouTubeListBridge.watch, so taps reach LoadListener instead of
                    // navigating.
                    if(isPiPModeEnabled(requireContext(), pref) && isYoutubeUrl(url)) {
                        binding.webview.loadUrl(
                            "javascript:new function() {"
                                    + "try { clearTimeout(targetChange) } catch (e) { }"
                                    + "var targetChange = setInterval(function() {"
                                    + "   try {"
                                    + "       var originItems = document.querySelectorAll(\"a[href*='/watch?v=']\");"
                                    + "       for (i = 0; i < originItems.length; i++) {"
                                    + "           var href = originItems[i].href;"
                                    + "           originItems[i].removeAttribute('href');"
                                    + "           originItems[i].setAttribute('onclick', 'YouTubeListBridge.watch(\"' + href + '\");');"
                                    + "       }"
                                    + "   } catch (e) { }"
                                    + "}, 100);"
                                    + "}"
                        )
                    }
                }
                super.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(webview: WebView, url: String): Boolean {
                webview.loadUrl(url)
                return false
            }
        }

        if (chromeClientFullScreen != null) {
            binding.webview.webChromeClient = chromeClientFullScreen
        }

        val webSettings = binding.webview.settings
        // JavaScript must be on for the injected script and the YouTubeListBridge interface.
        webSettings.javaScriptEnabled = true
        webSettings.setAppCacheEnabled(true)
        webSettings.domStorageEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.setSupportMultipleWindows(true)

        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        binding.webview.addJavascriptInterface(LoadListener(WeakReference(this)), "YouTubeListBridge")

        // On a first load the argument URL is used. From the player it is loaded as-is, otherwise
        // it is URL-decoded (for example "a%20b" becomes "a b") and then passed through
        // generateUrl. A recreated view restores the saved state instead.
        if (webViewState == Bundle.EMPTY) {
            Timber.d("WebView arg url: ${args.argUrl}")
            viewModel.setUrl(args.argUrl)
            if(args.argFrom == "player") {
                goUrl(args.argUrl, false)
            } else {
                Timber.d("args.argUrl BEFORE: ${args.argUrl}")
                val decodeUrl = URLDecoder.decode(args.argUrl, "UTF-8")
                Timber.d("args.argUrl AFTER: $decodeUrl")
                goUrl(decodeUrl)
            }
        } else {
            binding.webview.restoreState(webViewState)
        }

        // Debounced download tap. Without network it only shows a toast, otherwise it passes
        // initViewAction and initializingNavigation to checkLibraryIsInitialized.
        binding.fabDownload.clickWithDebounce {
            val v = binding.fabDownload
            if (requireContext().hasNetworkToDownload()) {
                v.context.checkLibraryIsInitialized(
                    { initViewAction() },
                    { initializingNavigation() }
                )
            } else {
                toast(R.string.toast_alert_no_network)
            }
        }

        val swipe = binding.swipe
        swipe.setColorSchemeColors(swipe.resources.getColor(R.color.primary_theme_color))
        // Pull-to-refresh reloads the page. onPageFinished stops the spinner.
        swipe.setOnRefreshListener { binding.webview.reload() }

        val ll = binding.topSearchesFlow

        val list = mutableListOf(
            TopSearchItem(
                R.string.top_searches_1,
                "https://www.youtube.com/watch?v=2qzcHLyv3N0&list=RDCLAK5uy_k5n4srrEB1wgvIjPNTXS9G1ufE9WQxhnA&index=1",
                "hottest_new"
            ),
            TopSearchItem(
                R.string.top_searches_2,
                "https://www.youtube.com/watch?v=QDYDRA5JPLE&list=RDCLAK5uy_kmPRjHDECIcuVwnKsx2Ng7fyNgFKWNJFs&index=1",
                "hit_list"
            ),
            TopSearchItem(
                R.string.top_searches_3,
                "https://www.youtube.com/watch?v=vb8wloc4Xpw&list=RDCLAK5uy_lOAAW-PX5XUed76iQefCxkOXd6m6ZvyiM&index=1",
                "latin_hits"
            )
        )

        // Each entry is added to the container first and then to topSearchesFlow.
        for (item in list) {
            val child = createTextView(item)
            binding.layoutFlowContainer.addView(child)
            ll.addView(child)
        }
    }

    /**
     * Handles fullscreen HTML5 video by putting the player view over the activity's decor view,
     * and reports load progress to the fragment's bar.
     */
    class ChromeClientFullScreen(
        private val webViewFragment: WeakReference<WebViewFragment>,
        private val context: FragmentActivity
    ) : WebChromeClient() {
        private var mCustomView: View? = null
        private var mCustomViewCallback: CustomViewCallback? = null
        /**
         * Orientation captured when the client is created. It is restored whenever fullscreen
         * ends.
         */
        private var orientation = context.resources.configuration.orientation
        private var mOriginalSystemUiVisibility = 0

        /**
         * A poster bitmap is returned only while a custom view is showing, and null otherwise.
         */
        override fun getDefaultVideoPoster(): Bitmap? {
            return if (mCustomView == null) null else BitmapFactory.decodeResource(
                context.resources,
                R.drawable.vidvert
            )
        }

        /**
         * Undoes onShowCustomView: it removes the overlay, restores the orientation, flags and
         * system UI, then tells WebView the custom view is gone.
         */
        override fun onHideCustomView() {
            (context.window.decorView as FrameLayout).removeView(mCustomView)
            mCustomView = null
            context.requestedOrientation = orientation
            webViewFragment.get()?.isFullScreenMode = false
            context.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            context.window.decorView.systemUiVisibility = mOriginalSystemUiVisibility
            mCustomViewCallback?.onCustomViewHidden()
            mCustomViewCallback = null
        }

        @Suppress("deprecation")
        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            // A second show request while one is already showing ends fullscreen instead.
            if (mCustomView != null) {
                onHideCustomView()
                return
            }
            webViewFragment.get()?.isFullScreenMode = true
            mCustomView = view
            // Saves the current system UI flags so onHideCustomView can put them back.
            mOriginalSystemUiVisibility = context.window.decorView.systemUiVisibility
            mCustomViewCallback = callback
            (context.window.decorView as FrameLayout).addView(
                mCustomView,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            @Suppress("deprecation")
            context.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
        }

        /**
         * Updates the bar only while the fragment is attached, and hides it once progress reaches
         * 100.
         */
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            webViewFragment.get()?.apply {
                if (isAdded) {
                    binding.progressLoading.setProgress(newProgress)
                    binding.progressLoading.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
                }
            }
            super.onProgressChanged(view, newProgress)
        }

    }

    /**
     * Runs a search for input. Blank input still hides the keyboard and leaves searching mode, but
     * loads nothing and records nothing.
     */
    private fun doSearch(
        addToHistory: Boolean = true,
        input: String = binding.includeTop.layoutEditUrl.text.toString().trim()
    ) {
        clearWebViewHistoryAfterLoad = true
        activity?.let { hideSoftKeyboard(it, binding.includeTop2.layout2EditUrl) }
        inSearchingMode(false)

        AppEventReporter2.homeSceneView("search_result_page")
        if (input.isNotBlank()) {
            AppEventReporter2.sendEvent("search", mapOf("keywords" to input))
            searchViewModel.searchKeyword = input
            // A valid URL is saved with an empty title, while a keyword is saved as the title with
            // its generated URL.
            if (addToHistory) {
                if (input.isValidUrl()) {
                    searchViewModel.insert(SearchHistory(favicon = "", title = "", url = input))
                } else {
                    searchViewModel.insert(SearchHistory(favicon = "", title = input, url = generateUrl(input)))
                }
            }

            // Loads the stored engine URL raw, without generateUrl, for whichever tab is current.
            if (currentTabPosition == TAB_YOUTUBE_POSITION) {
                goUrl(searchViewModel.youtubeUrl, false)
            } else {
                goUrl(searchViewModel.googleUrl, false)
            }
        }
    }

    /**
     * Waits 350 ms on Default before asking for suggestions. Because each keystroke cancels the
     * previous job, typing "ab" quickly fetches only "ab".
     */
    private fun goSearch(search: String): Job {
        return lifecycleScope.launch(Dispatchers.Default) {
            delay(350)
            searchViewModel.getSuggest(search = search)
        }
    }

    private fun goUrl(where: String, needReformat: Boolean = true) {
        // Every navigation cancels the running download poll; the next history update starts a new one.
        checkDownloadingJob?.cancel()
        hasStartRepeatCheck = false
        // Typed text and argument URLs go through generateUrl, while search-tab and blank URLs are
        // passed as they are.
        val url = if (needReformat) {
            generateUrl(where)
        } else {
            where
        }
        binding.webview.loadUrl(url)
    }

    /**
     * Asks the activity, through a local broadcast, to open the player.
     */
    private fun openPlayer() {
        val intent = Intent("local_app_operation")
        intent.putExtra("intent_open_player", true)
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
    }

    /**
     * Records the state in viewModel and restyles the button on Main, but only while attached.
     * DOWNLOADING clears the icon and changes the base colour to green.
     */
    internal fun setFabState(state: FabState = FabState.NORMAL) {
        if(isAdded) {
            viewModel.updateFabState(state)
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    binding.fabDownload.apply {
                        setBackgroundColor(resources.getColor(R.color.primary_theme_color))
                        if (state == FabState.CONVERTING) {
                            setText(R.string.converting)
                            setIconResource(R.drawable.ic_fab_info_24_white)
                        } else if (state == FabState.DOWNLOADING) {
                            setText(R.string.downloading)
                            setIconResource(0)
                            setBackgroundColor(resources.getColor(R.color.matcha_green))
                        } else if (state == FabState.NORMAL) {
                            setText(R.string.download)
                            setIconResource(R.drawable.ic_fab_download_24_white)
                        }
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
    }

    /**
     * Swaps between the two toolbars, clears WebView history, and hides the WebView in search UI
     * unless the view was recreated.
     */
    private fun switchUiMode(isSearchUi: Boolean) {
        binding.includeTop.root.isVisible = !isSearchUi
        binding.includeTop2.root.isVisible = isSearchUi
        binding.layoutTab.isVisible = isSearchUi
        binding.progressLoading.isVisible = !isSearchUi
        binding.webview.clearHistory()
        binding.webview.isVisible = !(isSearchUi && !hasFragmentDestroyed)
        binding.layoutSearch.isVisible = isSearchUi
    }

    /**
     * Entering searching mode stops the current load and shows about:blank with history clearing,
     * so Back cannot return to it. Leaving re-checks the URL in the address box.
     */
    private fun inSearchingMode(isSearching: Boolean) {
        binding.layoutSearch.isVisible = isSearching
        binding.webview.isVisible = !isSearching
        if (isSearching) {
            binding.webview.stopLoading()
            clearWebViewHistoryAfterLoad = true
            binding.fabDownload.isVisible = false
            goUrl("about:blank", false)
        } else {
            checkUrlDownloadable(binding.includeTop.layoutEditUrl.text.toString())
        }
    }

    private fun showInterstitialAd() {
        Timber.d("showInterstitialAd")

        // Counts every download, even when the ad conditions then stop the ad.
        webViewAdHelper.addSongDownloadCount()
        if (!webViewAdHelper.allowAd()) {
            Timber.d("adManager Don't match ad condition, return")
            return
        }

        val state = playbackState?.state
        songIsPlaying = state != null && (state == STATE_PLAYING || state == STATE_BUFFERING)

        webViewAdHelper.showInterstitialAd()
    }


    private fun subscribeToObserver() {
        // Keeps the entry so that onDestroyView can remove its saved results.
        ownBackStackEntry = navController.currentBackStackEntry
        // Loads a URL returned from the search screen.
        ownBackStackEntry?.savedStateHandle?.getLiveData<String>(KEY_USER_SEARCH)
            ?.observe(viewLifecycleOwner) { search ->
                viewModel.setUrl(search)
                goUrl(search)
            }

        viewModel.uiState.observe(viewLifecycleOwner) { uiState ->
            uiState.contentIfNotHandled?.let {
                // Each event is handled once through contentIfNotHandled, so a recreated view does
                // not replay it.
                when (it) {
                    is BrowsingUiState.LoadingUrl -> {
                        Timber.d("LoadingUrl : ${it.url}")
                        val realUrl = filterUrl(it.url)
                        binding.includeTop.layoutEditUrl.setText(realUrl)
                        // A new page cancels every fetch tied to the old one and resets the button
                        // before checking the new URL.
                        if (prefetchVideoUrl != realUrl) {
                            viewModel.killPreviousJob()
                            prefetchVideoJob?.cancel()
                            prefetchVideoJob = null
                            parseVideoJob?.cancel()
                            setFabState()
                        }
                        checkUrlDownloadable(realUrl)
                    }
                    is BrowsingUiState.GetVideoInfoOk -> {
                        Timber.d("GetVideoInfoOk")
                        setFabState()
                        // Ignores results for a page the user has already left. Fullscreen video
                        // is closed first so the sheet is visible.
                        if (it.url == binding.webview.url) {
                            if (isFullScreenMode) {
                                chromeClientFullScreen?.onHideCustomView()
                            }
                            navController.safeNavigate(
                                NavGraphDirections.actionGlobalOpenBottomsheetVideoformat(
                                    argVideoInfo = it.videoInfo,
                                    argNav2DownloadPage = false,
                                    argDownloadSource = args.argFrom
                                )
                            )
                        }
                        Timber.d("getVideoInfo!: ${it.videoInfo}")
                    }
                    is BrowsingUiState.GetVideoInfoError -> {
                        Timber.d("GetVideoInfoError")
                        setFabState()
                        Toast.makeText(
                            requireActivity(),
                            R.string.toast_no_video_to_download,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    BrowsingUiState.GetVideoOk -> {
                        Timber.d("GetVideoOk")
                        Toast.makeText(
                            requireActivity(),
                            R.string.toast_video_is_downloading,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    BrowsingUiState.GetVideoError -> {
                        Timber.d("GetVideoError")
                        Toast.makeText(
                            requireActivity(),
                            R.string.toast_error,
                            Toast.LENGTH_SHORT
                        ).show()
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

        defaultFormatViewModel.uiState.observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.let {
                when (it) {
                    is ConvertItemUiState.Converting, ConvertItemUiState.Downloading -> {
                        showInterstitialAd()
                        Toast.makeText(requireActivity(), R.string.toast_video_is_downloading, Toast.LENGTH_SHORT)
                            .show()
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

        // Each new work name adds an observer. A FAILED or CANCELLED unique work resets the button
        // and shows an error toast.
        defaultFormatViewModel.currentWorkName.observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.let { workName ->
                WorkManager.getInstance(requireContext())
                    .getWorkInfosForUniqueWorkLiveData(workName)
                    .observe(viewLifecycleOwner) { list ->
                        if (list.isNotEmpty()) {
                            list.firstNotNullOf { info ->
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

        searchViewModel.suggest.observe(viewLifecycleOwner) { words ->
            if (isAdded && binding.includeTop2.layout2EditUrl.text.isNotEmpty()) {
                adapterSuggestion.setData(words)
                if(isAdded)
                    binding.listSearchSuggestion.isVisible = words.isNotEmpty()
            }
        }
        searchViewModel.allHistory.observe(viewLifecycleOwner) {
            adapterSearchHistory.setData(it)
        }

        playerViewModel.playbackState.observe(viewLifecycleOwner) { playbackState = it }
        viewModel.isAnyFileConverting.observe(viewLifecycleOwner) {
            Timber.d("Converting count:$it")
            isGlobalConverting = it > 0
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentWebviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Destroys the WebView only for pages whose argument URL contains soundcloud.com.
        if (args.argUrl.contains("soundcloud.com")) {
            binding.webview.destroy()
        }

        hasFragmentDestroyed = true
        hasStartRepeatCheck = false
        chromeClientFullScreen = null
        binding.listSearchHistory.adapter = null
        binding.listSearchSuggestion.adapter = null
        _binding = null
        // Removing these keys keeps old results from being delivered again to the next view.
        ownBackStackEntry?.savedStateHandle?.remove<String>(KEY_USER_SEARCH)
        ownBackStackEntry?.savedStateHandle?.remove<Boolean>("key_start_to_download")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.window?.statusBarColor =
            requireActivity().resources.getColor(R.color.bg_status_bar)
        // Ads are set up before initView, and the observers after it, because they read views that
        // initView configures.
        initInterstitialAD()
        initView()
        subscribeToObserver()
    }

    private var songIsPlaying: Boolean = false

    /**
     * Cleared in onDestroyView and recreated in initView.
     */
    private var chromeClientFullScreen: ChromeClientFullScreen? = null

    private var ownBackStackEntry: NavBackStackEntry? = null

    /**
     * Polls once a second on IO. The WebView URL is read on Main because WebView may only be
     * touched on the UI thread. The loop ends when the job is cancelled or the fragment is
     * detached. Outside a conversion the button shows DOWNLOADING while the page's file downloads,
     * else NORMAL.
     */
    private fun startRepeatingCheckJob(): Job {
        return lifecycleScope.launch(Dispatchers.IO) {
            while (true) {
                // Stops once the job is cancelled or the fragment is no longer attached.
                if (!isActive || !isAdded) {
                    break
                }
                val url = withContext(Dispatchers.Main, CurrentUrlFetcher(this@WebViewFragment))
                // The check runs on IO. Only the URL read and the button update hop to Main.
                val state = viewModel.checkUrlDownloading(url)
                withContext(Dispatchers.Main, FabStateUpdate(this@WebViewFragment, state))
                delay(1000)
            }
        }
    }

    /**
     * Deletes the entry before doSearch adds it again, so there is no duplicate. The title is used
     * when present, otherwise the URL.
     */
    override fun onItemClick(item: SearchHistory) {
        searchViewModel.delete(item)
        doSearch(input = item.title.ifBlank { item.url.ifBlank { "" } })
        binding.includeTop2.layout2EditUrl.setText(item.title)
    }

    override fun onItemDelClick(item: SearchHistory) {
        searchViewModel.delete(item)
    }

    /**
     * Runs the suggestion as a search, records it in history and shows it in the box.
     */
    override fun onSuggestItemClick(suggest: String) {
        doSearch(true, suggest)
        binding.includeTop2.layout2EditUrl.setText(suggest)
    }

    override fun onPause() {
        // A new Bundle each time, so initView's comparison with Bundle.EMPTY sees that state was
        // saved.
        webViewState = Bundle()
        binding.webview.saveState(webViewState)
        binding.webview.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webview.onResume()
    }

    // Receives the watch links that the injected page script forwards to "YouTubeListBridge"
    class LoadListener(reference: WeakReference<WebViewFragment>) {
        /**
         * Resolved once at construction, so it holds the fragment strongly from then on.
         */
        internal val fragment: WebViewFragment = reference.get()!!

        @JavascriptInterface
        fun watch(url: String) {
            Timber.d("watch url:$url")

            // JavaScript interface calls arrive off the UI thread, so the work is launched on
            // lifecycleScope before any views are read.
            if(isPiPModeEnabled(fragment.requireContext(), fragment.pref)) {
                fragment.lifecycleScope.launch {
                    val pageUrl = fragment._binding?.webview?.url
                    // Ignores calls when the view is gone or the page is no longer a YouTube URL.
                    if (pageUrl == null || !isYoutubeUrl(pageUrl)) {
                        Timber.d("watch ignored for page:$pageUrl")
                        return@launch
                    }
                    fragment.preSelectedVideoOriginUrl = url
                    fragment.parseVideoJob = fragment.viewModel.getVideoInfo(
                        url,
                        fragment.requireActivity().createCacheInfo(url),
                        true
                    )
                }
            }
        }
    }

    /**
     * Positions match the order in which initView adds the tabs.
     */
    companion object {
        private const val TAB_YOUTUBE = "YouTube"
        private const val TAB_GOOGLE = "Google"
        private const val TAB_YOUTUBE_POSITION = 0
        private const val TAB_GOOGLE_POSITION = 1
        const val KEY_USER_SEARCH = "key_user_search"
        private const val ARG_URL = "arg_url"
    }

    /**
     * The three labels of the download button that setFabState renders and viewModel stores.
     */
    sealed class FabState {
        object NORMAL : FabState()
        object CONVERTING : FabState()
        object DOWNLOADING : FabState()
    }
}
