/*
 * Shows the user's download records as one list, lets them act on each row, and shows an
 * interstitial ad after a default-format download. Each allRecords emission rebuilds data with
 * unfinished rows first and finished rows after, then hands it to the adapter. The adapter reports
 * clicks back here as positions into that same data list. Row actions are chosen by record status:
 * pause, resume, retry, or a more-options dialog for play, playlist, delete, download-more, share
 * and ringtone. onViewCreated builds the views, sets up the ad and the observers, and then plays
 * any file passed in the navigation arguments.
 */
package cc.elrotia.app.ui.download

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.Toast
import androidx.core.net.toUri
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.work.WorkManager
import cc.elrotia.R
import cc.elrotia.app.ConvertItem
import cc.elrotia.app.ConvertItemUiState
import cc.elrotia.app.DefaultFormatViewModel
import cc.elrotia.app.NavGraphDirections
import cc.elrotia.app.advertisement.DownloadInterstitialAdHelper
import cc.elrotia.app.advertisement.OnAdStatusListener
import cc.elrotia.app.advertisement.canShowRemoveAdDialog
import cc.elrotia.app.advertisement.showRemoveAdDialog
import cc.elrotia.app.db.toSongEntity
import cc.elrotia.app.exoplayer.MusicServiceConnection
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.repository.FirebaseRemoteConfigRepository
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.ui.dialog.SetAsRingtoneDialogFragment
import cc.elrotia.app.ui.home.Home2UiState
import cc.elrotia.app.ui.home.HomeViewModel
import cc.elrotia.app.util.Constants
import cc.elrotia.app.util.checkLibraryIsInitialized
import cc.elrotia.app.util.createCacheInfo
import cc.elrotia.app.util.generateDynamicLink
import cc.elrotia.app.util.getFileFromRecord
import cc.elrotia.app.util.hasNetworkToDownload
import cc.elrotia.app.util.isPiPModeEnabled
import cc.elrotia.app.util.safeNavigate
import cc.elrotia.app.util.sendShareIntent
import cc.elrotia.app.util.setRingtone
import cc.elrotia.app.util.showDialogFragmentAllowStateLoss
import cc.elrotia.app.util.toast
import cc.elrotia.app.vo.DownloadRecord
import cc.elrotia.app.vo.DownloadStatus
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import javax.inject.Inject

/**
 * Receives the adapter's row callbacks; any position it gets is an index into data as rebuilt by
 * the latest allRecords emission.
 */
@AndroidEntryPoint
class DownloadFragment : Hilt_DownloadFragment(), DownloadRecyclerViewAdapter.OnClickListener {

    companion object {
        /**
         * Key in the current back stack entry's saved state; any value posted under it scrolls the
         * list to the top while the view is alive, and onDestroyView removes it.
         */
        const val KEY_SCROLL_TO_TOP = "key_scroll_to_top"
    }

    /**
     * Created once per fragment instance, so it outlives individual views and keeps the listener
     * assigned in init.
     */
    private val adapter = DownloadRecyclerViewAdapter()

    /**
     * Job returned by getVideoInfo on the download-more path; onStop cancels and clears it, so a
     * video-info lookup does not keep running while the fragment is stopped.
     */
    private var convertJob: Job? = null
    /**
     * Fragment-scoped; its uiState reports the results of convertVideo lookups.
     */
    private val homeViewModel: HomeViewModel by viewModels()
    /**
     * Activity-scoped, so this list sees the same playing state as other screens hosted by the
     * activity.
     */
    private val playStateViewModel by activityViewModels<PlayStateViewModel>()
    val defaultFormatViewModel by viewModels<DefaultFormatViewModel>()

    private val navArgs: DownloadFragmentArgs by navArgs()
    /**
     * Rows in display order: every non-finished record first, then the finished ones, each group
     * in the order allRecords supplied them. It is cleared and refilled on each emission.
     */
    val data: MutableList<ItemDownloadList> = mutableListOf()
    /**
     * Read only by onMoreAudio here; while true, a new default-format request is refused with a
     * toast.
     */
    var isGlobalConverting: Boolean = false

