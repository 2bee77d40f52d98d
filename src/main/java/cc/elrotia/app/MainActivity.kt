/*
 * Hosts the navigation graph together with a bottom navigation bar, a mini player strip, a
 * converting overlay and a banner ad slot, and ties them to several view models through LiveData
 * and Flow observers. On a fresh start onCreate launches the splash screen for a result; after
 * recreation it re-checks the native libraries instead. It then registers the download-complete
 * and local broadcast receivers, inflates the layout, asks for storage permission when needed,
 * subscribes the observers and routes the launch intent or dynamic link to an app deep link.
 * Extras from notifications, shares and pushes are turned into deep-link URIs and mostly removed
 * once handled, so onResume and onNewIntent do not act on them twice. The mini player and its
 * banner ad are shown together, based on the cached playback state and the current destination,
 * while offline builds also track an update offer that can lead to a DownloadManager download.
 */
package cc.elrotia.app

import android.Manifest
import android.app.DownloadManager
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import cc.elrotia.BuildConfig
import cc.elrotia.R
import cc.elrotia.app.advertisement.AppExitInterstitialAdHelper
import cc.elrotia.app.advertisement.DiscoverInterstitialAdHelper
import cc.elrotia.app.advertisement.DownloadInterstitialAdHelper
import cc.elrotia.app.advertisement.MiniPlayerBannerAdHelper
import cc.elrotia.app.advertisement.OnAdStatusListener
import cc.elrotia.app.advertisement.RemoveAdHelper
import cc.elrotia.app.advertisement.SplashAdHelper
import cc.elrotia.app.databinding.ActivityMainBinding
import cc.elrotia.app.databinding.LayoutCustomBadgeBinding
import cc.elrotia.app.dto.OfflineUpdateInfo
import cc.elrotia.app.push.ScheduleNotificationRepository
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.repository.FirebaseRemoteConfigRepository
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.ui.dialog.AppExitBottomSheetDialogFragment
import cc.elrotia.app.ui.dialog.AppUpdatingDialogFragment
import cc.elrotia.app.ui.dialog.ForceUpdateDialogFragment
import cc.elrotia.app.ui.dialog.RemoveAdDialogFragment
import cc.elrotia.app.ui.dialog.WhatsNewDialogType
import cc.elrotia.app.ui.download.DownloadListType
import cc.elrotia.app.ui.download.DownloadViewModel
import cc.elrotia.app.ui.download.ItemDownloadList
import cc.elrotia.app.ui.download.PlayListViewModel
import cc.elrotia.app.ui.homeMusic.ConvertingViewModel
import cc.elrotia.app.ui.homeMusic.ShowToolTipViewModel
import cc.elrotia.app.ui.me.MeViewModel
import cc.elrotia.app.ui.splash.SplashActivity
import cc.elrotia.app.util.Status
import cc.elrotia.app.util.buildAlertDialog
import cc.elrotia.app.util.checkLibraryIsInitialized
import cc.elrotia.app.util.clickWithDebounce
import cc.elrotia.app.util.dp2px
import cc.elrotia.app.util.getAnotherYoutubeThumbnail
import cc.elrotia.app.util.isDownloadableWebsite
import cc.elrotia.app.util.isSameDay
import cc.elrotia.app.util.isValidUrl
import cc.elrotia.app.util.safeNavigate
import cc.elrotia.app.util.showDialogFragmentAllowStateLoss
import cc.elrotia.app.util.toast
import cc.elrotia.app.util.toSong
import cc.elrotia.app.vo.DownloadRecord
import cc.elrotia.app.vo.DownloadStatus
import cc.elrotia.app.vo.Song
import cc.elrotia.app.worker.DbMigrationWorker
import cc.spotlight.Spotlight
import cl.jesualex.stooltip.Position
import cl.jesualex.stooltip.Tooltip
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.yausername.ffmpeg.FFmpeg
import com.yausername.youtubedl_android.YoutubeDL
import dagger.hilt.android.AndroidEntryPoint
import java.net.URLEncoder
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    /**
     * Assigned in onCreate after the receivers are registered and before initView runs; the view
     * listeners, observers and ad callbacks set up later all reach views through it.
     */
    lateinit var binding: ActivityMainBinding

    @Inject
    lateinit var pref: SharedPreferencesRepository

    @Inject
    lateinit var scheduleNotificationRepository: ScheduleNotificationRepository

    @Inject
    lateinit var remoteConfigRepository: FirebaseRemoteConfigRepository

    /**
     * Inflated on its own in onCreate and then added into the bottom navigation view; it holds the
     * app update dot and the downloading count badge that other methods toggle.
     */
    private lateinit var customBadgeBinding: LayoutCustomBadgeBinding

    /**
     * Used by downloadUpdate to enqueue the update file; installUpdate fetches its own
     * DownloadManager from the system service.
     */
    @Inject
    lateinit var dm: DownloadManager

    @Inject
    lateinit var splashAdHelper: SplashAdHelper

    @Inject
    lateinit var interstitialAdHelper: DiscoverInterstitialAdHelper

    @Inject
    lateinit var appExitAdHelper: AppExitInterstitialAdHelper

    @Inject
    lateinit var downloadAdHelper: DownloadInterstitialAdHelper

    @Inject
    lateinit var removeAdHelper: RemoveAdHelper

    @Inject
    lateinit var sharedPref: SharedPreferences

    @Inject
    lateinit var miniPlayerAdHelper: MiniPlayerBannerAdHelper

    /**
     * Each view model is obtained through viewModels(), so it is scoped to this activity and kept
     * across configuration changes.
     */
    internal val viewModel: MainViewModel by viewModels()
    private val downloadViewModel: DownloadViewModel by viewModels()
    internal val meViewModel: MeViewModel by viewModels()
    private val sharedViewModel: MainSharedViewModel by viewModels()
    private val playListViewModel: PlayListViewModel by viewModels()
    internal val showToolTipViewModel: ShowToolTipViewModel by viewModels()
    private val convertingViewModel: ConvertingViewModel by viewModels()
    private val defaultFormatViewModel: DefaultFormatViewModel by viewModels()

    /**
     * Resolved on first use, which must come after setContentView because the nav host lives
     * inside binding.root; the destination listener in initView is the first caller during
     * onCreate.
     */
    internal val navController by lazy { findNavController(R.id.nav_host_container) }
    private lateinit var appBarConfiguration: AppBarConfiguration

    /**
     * -1 means no pending count. monitorNewSongs stores a count here when the tooltip has to wait,
     * and subscribeToObserversNewSongs shows it and resets it to -1; a stored 0 is treated like
     * none because only values above 0 are shown.
     */
    private var delayToShowNewSongCount = -1
    /**
     * The last non-null song from viewModel.currentPlayingSong after toSong; until one arrives the
     * play/pause button has nothing to hand to playOrToggleSong and does nothing.
     */
    private var currentPlayingSong: Song? = null
    /**
     * Cached from viewModel.playbackState and read by the play/pause click, the play/pause icon
     * and showMiniPlayer; null before the first emission.
     */
    private var playbackState: PlaybackStateCompat? = null

    /**
     * Launched through actionRequestPermission only when viewModel.canAddFile is false in
     * onCreate.
     */
    private val storagePermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Set when the permission explanation dialog is shown; onResume uses it to refresh the music
     * sources once, after the user comes back from the settings screen with access granted.
     */
    private var denyStoragePermission = false

    /**
     * The last new-songs tooltip, kept so navigating to My files can close it.
     */
    private var tooltip: Tooltip? = null

    /**
     * Registers a new launcher on each call, which is allowed here because its one caller is
     * onCreate, before the activity reaches STARTED. The callback logs the result map but decides
     * from viewModel.canAddFile: still false opens the explanation dialog, otherwise the music
     * sources and share image are rebuilt and new library songs are checked with fromResume set to
     * false.
     */
    private fun actionRequestPermission(savedInstanceState: Bundle? = null) =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            result.entries.forEach { Timber.d("${it.key} -- ${it.value}") }
            if (!viewModel.canAddFile) {
                showRequestPermissionDialog(savedInstanceState)
            } else {
                // refresh music source
                viewModel.refreshAllMusicDataSource()
                viewModel.initShareImage()
                checkNewLibrarySongs(false)
            }
        }

    /**
     * Becomes true when an offline update offer with forceUpdate equal to 1 and a higher version
     * code arrives; while true, onWindowFocusChanged skips the clipboard check.
     */
    private var forceUpdate = false

    /**
     * The latest offline update offer; a runUpdate event downloads it as a non-forced update, and
     * does nothing while this is still null.
     */
    private var updateInfo: OfflineUpdateInfo? = null

    /**
     * Stays false until the splash result callback sets it; a non-forced update only opens the
     * what's-new dialog once it is true.
     */
    internal var needShowUpdate = false

    companion object {
        /**
         * Key of a Boolean in the savedStateHandle of the back stack entry current when
         * subscribeToObservers runs; writing it there triggers the pending new-song tooltip and
         * the tooltip flag.
         */
        const val KEY_CHECK_NEW_SONGS = "key_check_new_songs"
    }

    /**
     * Only the "offline" build type asks for an update; other build types do nothing here. The
     * answer comes back through meViewModel.offlineUpdateInfo, observed in subscribeToObservers.
     */
    internal fun checkAppUpdateState() {
        when (BuildConfig.BUILD_TYPE) {
            "offline" -> {
                meViewModel.checkOfflineUpdate()
            }
        }
    }

    /**
     * The same lazy instance is registered for ACTION_DOWNLOAD_COMPLETE in onCreate and
     * unregistered in onDestroy, which needs the identical object.
     */
    private val downloadReceiver: BroadcastReceiver by lazy {
        DownloadReceiver(this)
    }

    /**
     * Defaults from the XML resource are set before fetchAndActivate, so keys still have values if
     * the fetch fails; the fetch outcome is only logged.
     */
    private fun initFirebaseRemoteConfig() {
        remoteConfigRepository.instance.setDefaultsAsync(R.xml.remote_config_defaults)
        remoteConfigRepository.instance.fetchAndActivate()
            .addOnCompleteListener { task ->
                Timber.d("remote config fetchAndActivate: ${task.isSuccessful}")
            }
    }

    /**
     * Runs the repository's cancelAlarm on the IO dispatcher inside lifecycleScope, so the work is
     * cancelled if the activity is destroyed first.
     */
    private fun initAlarmNotification() {
        lifecycleScope.launch(Dispatchers.IO) {
            scheduleNotificationRepository.cancelAlarm()
        }
    }

    /**
     * Clearing mListener drops the listener object from initMiniPlayerBannerAd, which captures
     * this activity's binding and preferences, so the helper keeps no path back to them after
     * onDestroy.
     */
    private fun destroyBanner() {
        miniPlayerAdHelper.clearCache()
        miniPlayerAdHelper.release()
        miniPlayerAdHelper.mListener = null
    }

    /**
     * The destination listener runs on every navigation: it first re-evaluates the mini player,
     * then shows the bottom navigation on home_discover, home_home5, download_my_files and me_me
     * and hides it on any other destination.
     */
    private fun initView(savedInstanceState: Bundle? = null) {
        navController.addOnDestinationChangedListener { _, destination, _ ->
            showMiniPlayer()
            when (destination.id) {
                R.id.home_discover,
                R.id.home_home5 -> {
                    binding.bottomNavigation.visibility =
                        View.VISIBLE
                }

                R.id.download_my_files -> {
                    // The new-songs tooltip points at the My files tab, so it is closed once the
                    // user gets there.
                    tooltip?.closeNow()
                    binding.bottomNavigation.visibility = View.VISIBLE
                }

                R.id.me_me -> {
                    binding.bottomNavigation.visibility =
                        View.VISIBLE
                    // Visiting Me clears the update dot on screen and in the stored flag;
                    // subscribeToObserversUpdate only turns it back on for a version code newer
                    // than the one already saved.
                    customBadgeBinding.appUpdateBadge.visibility = View.GONE
                    meViewModel.setAppUpdateRedDotShown(false)
                }

                else -> {
                    binding.bottomNavigation.visibility = View.GONE
                }
            }
        }
        // A null tint list keeps the menu icons' own colors, and the null insets listener removes
        // the view's own window-insets handling.
        binding.bottomNavigation.itemIconTintList = null
        binding.bottomNavigation.setOnApplyWindowInsetsListener(null)
        // Selecting a tab navigates to the destination with the same id as the menu item, and the
        // selected tab follows the current destination.
        binding.bottomNavigation.setupWithNavController(navController)

        // Opening the full player hides the strip right away; the destination listener then runs
        // showMiniPlayer for the player destination.
        binding.layoutPlayer.setOnClickListener {
            navController.navigate(NavGraphDirections.actionGlobalOpenPlayer())
            binding.layoutPlayer.visibility = View.GONE
        }

        // The event name follows the state before the toggle: buffering or playing reports "stop",
        // any other state, including null, reports "go_on".
        binding.imagePlayPause.setOnClickListener {
            if (playbackState?.state == PlaybackStateCompat.STATE_BUFFERING ||
                playbackState?.state == PlaybackStateCompat.STATE_PLAYING
            ) {
                AppEventReporter2.musicBackgroundClick("stop")
            } else {
                AppEventReporter2.musicBackgroundClick("go_on")
            }
            currentPlayingSong?.let { song ->
                viewModel.playOrToggleSong(song, true)
            }
        }

        binding.imageNext.setOnClickListener {
            AppEventReporter2.musicBackgroundClick("next")
            viewModel.skipToNextSong()
        }

        // Only the conversion is cancelled here; the overlay itself is hidden by the
        // showConverting observer.
        binding.viewCancelToucharea.setOnClickListener {
            AppEventReporter2.homeSceneClick("convert_close")
            convertingViewModel.cancelConverting()
        }

        // The close button on the banner does not hide it; it opens the remove-ad dialog tagged
        // with the entry point "window_intro".
        binding.buttonAdClose.clickWithDebounce {
            showRemoveAdDialog("window_intro")
        }
    }

    /**
     * Reads the "url" query parameter of a pending dynamic link and opens the webview destination
     * with it as argUrl and an empty argFrom. Both listeners are bound to this activity, so the
     * Play services task drops them when the activity stops; a link without that parameter, or no
     * pending link, leads to no navigation.
     */
    private fun handleDynamicLink() {
        Firebase.dynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener(this) { pendingDynamicLinkData ->
                Timber.d("handleDynamicLink")
                pendingDynamicLinkData?.link?.let { deepLink: Uri ->
                    val ytUrl: String? = deepLink.getQueryParameter("url")
                    Timber.d("ytUrl:$ytUrl")
                    ytUrl?.let {
                        val uri =
                            "app://elrotia.cc/webview?argUrl=${ytUrl}&argFrom=".toUri()
                        val request = NavDeepLinkRequest.Builder
                            .fromUri(uri)
                            .build()
                        navController.navigate(request)
                    }
                }
            }
            .addOnFailureListener(this) { e -> Timber.d("getDynamicLink:onFailure", e) }
    }

    /**
     * Every known extra is checked on its own, so an intent carrying several of them navigates
     * several times, and the last navigation ends on top. Handled extras are removed from the
     * intent so a later pass over the same Intent object, such as after onNewIntent, does not
     * navigate again.
     */
    private fun handleIntentFromNotification(intent: Intent?) {
        val filePath = intent?.getStringExtra("ARG_FILE_PATH")
        Timber.d("filePath:$filePath")
        // ARG_FILE_PATH opens the download destination with the path as argFileUri.
        filePath?.let {
            val uri = "app://elrotia.cc/download?argFileUri=$filePath".toUri()
            val request = NavDeepLinkRequest.Builder
                .fromUri(uri)
                .build()
            navController.navigate(request)
            intent?.removeExtra("ARG_FILE_PATH")
        }

        // MOD_ARG_FILE_PATH opens the library destination with the path as modArgFilePath.
        intent?.getStringExtra("MOD_ARG_FILE_PATH")?.let { path ->
            val uri =
                "app://elrotia.cc/library?modArgFilePath=$path".toUri()
            val request = NavDeepLinkRequest.Builder
                .fromUri(uri)
                .build()
            navController.navigate(request)
            intent.removeExtra("MOD_ARG_FILE_PATH")
        }

        // The MOD_TO_LIBRARY_PAGE flag is removed whether it was true or false, so a false flag is
        // also cleared here.
        intent?.let {
            if (it.getBooleanExtra("MOD_TO_LIBRARY_PAGE", false)) {
                val uri =
                    "app://elrotia.cc/library".toUri()
                val request = NavDeepLinkRequest.Builder
                    .fromUri(uri)
                    .build()
                navController.navigate(request)
            }
            intent.removeExtra("MOD_TO_LIBRARY_PAGE")
        }

        // The morning reminder reports the push click and opens the download destination; the
        // evening and afternoon reminders below only report the click and leave their flags on the
        // intent.
        intent?.let {
            if (it.getBooleanExtra("key_from_notification_morning", false)) {
                AppEventReporter2.appRemindPushEvent("push_click")
                val uri =
                    "app://elrotia.cc/download".toUri()
                val request = NavDeepLinkRequest.Builder
                    .fromUri(uri)
                    .build()
                navController.navigate(request)
            }
            intent.removeExtra("key_from_notification_morning")
        }

        intent?.let {
            if (it.getBooleanExtra("key_from_notification_evening", false)) {
                AppEventReporter2.appRemindPushEvent("push_click")
            }
        }

        intent?.let {
            if (it.getBooleanExtra("key_from_notification_afternoon", false)) {
                AppEventReporter2.appRemindPushEvent("push_click")
            }
        }

        // A new-songs notification lands on the same library destination as MOD_ARG_FILE_PATH and
        // also reports an audio_add click.
        intent?.getStringExtra("key_arg_new_songs_path")?.let { path ->
            AppEventReporter2.sendEvent("audio_add", mapOf("audio_add" to "click"))
            val uri =
                "app://elrotia.cc/library?modArgFilePath=$path".toUri()
            val request = NavDeepLinkRequest.Builder
                .fromUri(uri)
                .build()
            navController.navigate(request)
            intent.removeExtra("key_arg_new_songs_path")
        }

        // Files shared into the app take the same library route, with the shared path as
        // modArgFilePath.
        intent?.getStringExtra("key_share_file_path")?.let { path ->
            Timber.d("From share intent filePath :$path")
            val uri =
                "app://elrotia.cc/library?modArgFilePath=$path".toUri()
            val request = NavDeepLinkRequest.Builder
                .fromUri(uri)
                .build()
            navController.navigate(request)
            intent.removeExtra("key_share_file_path")
        }

        // A cloud push names its target page: "home", "discover" and "my_file" map to deep links,
        // and any other value is only reported and then removed.
        intent?.getStringExtra("page")?.let { page ->
            Timber.d("cloud push page:$page")
            AppEventReporter2.sendEvent("push", mapOf("push" to "push_click"))
            when(page) {
                "home" -> {
                    val uri =
                        "app://elrotia.cc/home".toUri()
                    val request = NavDeepLinkRequest.Builder
                        .fromUri(uri)
                        .build()
                    navController.navigate(request)
                }
                "discover" -> {
                    val uri =
                        "app://elrotia.cc/discover".toUri()
                    val request = NavDeepLinkRequest.Builder
                        .fromUri(uri)
                        .build()
                    navController.navigate(request)
                }
                "my_file" -> {
                    val uri =
                        "app://elrotia.cc/myfiles".toUri()
                    val request = NavDeepLinkRequest.Builder
                        .fromUri(uri)
                        .build()
                    navController.navigate(request)
                }
            }
            intent.removeExtra("page")
        }

        // The URL is encoded with UTF-8 so its own query stays inside argUrl instead of splitting
        // the deep link; for example "a?x=1&y=2" becomes "a%3Fx%3D1%26y%3D2".
        intent?.getStringExtra("key_from_intent_url")?.let { url ->
            Timber.d("From intent url:$url")
            val uri =
                "app://elrotia.cc/webview?argUrl=${URLEncoder.encode(url, "UTF-8")}&argFrom=".toUri()
            val request = NavDeepLinkRequest.Builder
                .fromUri(uri)
                .build()
            navController.navigate(request)
            intent.removeExtra("key_from_intent_url")
        }
    }

    /**
     * All LiveData observers here use this activity as lifecycle owner, so their callbacks fire
     * once it starts and stop at destroy. This must run after binding and customBadgeBinding are
     * set, because the callbacks touch them directly.
     */
    private fun subscribeToObservers() {
        when (BuildConfig.BUILD_TYPE) {
            "offline" -> {
                // Only offline builds watch update offers.
                meViewModel.offlineUpdateInfo.observe(this) { updateInfo ->
                    subscribeToObserversUpdate(updateInfo)
                }
            }
        }
        // A null song hides the strip outright; otherwise showMiniPlayer decides visibility before
        // the title and cover are refreshed.
        viewModel.currentPlayingSong.observe(this) {
            if (it == null) {
                binding.layoutPlayer.visibility = View.GONE
                return@observe
            }
            showMiniPlayer()
            currentPlayingSong = it.toSong()
            updateTitleAndSongImage(currentPlayingSong)
        }
        // The icon shows pause while buffering or playing and play for any other state, null
        // included.
        viewModel.playbackState.observe(this) { state ->
            playbackState = state
            binding.imagePlayPause.setImageResource(
                if (playbackState?.state == PlaybackStateCompat.STATE_BUFFERING ||
                    playbackState?.state == PlaybackStateCompat.STATE_PLAYING
                ) {
                    R.drawable.ic_pause_24_blue
                } else {
                    R.drawable.ic_play_24_blue
                }
            )

            showMiniPlayer()
        }
        // An ERROR result only hides the strip; the next showMiniPlayer call, from a playback
        // state update or a destination change, can show it again.
        viewModel.isConnected.observe(this) { event ->
            event?.contentIfNotHandled?.let { result ->
                if (result.status == Status.ERROR) {
                    binding.layoutPlayer.visibility = View.GONE
                }
            }
        }
        viewModel.unknownError.observe(this) { event ->
            event?.contentIfNotHandled?.let { result ->
                if (result.status == Status.ERROR) {
                    binding.layoutPlayer.visibility = View.GONE
                }
            }
        }

        // A true event starts a non-forced download of the cached offer; false events and a null
        // updateInfo do nothing.
        sharedViewModel.runUpdate.observe(this) { event ->
            event?.contentIfNotHandled?.let { update ->
                if (update) {
                    updateInfo?.let { downloadUpdate(it, false) }
                }
            }
        }

        // The pair holds a first-detection flag and a song count. A first detection defers the
        // count until KEY_CHECK_NEW_SONGS fires. On later detections offline builds also defer
        // while SHOWED_WHATSNEW_VERSION is below VERSION_CODE, for example a stored 0 on a fresh
        // install; otherwise the tooltip shows at once.
        viewModel.monitorNewSongs.observe(this) { event ->
            event?.contentIfNotHandled?.let { result ->
                Timber.d("New song is first detect:${result.first}")
                if (result.first) { // first detect
                    delayToShowNewSongCount = result.second
                } else {
                    if (BuildConfig.BUILD_TYPE == "offline") {
                        if (pref.pref.getInt("SHOWED_WHATSNEW_VERSION", 0) < BuildConfig.VERSION_CODE) {
                            delayToShowNewSongCount = result.second
                        } else {
                            // show toast
                            showNewSongToast(result.second)
                        }
                    } else {
                        // show tooltip
                        showNewSongToast(result.second)
                    }
                }
            }
        }

        // The overlay and the bottom navigation are toggled as opposites; hiding the overlay shows
        // the bar even on destinations that hide it, until the next destination change sets it
        // again.
        convertingViewModel.showConverting.observe(this) { show ->
            binding.layoutConverting.visibility = if (show) View.VISIBLE else View.GONE
            binding.bottomNavigation.visibility = if (show) View.GONE else View.VISIBLE
        }

        // Converting and Downloading share the "downloading" toast, AllFormatDownloaded and
        // GetVideoInfoError each have their own, and any other state is ignored.
        defaultFormatViewModel.uiState.observe(this) { state ->
            state?.contentIfNotHandled?.let {
                Timber.d("MainActivity state:$it")
                when(it) {
                    is ConvertItemUiState.Converting,
                    ConvertItemUiState.Downloading -> {
                        Toast.makeText(
                            this@MainActivity,
                            R.string.toast_video_is_downloading,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    is ConvertItemUiState.AllFormatDownloaded -> {
                        toast(R.string.all_format_downloaded)
                    }
                    is ConvertItemUiState.GetVideoInfoError -> {
                        toast(R.string.toast_no_video_to_download)
                    }
                    else -> {}
                }
            }
        }

        // Each emitted work name adds its own observer on that unique work, tied to this
        // activity's lifecycle; earlier observers are not removed, so several works can report
        // through observeWorkInfos at the same time.
        defaultFormatViewModel.currentWorkName.observe(this) { state ->
            state?.contentIfNotHandled?.let { workName ->
                Timber.d("workName:$workName")
                WorkManager.getInstance(this)
                    .getWorkInfosForUniqueWorkLiveData(workName)
                    .observe(this) { workInfoList ->
                        observeWorkInfos(workInfoList)
                    }
            }
        }

        // Reads the back stack entry that is current at this moment, the start destination during
        // onCreate, so only values written to that entry's savedStateHandle reach here; with no
        // current entry nothing is observed.
        navController.currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>(
            KEY_CHECK_NEW_SONGS
        )?.observe(this) { newSongs ->
            subscribeToObserversNewSongs(newSongs)
        }

        // repeatOnLifecycle cancels the collection when the activity stops and restarts it on each
        // start, so the dark mode banner follows the flow's latest value.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                showToolTipViewModel.showDarkModeToast.collect { show ->
                    binding.layoutDarkMode.visibility = if (show) View.VISIBLE else View.GONE
                }
            }
        }

        binding.layoutDarkMode.setOnClickListener {
            showToolTipViewModel.setShowDarkModeToast(false)
        }

        // A true event frees the banner ad and hides its container while leaving the mini player
        // itself as it was.
        viewModel.closeMiniPlayerBanner.observe(this) { event ->
            event?.contentIfNotHandled?.let { close ->
                Timber.d("closeMiniPlayerBanner close:$close")
                if (close) {
                    miniPlayerAdHelper.clearCache()
                    miniPlayerAdHelper.release()
                    binding.layoutBannerAdContainer.visibility = View.GONE
                }
            }
        }

        // These run after the observers are in place, so the new-songs result of
        // checkNewLibrarySongs, started here with fromResume true, arrives at monitorNewSongs.
        playListViewModel.getFavoritePlaylistEntity()
        initAlarmNotification()
        checkNewLibrarySongs(true)
    }

    /**
     * The lambda returns Unit for any non-null info, so firstNotNullOf stops at the first non-null
     * entry; FAILED and CANCELLED both show the "no video" toast, SUCCEEDED is only logged, other
     * states are ignored.
     */
    private fun observeWorkInfos(workInfoList: List<WorkInfo?>) {
        if (workInfoList.isEmpty()) return
        // Only the first available work info is reported
        workInfoList.firstNotNullOf { workInfo ->
            workInfo?.let {
                Timber.d("workInfo tag:${it.tags}")
                when (it.state) {
                    WorkInfo.State.FAILED,
                    WorkInfo.State.CANCELLED -> {
                        Timber.d("worker FAILED")
                        toast(R.string.toast_no_video_to_download)
                    }
                    WorkInfo.State.SUCCEEDED -> {
                        Timber.d("worker SUCCEEDED")
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * A pending count is shown once and cleared; the tooltip event is reported and the tooltip
     * flag set on every emission, whether newSongs is true or false.
     */
    private fun subscribeToObserversNewSongs(newSongs: Boolean) {
        Timber.d("delayToShowNewSongCount: $delayToShowNewSongCount")
        if (delayToShowNewSongCount > 0) {
            showNewSongToast(delayToShowNewSongCount)
            delayToShowNewSongCount = -1
        }
        AppEventReporter2.tooltipEvent("show")
        showToolTipViewModel.setShowToolTip(newSongs)
    }

    /**
     * For example, installed code 120 and an offer of 125 with a saved update code of 120 shows
     * the badge and dot and saves 125, so a second offer of 125 does not show them again. A forced
     * offer opens its dialog without further checks. A non-forced one also needs needShowUpdate,
     * no prompt yet today and no pending spotlight tutorial.
     */
    private fun subscribeToObserversUpdate(updateInfo: OfflineUpdateInfo) {
        this.updateInfo = updateInfo
        val needUpdate = updateInfo.versionCode > BuildConfig.VERSION_CODE
        Timber.d("updateInfo.versionCode: ${updateInfo.versionCode}")
        if (needUpdate) {
            forceUpdate = updateInfo.forceUpdate == 1
            Timber.d("getAppUpdateVersionCode: ${meViewModel.getAppUpdateVersionCode()}, updateInfo.versionCode: ${updateInfo.versionCode}")
            if (meViewModel.getAppUpdateVersionCode() < updateInfo.versionCode) {
                meViewModel.saveAppUpdateVersionCode(updateInfo.versionCode)
                meViewModel.setAppUpdateRedDotShown(true)
                customBadgeBinding.appUpdateBadge.visibility = View.VISIBLE
            }
            if (forceUpdate) {
                showForceUpdateDialog(updateInfo)
            } else {
                if (needShowUpdate.not()) return
                if (isSameDay(System.currentTimeMillis(),
                        pref.pref.getLong(
                            "SHOWED_UPDATE_DATE",
                            0L
                        )
                    )
                ) return
                if (pref.isNeedShowSpotlight()) return
                // The date is saved before navigating, so another emission later the same day
                // returns at the same-day check.
                pref.pref.edit()
                    .putLong("SHOWED_UPDATE_DATE", System.currentTimeMillis()).apply()
                navController.safeNavigate(
                    NavGraphDirections.actionGlobalOpenWhatnewDialog(
                        WhatsNewDialogType.OldUser,
                        updateInfo
                    )
                )
            }
        }
    }

    /**
     * The file name is the trimmed last "/" segment of the URL, so ".../files/app.apk" is saved as
     * app.apk under the public Downloads folder. The DownloadManager id is stored in the view
     * model and passed to the progress dialog with isForced, which defaults to true while
     * runUpdate passes false.
     */
    internal fun downloadUpdate(updateInfo: OfflineUpdateInfo, isForced: Boolean = true) {
        val request = DownloadManager.Request(Uri.parse(updateInfo.url))
        request.setAllowedOverRoaming(true)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        val fileName = updateInfo.url
            .split("/")
            .last()
            .trim()
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        val downloadManagerId = dm.enqueue(request)
        viewModel.saveDownloadManagerReferenceId(downloadManagerId)
        showDialogFragmentAllowStateLoss(
            supportFragmentManager,
            AppUpdatingDialogFragment.newInstance(downloadManagerId, isForced),
            AppUpdatingDialogFragment::class.java.simpleName
        )
    }

    private fun showForceUpdateDialog(updateInfo: OfflineUpdateInfo) {
        val fragment = ForceUpdateDialogFragment()
        fragment.listener = ForceUpdateConfirmListener(fragment, updateInfo, this)
        showDialogFragmentAllowStateLoss(
            supportFragmentManager,
            fragment,
            ForceUpdateDialogFragment::class.java.simpleName
        )
    }

    /**
     * Listens for local "local_app_operation" broadcasts; an expired DownloadRecord in the bundle
     * is refreshed and downloaded again, and intent_open_player opens the full player, both
     * checked on the same intent.
     */
    private val downloadResultReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Timber.d("downloadResultReceiver onReceive")
            intent?.let {
                intent.getBundleExtra("download_expired_bundle")?.getParcelable<DownloadRecord>("download_expired_record")?.let {
                    downloadViewModel.updateExpireVideoInfoAndDownload(
                        WorkManager.getInstance(this@MainActivity),
                        it
                    )
                }

                val openPlayer = it.getBooleanExtra("intent_open_player", false)
                if (openPlayer) {
                    navController.navigate(NavGraphDirections.actionGlobalOpenPlayer())
                }
            }
        }
    }

    /**
     * Counts records whose status equals DOWNLOADING and shows the count on the badge, or hides
     * the badge at zero; an empty list returns before touching the badge.
     */
    private fun monitorDownloadingState() {
        downloadViewModel.allRecords.observe(this) { records ->
            if (records.isEmpty()) return@observe
            val downloadingRecords = arrayListOf<ItemDownloadList>()
            records.forEach { record ->
                if (record.status == DownloadStatus.DOWNLOADING.value) {
                    downloadingRecords.add(
                        ItemDownloadList(
                            null,
                            record,
                            DownloadListType.DOWNLOADING.value
                        )
                    )
                }
            }
            if (downloadingRecords.size == 0) {
                removeDownloadingBadge()
            } else {
                updateDownloadingBadge(downloadingRecords.size)
            }
        }
    }

    private fun updateDownloadingBadge(size: Int) {
        Timber.d("downloading count:$size")
        // Counts above 99 show "N": 150 gives "N", 7 gives "7".
        val text = if (size > 99) "N" else size.toString()
        customBadgeBinding.notificationsBadge.text = text
        customBadgeBinding.notificationsBadge.visibility = View.VISIBLE
    }

    private fun removeDownloadingBadge() {
        customBadgeBinding.notificationsBadge.text = "0"
        customBadgeBinding.notificationsBadge.visibility = View.GONE
    }

    /**
     * Selecting the title lets a marquee title scroll. The cover is center-cropped and then given
     * 6-pixel rounded corners, and the fallback request derives another thumbnail from songUrl
     * with the same options.
     */
    private fun updateTitleAndSongImage(song: Song?) {
        song?.let {
            binding.textTitle.text = song.title
            binding.textTitle.isSelected = true

            // Fall back to another thumbnail of the original video when the cover fails to load
            GlideApp.with(binding.imageCover)
                .load(song.imageUrl)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(6)))
                .placeholder(R.drawable.img_placeholder)
                .error(
                    GlideApp.with(binding.imageCover)
                        .load(getAnotherYoutubeThumbnail(song.songUrl))
                        .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(6)))
                        .placeholder(R.drawable.img_placeholder)
                )
                .into(binding.imageCover)
        }
    }

    /**
     * The stored reference id is cleared first so the same download is not offered for install
     * again. The content Uri from DownloadManager is opened as an APK with read and write grant
     * flags in a new task; the activity starts only when some app resolves the intent, which
     * avoids ActivityNotFoundException.
     */
    internal fun installUpdate(referenceId: Long) {
        viewModel.clearUpdateDownloadReferenceId()
        val downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        val intent = Intent(Intent.ACTION_VIEW)
        val downloadUri = downloadManager.getUriForDownloadedFile(referenceId)
        grantUriPermission(
            packageName + ".provider",
            downloadUri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        )
        intent.setDataAndType(downloadUri, "application/vnd.android.package-archive")
        intent.flags =
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        val resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (resolveInfoList.isNotEmpty()) {
            startActivity(intent)
        }
    }

    /**
     * Order matters: receivers are registered before the layout exists, the layout before initView
     * and the observers, and the observers before intents are routed, since those steps use
     * binding and navController in turn.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initFirebaseRemoteConfig()

        (getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.cancelAll()
        // A fresh start shows the splash screen for a result; after recreation the splash is
        // skipped and the native libraries are checked again in the background.
        if (savedInstanceState == null) {
            openSplashForResult()
        } else {
            checkLibraryInitialized()
        }
        AppEventReporter2.reportAppLaunchEvent("app_launch", "warm_launch")
        // System download-complete broadcasts go to downloadReceiver; app-internal ones arrive
        // through LocalBroadcastManager below.
        registerReceiver(
            downloadReceiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )

        val filter = IntentFilter("local_app_operation")
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadResultReceiver, filter)

        binding = ActivityMainBinding.inflate(layoutInflater)
        customBadgeBinding = LayoutCustomBadgeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // the update dot (Me) and the downloading count (My files) lie over the bottom navigation
        binding.bottomNavigation.addView(customBadgeBinding.root)

        // These four graph roots count as top-level, and onSupportNavigateUp is the fallback when
        // up navigation has nowhere to go.
        val topLevelDestinationIds = setOf(
            R.id.nav_home,
            R.id.nav_download,
            R.id.nav_discover,
            R.id.nav_me,
        )

        appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinationIds)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener {
                return@setFallbackOnNavigateUpListener onSupportNavigateUp()
            }
            .build()

        initView(savedInstanceState)
        // Without storage access the system permission prompt opens now; its callback refreshes
        // the library or explains the permission.
        if (!viewModel.canAddFile) {
            actionRequestPermission(null).launch(storagePermissions)
        }
        viewModel.detectAndRemoveNonExistentDownloadRecord()
        monitorDownloadingState()
        subscribeToObservers()
        handleIntentFromNotification(intent)
        handleDynamicLink()
        // onInit clears NEED_SHOW_SPOTLIGHT and then either checks the dark mode banner, on
        // Android 10 and later with the tip pending, or calls onWindowFocusChanged(true) directly
        // to run the clipboard check. With a spotlight pending it is handed to
        // TutorialSpotlight.init as the listener source instead of running now.
        val isNeedShowSpotlight = pref.isNeedShowSpotlight()
        val onInit: () -> Unit = {
            pref.pref.edit().putBoolean("NEED_SHOW_SPOTLIGHT", false).apply()
            if (pref.showDarkModeTip && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                showToolTipViewModel.checkShowDarkModeToast()
            } else {
                onWindowFocusChanged(true)
            }
        }
        Timber.i("init, $isNeedShowSpotlight")
        if (isNeedShowSpotlight) {
            TutorialSpotlight.isPlaying = false
            val builder = Spotlight.Builder(this)
                .setBackgroundColor(this.resources.getColor(R.color.blue_zodiac_90))
                .setDuration(300L)
                .setInterpolator(DecelerateInterpolator(2f))
                .setListener(TutorialSpotlight.init(onInit))
            TutorialSpotlight.builder = builder
        } else {
            onInit.invoke()
        }

        // ExistingWorkPolicy.REPLACE cancels any pending or running "worker_db_migration" work and
        // enqueues this new request, so each onCreate starts the migration afresh.
        val dbWorkerRequest = OneTimeWorkRequest.Builder(DbMigrationWorker::class.java)
            .build()
        WorkManager.getInstance(applicationContext)
            .enqueueUniqueWork(
                "worker_db_migration",
                ExistingWorkPolicy.REPLACE,
                dbWorkerRequest
            )

        // The collector runs while the activity is at least CREATED, which keeps it active until
        // onDestroy.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                RemoteConfigInitCollector(this@MainActivity).collect(this)
            }
        }

        // The token is only written to the log; a failed fetch is logged and ignored.
        lookUpFcmToken()
    }

    /**
     * FirebaseMessaging delivers the token asynchronously, and nothing else in this class reads
     * it.
     */
    private fun lookUpFcmToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Timber.d("Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }
            // Get new FCM registration token
            val token = task.result

            val msg = "FCM token : $token"
            Log.d("Token", msg)
        }
    }

    /**
     * Both receivers are unregistered and the ad helpers' listeners cleared before
     * super.onDestroy, so no callback reaches this activity's views afterwards.
     */
    override fun onDestroy() {
        unregisterReceiver(downloadReceiver)
        splashAdHelper.loadAd()
        interstitialAdHelper.mListener = null
        downloadAdHelper.mListener = null
        appExitAdHelper.mListener = null
        destroyBanner()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadResultReceiver)
        super.onDestroy()
    }

    /**
     * The new intent is routed before setIntent, and handleDynamicLink runs after it because it
     * reads the activity's current intent. Shared text and video_link extras are removed after
     * opening the download dialog, because onResume follows and reads the same intent again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Timber.d("onNewIntent, $intent, ${intent?.extras}")
        handleIntentFromNotification(intent)
        setIntent(intent)
        handleDynamicLink()
        intent?.extras?.let {
            it.getString(Intent.EXTRA_TEXT)?.let { url ->
                showDownloadDialog(data = url, isFromIntent = true)
                intent.removeExtra(Intent.EXTRA_TEXT)
            }
        }
        intent?.getStringExtra("video_link")?.let { url ->
            showDownloadDialog(data = url, isFromIntent = true)
            intent.removeExtra("video_link")
        }
    }

    /**
     * Only request code 100 with a non-empty result is checked, and only the first permission's
     * grant decides whether the toast shows.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 100 && grantResults.isNotEmpty()) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(
                    this, R.string.toast_no_storage_permissions, Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Returning from the settings screen with storage access now granted refreshes the music
     * sources once and clears the flag. Shared text or a video_link still on the intent opens the
     * download dialog, and the extra is then removed so the next resume does not open it again.
     */
    override fun onResume() {
        super.onResume()
        Timber.d("onResume, $intent, ${intent!!.extras}")
        Timber.d("denyStoragePermission:$denyStoragePermission")
        if (denyStoragePermission) {
            if (viewModel.canAddFile) {
                denyStoragePermission = false
                viewModel.refreshAllMusicDataSource()
                checkNewLibrarySongs(false)
            }
        }

        intent?.let { intent ->
            intent.extras?.let {
                it.getString(Intent.EXTRA_TEXT)?.let { url ->
                    showDownloadDialog(data = url, isFromIntent = true)
                    this.intent?.removeExtra(Intent.EXTRA_TEXT)
                }
            }
        }
        this.intent?.getStringExtra("video_link")?.let { url ->
            showDownloadDialog(data = url, isFromIntent = true)
            this.intent?.removeExtra("video_link")
        }
    }

    /**
     * All download dialogs go through safeNavigate with the global action; isFromIntent tells the
     * dialog whether the link came from an intent or from the clipboard.
     */
    private fun showDownloadDialog(data: String, isFromIntent: Boolean = false) {
        navController.safeNavigate(
            NavGraphDirections.actionGlobalOpenDownloadDialog(
                data,
                isFromIntent
            )
        )
    }

    /**
     * Android 10 and later only let the focused app read the clipboard, which is why the check
     * runs on focus gain. It is skipped while a forced update, a spotlight tutorial or the dark
     * mode tip is pending. Any error reading the first clip item leaves the text null.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        Timber.d("onWindowFocusChanged forceUpdate: $forceUpdate")
        if (hasFocus && !forceUpdate && !pref.isNeedShowSpotlight() && !pref.showDarkModeTip) {
            val clipboard = ContextCompat.getSystemService(this, ClipboardManager::class.java)
            var text: String? = null
            clipboard?.takeIf { it.hasPrimaryClip() }
                ?.primaryClip
                ?.takeIf { it.itemCount > 0 }
                ?.let {
                    text = try {
                        val item = it.getItemAt(0)
                        val itemText = item.coerceToText(this)
                        itemText?.toString()
                    } catch (e: Exception) {
                        null
                    }
                }
            Timber.d("clipboard text: $text")
            // The last link offered is kept under CLIPBOARD_STRING, so the same link copied again
            // does not reopen the dialog; it is saved before the dialog opens.
            val sharedPreText = pref.pref.getString(
                "CLIPBOARD_STRING",
                ""
            ) ?: ""
            if (!text.isNullOrBlank() && text?.isValidUrl() == true && sharedPreText != text
                && text?.isDownloadableWebsite() == true
            ) {
                // Links shared from the app itself are ignored
                if (text?.contains("share-app.example") == false) {
                    if (text?.contains("share-store.example") == false) {
                        pref.pref.edit {
                            this.putString(
                                "CLIPBOARD_STRING",
                                text
                            )
                        }
                        showDownloadDialog(text!!, isFromIntent = false)
                    }
                }
            }
        }
    }

    /**
     * Outside the listed destinations both the strip and the banner are hidden. On them: playing
     * or buffering shows the strip; otherwise a false viewModel.showMiniPlayer hides it, NONE
     * hides it, and any other state shows it unless STOPPED. For example PAUSED shows it when
     * showMiniPlayer is true, and a null state does too.
     */
    private fun showMiniPlayer() {
        val destinationId = navController.currentDestination?.id
        val isMainPage =
            destinationId == R.id.home_home5 ||
            destinationId == R.id.home_webview ||
            destinationId == R.id.home_download ||
            destinationId == R.id.home_discover ||
            destinationId == R.id.download_my_files ||
                    destinationId == R.id.home_more_genre ||
                    destinationId == R.id.home_music_playlist ||
                    destinationId == R.id.download_record ||
                    destinationId == R.id.download_library ||
                    destinationId == R.id.playlist_detail ||
                    destinationId == R.id.me_me
        if (isMainPage) {
            val showIt =
                if (playbackState?.state == PlaybackStateCompat.STATE_BUFFERING ||
                    playbackState?.state == PlaybackStateCompat.STATE_PLAYING
                ) {
                    true
                } else if (!viewModel.showMiniPlayer) {
                    false
                } else if (playbackState?.state == PlaybackStateCompat.STATE_BUFFERING ||
                    playbackState?.state == PlaybackStateCompat.STATE_NONE
                ) {
                    false
                } else playbackState?.state != PlaybackStateCompat.STATE_STOPPED

            Timber.d("showMiniPlayer showIt:$showIt")
            if (showIt) {
                AppEventReporter2.sendEvent("music_scene_show", mapOf("music_show" to "music_background"))
            }
            // The banner follows the same decision, so it never appears without the strip.
            loadBannerAd(showIt)
            binding.layoutPlayer.visibility = if (showIt) View.VISIBLE else View.GONE
        } else {
            binding.layoutBannerAdContainer.visibility = View.GONE
            binding.layoutPlayer.visibility = View.GONE
        }
    }

    /**
     * When ads are allowed, a ready ad is shown at once; otherwise a load starts and onAdLoaded
     * shows it later if the strip is still visible. When ads are not allowed the cached ad is
     * cleared and the container hidden.
     */
    private fun loadBannerAd(showAd: Boolean) {
        Timber.d("loadBannerAd showAd:$showAd")
        if (showAd) {
            if (miniPlayerAdHelper.allowAd()) {
                if (miniPlayerAdHelper.isAdReady()) {
                    miniPlayerAdHelper.showAd(binding.layoutBannerAd)
                    binding.layoutBannerAdContainer.visibility = View.VISIBLE
                } else {
                    miniPlayerAdHelper.preloadAd()
                    miniPlayerAdHelper.loadAd()
                }
            } else {
                miniPlayerAdHelper.clearCache()
                binding.layoutBannerAdContainer.visibility = View.GONE
            }
        } else {
            binding.layoutBannerAdContainer.visibility = View.GONE
        }
    }

    /**
     * Called from the splash result callback, so ads are set up only after the library check
     * passes. Each callback reports its own event code to reportMinPlayerBannerAdEvent, with the
     * error message on failures.
     */
    internal fun initMiniPlayerBannerAd() {
        Timber.d("initMiniPlayerBannerAd")
        miniPlayerAdHelper.mListener = object : OnAdStatusListener {
            override fun onAdImpression() {
                Timber.d("onAdImpression")
                // count today's displays
                val count = pref.pref.getInt("MINI_PLAYER_BANNER_AD_DISPLAY_COUNT_TODAY", 0)
                pref.pref.edit().putInt("MINI_PLAYER_BANNER_AD_DISPLAY_COUNT_TODAY", count + 1).apply()
                pref.pref.edit().putLong("MINI_PLAYER_BANNER_AD_DISPLAY_TIME", System.currentTimeMillis()).apply()
                AppEventReporter2.reportMinPlayerBannerAdEvent("4", "")
            }

            override fun onAdClicked() {
                Timber.d("onAdClicked")
                AppEventReporter2.reportMinPlayerBannerAdEvent("3", "")
            }

            override fun onAdClosed() {
                Timber.d("onAdClosed")
                AppEventReporter2.reportMinPlayerBannerAdEvent("5", "")
            }

            override fun onAdLoadFail(errorMsg: String) {
                Timber.d("onAdLoadFail: $errorMsg")
                binding.layoutBannerAd.visibility = View.GONE
                AppEventReporter2.reportMinPlayerBannerAdEvent("2", errorMsg)
            }

            override fun onAdLoaded() {
                Timber.d("onAdLoaded")
                // A load that finishes while the strip is hidden is not shown; loadBannerAd shows
                // it once the strip appears and the ad is ready.
                if (binding.layoutPlayer.visibility == View.VISIBLE) {
                    miniPlayerAdHelper.showAd(binding.layoutBannerAd)
                    binding.layoutBannerAdContainer.visibility = View.VISIBLE
                }
                AppEventReporter2.reportMinPlayerBannerAdEvent("1", "")
            }

            override fun onAdShowFail(errorMsg: String) {
                Timber.d("onAdShowFail: $errorMsg")
                AppEventReporter2.reportMinPlayerBannerAdEvent("6", errorMsg)
            }
        }
        if (miniPlayerAdHelper.allowAd()) {
            binding.layoutBannerAdContainer.visibility = View.GONE
        } else {
            miniPlayerAdHelper.preloadAd()
        }
    }

    /**
     * The launcher is registered during onCreate and launched immediately. Whatever result the
     * splash returns, checkLibraryIsInitialized gets two lambdas: the first enables the update
     * prompt, runs the offline update check and sets up the banner listener, and the second
     * finishes this activity.
     */
    private fun openSplashForResult() {
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { _ ->
            checkLibraryIsInitialized(
                {
                    needShowUpdate = true
                    checkAppUpdateState()
                    initMiniPlayerBannerAd()
                },
                { finish() }
            )
        }.launch(
            Intent(this, SplashActivity::class.java)
        )
    }

    /**
     * Each of the three checks has its own try block, so a failure in one does not skip the
     * others. Library errors are logged, FFmpeg errors are sent to Crashlytics, and the regex list
     * is reloaded line by line from assets only when it is empty.
     */
    private fun checkLibraryInitialized() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val init = YoutubeDL.getInstance()
                if (!init.initialized) {
                    Timber.d("reinitialize flp library")
                    AppEventReporter2.sendEvent(
                        "dlp_library", mapOf("reinit" to "true")
                    )
                    init.init(this@MainActivity)
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
            try {
                val init = FFmpeg.getInstance()
                if (!init.initialized) {
                    Timber.d("reinitialize ffmpeg library")
                    init.init(this@MainActivity)
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            try {
                if (regexList.isEmpty()) {
                    Timber.d("reinitialize regexList")
                    assets.open("regex.txt").bufferedReader().forEachLine {
                        regexList.add(it)
                    }
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    private fun checkNewLibrarySongs(fromResume: Boolean) {
        viewModel.showNewLibrarySongs(fromResume)
    }

    /**
     * The tooltip sits above the My files tab, hides after 5000 ms or on tap, and is stored so the
     * destination listener can close it; any exception while building it is logged and nothing
     * shows.
     */
    private fun showNewSongToast(songCount: Int) {
        val targetView = binding.bottomNavigation.findViewById<View>(R.id.nav_download)
        val countStr = getString(R.string.new_songs_for_you, songCount)
        val textTooltip = String.format(countStr)
        try {
            val tooltip = Tooltip.on(targetView)
                .text(textTooltip)
                .textColor(ContextCompat.getColor(this, R.color.white))
                .padding(dp2px(12), dp2px(20), dp2px(12), dp2px(20))
                .color(ContextCompat.getColor(this, R.color.arrow_toast_bg))
                .clickToHide(true)
                .corner(dp2px(22))
                .arrowSize(dp2px(10), dp2px(10))
                .position(Position.TOP)
                .show(5000L)
            this.tooltip = tooltip
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * A successful ad removal frees the banner ad and hides its container right away.
     */
    private fun showRemoveAdDialog(enterFrom: String) {
        val fragment = RemoveAdDialogFragment.newInstance(enterFrom)
        fragment.listener = (object : RemoveAdDialogFragment.RemoveAdListener {
            override fun onSuccess() {
                Timber.d("Remove ad onSuccess")
                miniPlayerAdHelper.clearCache()
                miniPlayerAdHelper.release()
                binding.layoutBannerAdContainer.visibility = View.GONE
            }
        })
        showDialogFragmentAllowStateLoss(
            supportFragmentManager,
            fragment,
            "RemoveAdDialogFragment"
        )
    }

    /**
     * The dialog opens the app's settings page when it is dismissed by any means, including its OK
     * button; a failure to start settings is logged. The flag set afterwards lets onResume
     * re-check access when the user returns.
     */
    private fun showRequestPermissionDialog(savedInstanceState: Bundle?) {
        buildAlertDialog().apply {
            setTitle(R.string.permission_title)
            setMessage(R.string.permission_message)
            setPositiveButton(android.R.string.ok, null)
            setOnDismissListener {
                try {
                    startActivity(Intent().apply {
                        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        data = Uri.fromParts("package", packageName, null)
                    })
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }.show()
        denyStoragePermission = true
    }

    /**
     * Back first cancels a running conversion and is ignored while the spotlight tutorial plays.
     * On home_home5 it opens the exit sheet instead of leaving; confirming broadcasts
     * "action_close_pip" and runs exitAppInternal in the sheet's own lifecycle scope. Every other
     * destination uses the default behavior.
     */
    override fun onBackPressed() {
        if (convertingViewModel.isConverting()) {
            convertingViewModel.cancelConverting()
        } else {
            if (TutorialSpotlight.isPlaying) return // tutorial spot light is playing.
            val destinationId = navController.currentDestination?.id
            when(destinationId) {
                R.id.home_home5 -> {
                    val fragment = AppExitBottomSheetDialogFragment()
                    fragment.listener = (object : AppExitBottomSheetDialogFragment.AppExitListener {
                        override fun exitApp() {
                            LocalBroadcastManager.getInstance(this@MainActivity)
                                .sendBroadcast(Intent("action_close_pip"))
                            fragment.lifecycleScope.launch {
                                exitAppInternal()
                            }
                        }
                    })
                    showDialogFragmentAllowStateLoss(
                        supportFragmentManager, fragment,
                        AppExitBottomSheetDialogFragment::class.java.simpleName
                    )
                }

                else -> super.onBackPressed()
            }
        }
    }

    /**
     * The callback runs only while the dark mode tip is not pending; otherwise nothing happens.
     */
    internal fun showTutorial(ifNotShowTutorial: () -> Unit) {
        if (!pref.showDarkModeTip) {
            ifNotShowTutorial.invoke()
        }
    }
}