    @Inject
    lateinit var downloadAdHelper: DownloadInterstitialAdHelper

    @Inject
    lateinit var pref: SharedPreferencesRepository

    @Inject
    lateinit var remoteConfigRepository: FirebaseRemoteConfigRepository

    @Inject
    lateinit var musicServiceConnection: MusicServiceConnection

    /**
     * Set once the file from navArgs has been played, so a later onViewCreated on this same
     * instance does not play it again.
     */
    var hasPlayFromNotification = false

    init {
        // Assigned in init rather than per view because the adapter is a field that lives as long
        // as the fragment.
        adapter.listener = this
    }

    /**
     * Only wires the ad listener and preloads an ad when default format is enabled; otherwise the
     * method returns before touching downloadAdHelper.
     */
    private fun initInterstitialAD() {
        if (!defaultFormatViewModel.isDefaultFormatEnabled) {
            Timber.d("default format is disable.")
            return
        }
        downloadAdHelper.mListener = object : OnAdStatusListener {
            // Records whether this listener paused playback. onAdClosed then resumes only playback
            // that the ad paused, not playback the user had already stopped.
            var isPauseByAd: Boolean = false

            override fun onAdLoaded() {
                Timber.d("[Interstitial] onAdLoaded")
                AppEventReporter2.reportDownloadAdEvent("1", "")
            }

            override fun onAdImpression() {
                Timber.d("[Interstitial] onAdImpression")
                // Playback is paused only when it is buffering or playing; a null state or any
                // other state leaves it alone and keeps isPauseByAd false.
                val playerState = musicServiceConnection.playbackState.value
                if (playerState != null
                    && (playerState.state == PlaybackStateCompat.STATE_BUFFERING
                            || playerState.state == PlaybackStateCompat.STATE_PLAYING)
                ) {
                    isPauseByAd = true
                    musicServiceConnection.transportControls?.pause()
                }
                AppEventReporter2.reportDownloadAdEvent("4", "")
                // Forwards the impression to the helper after local handling.
                downloadAdHelper.onAdImpression()
            }

            override fun onAdClicked() {
                Timber.d("[Interstitial] onAdClicked")
                AppEventReporter2.reportDownloadAdEvent("3", "")
            }

            override fun onAdClosed() {
                Timber.d("[Interstitial] onAdClosed")
                if (isPauseByAd) {
                    isPauseByAd = false
                    musicServiceConnection.transportControls?.play()
                }
                AppEventReporter2.reportDownloadAdEvent("5", "")
                // Requests the next ad as soon as one closes, so a later
                // showDownloadInterstitialAd can find one ready.
                downloadAdHelper.loadAd()
                // The remove-ad offer is shown only after an ad has closed, and only when
                // canShowRemoveAdDialog allows it for the current preferences.
                if (canShowRemoveAdDialog(pref)) {
                    showRemoveAdDialog(requireFragmentManager(), pref)
                }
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
        // Preloads the first ad once the listener is in place, so load callbacks reach it.
        downloadAdHelper.loadAd()
    }

    /**
     * Wires the buttons and attaches the adapter. Swipe-to-refresh stays disabled because the list
     * is filled only by the records observer.
     */
    private fun initView(savedInstanceState: Bundle?) {
        binding.textGotoHome.setOnClickListener {
            // Goes to the home screen through a deep-link request.
            val request =
                NavDeepLinkRequest.Builder.fromUri("app://elrotia.cc/home".toUri()).build()
            navController.navigate(request)
        }

        binding.btnPlayAll.setOnClickListener {
            AppEventReporter2.myFileClick("play_all")
            // play the first record whose status is 1
            val index = data.indexOfFirst {
                it.record != null
                        && it.record?.status == DownloadStatus.FINISHED.value
            }
            // Because downloading rows come first in data, the found index skips past them. For
            // example, with two downloading rows and then a finished one, index is 2. With no
            // finished row, the button does nothing.
            if (index != -1) {
                onItemClick(index)
            }
        }
        binding.list.adapter = adapter
        // Signals to the RecyclerView that item changes do not change its size.
        binding.list.setHasFixedSize(true)
        binding.swipe.isEnabled = false
    }

    /**
     * Counts every call as a song download before checking allowAd, so the count grows even when
     * no ad is shown.
     */
    fun showDownloadInterstitialAd() {
        Timber.d("showInterstitialAd")
        downloadAdHelper.addSongDownloadCount()
        if (!downloadAdHelper.allowAd()) {
            Timber.d("adManager Don't match ad condition, return")
            return
        }
        // close picture-in-picture before the ad is shown
        if (isPiPModeEnabled(requireContext(), pref)
            && downloadAdHelper.isAdReady()
        ) {
            // Sent only when an ad is actually ready, so picture-in-picture is not closed when
            // there is nothing to show.
            val intent =
                Intent("action_close_pip")
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
        }
        downloadAdHelper.showInterstitialAd()
    }

    /**
     * Observers used in Download tab
     */
    private fun subscribeObserversDownload() {
        // The spinner stays visible until the first allRecords emission arrives.
        binding.progress.visibility = View.VISIBLE
        downloadViewModel.allRecords.observe(viewLifecycleOwner, { records ->
            data.clear()
            // data was already cleared above, so an empty or null result hands the adapter an
            // empty list.
            if (records.isNullOrEmpty()) {
                handleEmptyView(true)
            } else {
                // split records into downloading and finished items
                val mediaItems: MutableList<ItemDownloadList> = mutableListOf()
                val itemDownloadLists: MutableList<ItemDownloadList> = mutableListOf()
                for (record: DownloadRecord in records) {
                    // Only FINISHED counts as finished. DOWNLOADING, CONVERTING, PAUSE, EXPIRED
                    // and any other status all go into the downloading group.
                    if (record.status == DownloadStatus.FINISHED.value) {
                        itemDownloadLists.add(
                            ItemDownloadList(
                                null,
                                record,
                                type = DownloadListType.FINISHED.value
                            )
                        )
                    } else {
                        mediaItems.add(
                            ItemDownloadList(
                                null,
                                record,
                                type = DownloadListType.DOWNLOADING.value
                            )
                        )
                    }
                }
                //merge two list, first is download list, second is finished list
                data.addAll(mediaItems)
                data.addAll(itemDownloadLists)

                // Only finished rows are counted. For example, 3 downloading and 5 finished
                // records give 5.
                showPlayListSize(itemDownloadLists.size)
                handleEmptyView(false)
            }
            binding.progress.visibility = View.GONE
            // Runs on both branches, so the adapter always shows the list just rebuilt.
            adapter.setData(data)
        })

        // Handles results of convertVideo lookups; an event whose contentIfNotHandled is null is
        // skipped.
        homeViewModel.uiState.observe(viewLifecycleOwner, { event ->
            event.contentIfNotHandled?.let {
                // Converting results are ignored here; only the success and error outcomes act.
                if (it !is Home2UiState.Converting) {
                    when (it) {
                        is Home2UiState.GetVideoInfoOk -> {
                            Timber.d("GetVideoInfoOk")
                            // Opens the format bottom sheet with the fetched info, tagged
                            // "download_more", without navigating to the download page.
                            navController.safeNavigate(
                                NavGraphDirections.actionGlobalOpenBottomsheetVideoformat(
                                    it.videoInfo,
                                    argNav2DownloadPage = false,
                                    argDownloadSource = "download_more"
                                )
                            )
                        }
                        is Home2UiState.GetVideoInfoError -> {
                            Timber.d("GetVideoInfoError")
                            toast(this, R.string.toast_no_video_to_download)
                        }
                        else -> {

                        }
                    }
                }
            }
        })
        // Caches the favorite playlist entity in favoriteEntity; the request right after the
        // observer is attached makes sure it gets filled.
        playListViewModel.favoritePlayListEntity.observe(
            viewLifecycleOwner
        ) {
            favoriteEntity = it
        }
        playListViewModel.getFavoritePlaylistEntity()
        playStateViewModel.playingState.observe(viewLifecycleOwner) {
            // The playing row is highlighted only when a media item is present; a null first value
            // leaves the last highlight in place.
            if (it.first != null) {
                this@DownloadFragment.adapter.setPlayingSong(
                    it.first!!.mediaId,
                    it.second,
                    mainViewModel.showMiniPlayer
                )
            }
        }
        // Toasts the outcome of a default-format request started from onMoreAudio.
        defaultFormatViewModel.uiState.observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.let {
                when (it) {
                    ConvertItemUiState.Downloading, is ConvertItemUiState.Converting -> {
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
                    else -> {}
                }
            }
        }
    }

    /**
     * Adds the message argument only when it is non-empty. The download is cancelled only after
     * the dialog confirms, using the record captured here.
     */
    override fun onCancelClick(record: DownloadRecord, message: String) {
        AppEventReporter2.myFileClick("task_delete")
        val id = record.processId
        DeleteTaskDialogFragment().apply {
            arguments = Bundle().apply {
                putString("arg_process_id", id)
                if (message.isNotEmpty()) {
                    putString("arg_message", message)
                }
            }
            listener = object : DeleteTaskDialogFragment.DeleteTaskListener {
                override fun onConfirmDeleteTask(msg: String) {
                    downloadViewModel.cancelDownload(record)
                }
            }
        }.show(childFragmentManager, null)
    }

    override fun onItemClick(position: Int) {
        // Rows without a record are ignored.
        val record: DownloadRecord = data[position].record ?: return
        val fileReal =
            getFileFromRecord(requireContext(), record)
        Timber.d("File path: ${fileReal.absolutePath}")

        AppEventReporter2.myFileClick("file")
        // Plays the local file only if it still exists on disk. It sets play mode 1 first, passes
        // the record's url as webUrl, and then opens the player; a missing file only shows a
        // toast.
        if (fileReal.exists()) {
            AppEventReporter2.musicPlay("downloads")
            downloadViewModel.changeMusicPlayMode(1)
            playMusicFile(
                fileReal.absolutePath,
                playMode = 1,
                webUrl = record.url
            )
            navController.safeNavigate(NavGraphDirections.actionGlobalOpenPlayer())
        } else {
            toast(this, R.string.file_has_been_deleted)
        }
    }

    /**
     * Acts on the row's status. Downloading or converting pauses, paused resumes through
     * WorkManager, expired refreshes the video info and downloads again, and finished opens the
     * more-options dialog. Any other status does nothing.
     */
    override fun onPauseResumeDelClick(position: Int) {
        val item: ItemDownloadList = data[position]
        val record: DownloadRecord? = item.record
        record ?: return
        if (record.status == DownloadStatus.DOWNLOADING.value || record.status == DownloadStatus.CONVERTING.value) {
            AppEventReporter2.myFileClick("download_stop")
            downloadViewModel.pauseDownload(record)
        } else if (record.status == DownloadStatus.PAUSE.value) {
            activity?.let {
                AppEventReporter2.myFileClick("download_continue")
                downloadViewModel.resumeDownload(
                    WorkManager.getInstance(it),
                    record
                )
            } ?: throw IllegalStateException("Activity cannot be null")
        } else if (record.status == DownloadStatus.EXPIRED.value) {
            downloadViewModel.updateExpireVideoInfoAndDownload(
                WorkManager.getInstance(requireContext()),
                record
            )
        } else if (record.status == DownloadStatus.FINISHED.value) {
            AppEventReporter2.myFileClick("more")
            // The dialog receives the record as a parcelable argument, and its callbacks below act
            // on the record it passes back or on the one captured here.
            val moreOptionDialog = DownloadedFileMoreOptionDialogFragment().apply {
                val extras = Bundle()
                extras.putParcelable(
                    "arg_download_record",
                    record
                )
                arguments = extras
                listener = object : DownloadedFileMoreOptionDialogFragment.DownloadedMoreMenuListener {
                    override fun addToPlaylist(record: DownloadRecord) {
                        AppEventReporter2.myFileClick("add_playlist")
                        // Builds a song entity from the record so the add-to-playlist destination
                        // can take it as an argument.
                        val song = record.toSongEntity(requireContext())
                        navController.safeNavigate(
                            DownloadFragmentDirections.actionAddToPlaylist(song)
                        )
                    }

                    override fun onFileDeleted(url: String) {
                        Timber.d("onFileDeleted url:$url")
                        AppEventReporter2.myFileClick("delete")
                        // Asks for a second confirmation, keyed by the url, before anything is
                        // deleted.
                        val deleteDialog = DeleteDownloadDialogFragment()
                        deleteDialog.arguments = Bundle().apply {
                            putString("arg_url", url)
                        }
                        deleteDialog.listener = object : DeleteDownloadDialogFragment.DeleteDownloadListener {
                            override fun onConfirmDeleteDownload(tempUrl: String) {
                                val recordDelete = data.find { record.url == tempUrl }
                                if (recordDelete != null) {
                                    // After deleting the download, it also passes the song built
                                    // from the same record to deleteSongEntityWhenFileRemoved, so
                                    // playlist data is updated along with the file.
                                    downloadViewModel.deleteDownload(record)
                                    val song = record.toSongEntity(deleteDialog.requireContext())
                                    playListViewModel.deleteSongEntityWhenFileRemoved(song)
                                }

                            }
                        }

                        // Shown with state loss allowed, so the dialog can still be shown if the
                        // fragment state was already saved.
                        showDialogFragmentAllowStateLoss(
                            fragmentManager,
                            deleteDialog,
                            "DeleteDownloadDialogFragment"
                        )
                    }

                    override fun onMoreAudio(record: DownloadRecord) {
                        AppEventReporter2.myFileClick("download_more")
                        // There are two paths once the library is ready. With default format
                        // enabled, the record goes straight to processDefaultFormat and an ad may
                        // follow. Otherwise, convertVideo fetches the info and the homeViewModel
                        // observer opens the format sheet.
                        checkLibraryIsInitialized(
                            requireContext(),
                            onInitialized = {
                                if (defaultFormatViewModel.isDefaultFormatEnabled) {
                                    if (isGlobalConverting) {
                                        Toast.makeText(
                                            requireActivity(),
                                            R.string.still_parsing_previous_video,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    } else {
                                        defaultFormatViewModel.processDefaultFormat(
                                            ConvertItem(
                                                url = record.url, title = record.title,
                                                thumbnail = record.thumbnail
                                            ),
                                            downloadSource = "download_more"
                                        )
                                        // Tries the interstitial only after a default-format
                                        // request has actually started, not when it was refused.
                                        showDownloadInterstitialAd()
                                    }
                                } else {
                                    convertVideo(record.url)
                                }
                            },
                            onInitializing = {
                                this@apply.findNavController().safeNavigate(
                                    NavGraphDirections.actionGlobalInitializingDialog()
                                )
                            }
                        )
                    }

                    override fun onShare(url: String) {
                        AppEventReporter2.myFileClick("share")
                        // Checks for a network first, because building the short link needs one.
                        if (requireActivity().hasNetworkToDownload()) {
                            createContentLink(url)
                        } else {
                            toast(this@apply, R.string.toast_alert_no_network)
                        }
                    }

                    override fun setAsRingtone(record: DownloadRecord) {
                        AppEventReporter2.myFileClick("ringtone")
                        // Without write-settings permission, the ringtone is not set. The user
                        // sees an explanatory dialog, and confirming opens the system settings
                        // page for this package, so they must try again after granting access.
                        if (!Settings.System.canWrite(requireActivity())) {
                            val uri =
                                Uri.fromFile(getFileFromRecord(requireActivity(), record))
                            val dialog = SetAsRingtoneDialogFragment.newInstance(uri).apply {
                                listener = object : SetAsRingtoneDialogFragment.SetAsRingtoneListener {
                                    override fun onConfirm(uri: Uri?) {
                                        this@DownloadFragment.startActivity(
                                            Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).apply {
                                                data =
                                                    "package:${this@DownloadFragment.requireActivity().packageName}".toUri()
                                            })
                                    }
                                }
                            }
                            dialog.show(this@DownloadFragment.childFragmentManager, null)
                        } else {
                            val file = getFileFromRecord(requireActivity(), record)
                            // Only success is reported; a false result leaves no message.
                            val result = setRingtone(requireActivity(), file)
                            if (result) {
                                Toast.makeText(
                                    requireActivity(),
                                    R.string.ringtone_toast_done,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }
            }
            // Shown with state loss allowed, like the delete dialog above.
            showDialogFragmentAllowStateLoss(
                fragmentManager,
                moreOptionDialog,
                "DownloadedFileMoreOptionDialogFragment"
            )
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancels any pending video-info lookup so that its result does not arrive while the
        // fragment is stopped.
        convertJob?.cancel()
        convertJob = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the stored flag, so a value set for this view does not scroll the list again
        // when a new view is created.
        navController.currentBackStackEntry?.savedStateHandle?.remove<Boolean>(KEY_SCROLL_TO_TOP)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
        initInterstitialAD()
        // scroll to top when requested through the saved state
        navController.currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>(
            KEY_SCROLL_TO_TOP
        )
            ?.observe(viewLifecycleOwner) {
                // The posted value is ignored; any emission, true or false, scrolls to the top.
                binding.list.scrollToPosition(0)
            }
        // Subscribed after initView, so the observers find the adapter already attached to the
        // list.
        subscribeObserversDownload()
        Timber.d("navArgs.argFileUri: ${navArgs.argFileUri}")
        // A file passed in the arguments is played at most once per instance. The play-once flag
        // is checked when the coroutine starts, and the arguments are cleared afterwards.
        navArgs.argFileUri?.let {
            lifecycleScope.launch(Dispatchers.Main) {
                if (hasPlayFromNotification) {
                    return@launch
                }
                // Runs inside lifecycleScope, so if the fragment is destroyed during the
                // one-second wait, the coroutine is cancelled and nothing plays.
                delay(1000)
                AppEventReporter2.push("push_click")
                downloadViewModel.changeMusicPlayMode(1)
                playMusicFile(it, playMode = 1)
                navController.safeNavigate(
                    NavGraphDirections.actionGlobalOpenPlayer()
                )
                // Set only after playback and navigation, so returning early above means the file
                // was already played.
                hasPlayFromNotification = true
                // consume the file argument
                arguments?.clear()
            }
        }
    }

    fun convertVideo(url: String) {
        Timber.d("convertVideo url:$url")
        requireActivity().let {
            if (it.hasNetworkToDownload()) {
                // Keeps the job so onStop can cancel it; the result arrives later through
                // homeViewModel.uiState.
                convertJob = homeViewModel.getVideoInfo(url, it.createCacheInfo(url))
            } else {
                // With no network, no lookup starts and convertJob keeps its previous value.
                toast(this, R.string.toast_alert_no_network)
            }
        }
    }

    /**
     * create dynamic link to share
     */
    fun createContentLink(url: String) {
        // Uses the remote-configured website when it is non-empty, otherwise a built-in default.
        // It builds a long link with generateDynamicLink and asks Firebase Dynamic Links to
        // shorten it under the configured domain prefix.
        var webSiteUrl = remoteConfigRepository.websiteUrl.value
        if (webSiteUrl.isNullOrEmpty()) {
            webSiteUrl = "https://www.tunebox.example/web/"
        }
        Timber.d("webSite remote url:$webSiteUrl")
        val link = generateDynamicLink(url, webSiteUrl)
        val firebaseDynamicLinks = FirebaseDynamicLinks.getInstance()
        firebaseDynamicLinks.shortLinkAsync {
            longLink = link.toUri()
            domainUriPrefix = Constants.DYNAMIC_LINK_DOMAIN_PREFIX
        }.addOnSuccessListener { shortDynamicLink: ShortDynamicLink ->
            val shortLink = shortDynamicLink.shortLink
            val flowchartLink = shortDynamicLink.previewLink
            val context = requireContext()
            // Only the short link is shared through the share intent.
            sendShareIntent(context, shortLink.toString())
        }.addOnFailureListener { e ->
            toast(this, R.string.toast_alert_no_network)
            Timber.d("exception: $e")
        }
    }
}
