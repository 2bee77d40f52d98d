/*
 * Drives the full-screen player dialog: it draws the current song's title, cover, blurred
 * background, progress and mode icons from view-model LiveData, and turns button taps into
 * playback commands on the activity-scoped view model. The current song flows in through
 * currentPlayingSong. Both the media-item list and the now-playing stream update it, and the
 * favorite, add-to-playlist, share, ringtone and related-song actions all read it. Favorite state
 * comes from matching the song's mediaId against favoriteList and is written back through the
 * playlist view model. Skipping tracks may show an interstitial ad, which pauses playback while
 * the ad is shown and resumes it when the ad closes.
 */
package cc.elrotia.app.ui.player

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v4.media.session.PlaybackStateCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.fragment.findNavController
import cc.elrotia.R
import cc.elrotia.app.GlideApp
import cc.elrotia.app.MainViewModel
import cc.elrotia.app.advertisement.FullPlayerInterstitialAdHelper
import cc.elrotia.app.advertisement.OnAdStatusListener
import cc.elrotia.app.advertisement.loader.BaseInterstitialAd
import cc.elrotia.app.databinding.FragmentPlayerBinding
import cc.elrotia.app.databinding.ItemNewSongsToastBinding
import cc.elrotia.app.databinding.LayoutPlayerMoreMenuBinding
import cc.elrotia.app.db.toSongEntity
import cc.elrotia.app.exoplayer.DeviceMusicSource
import cc.elrotia.app.exoplayer.DownloadMusicSource
import cc.elrotia.app.exoplayer.PlayListMusicSource
import cc.elrotia.app.exoplayer.isPlaying
import cc.elrotia.app.exoplayer.toSong
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.repository.FirebaseRemoteConfigRepository
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.ui.dialog.SetAsRingtoneDialogFragment
import cc.elrotia.app.ui.download.PlayListViewModel
import cc.elrotia.app.ui.playlist.PlaylistDetailViewModel
import cc.elrotia.app.ui.widget.ArrowToast
import cc.elrotia.app.util.Status
import cc.elrotia.app.util.buildName
import cc.elrotia.app.util.clickWithDebounce
import cc.elrotia.app.util.dp2px
import cc.elrotia.app.util.generateDynamicLink
import cc.elrotia.app.util.getAnotherYoutubeThumbnail
import cc.elrotia.app.util.getFileFromRecord
import cc.elrotia.app.util.getPrivateFolder
import cc.elrotia.app.util.glideForThumbnail
import cc.elrotia.app.util.hasNetworkToDownload
import cc.elrotia.app.util.safeNavigate
import cc.elrotia.app.util.sendShareIntent
import cc.elrotia.app.util.setRingtone
import cc.elrotia.app.util.shareMultipleFile
import cc.elrotia.app.util.toast
import cc.elrotia.app.vo.PlaylistEntity
import cc.elrotia.app.vo.Song
import cc.elrotia.app.vo.SongEntity
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ktx.component1
import com.google.firebase.dynamiclinks.ktx.component2
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import timber.log.Timber

@AndroidEntryPoint
class PlayerFragment : Hilt_PlayerFragment() {

    private val playerViewModel: PlayerViewModel by viewModels()
    private val playlistDetailViewModel: PlaylistDetailViewModel by viewModels()
    /**
     * Scoped to the activity, so playback commands and the now-playing stream are shared with the
     * rest of the app. The other view models here live only as long as this fragment.
     */
    internal val mainViewModel: MainViewModel by activityViewModels()
    private val playListViewModel: PlayListViewModel by viewModels()
    /**
     * Filled by the observer of monitorSongs(1L): it is cleared and refilled on each emission,
     * then scanned by id in updateFavoriteState.
     */
    internal val favoriteList: MutableList<SongEntity> = mutableListOf()

    private var _binding: FragmentPlayerBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView. Observers are bound to
     * viewLifecycleOwner, so their callbacks stop with the view.
     */
    private val binding get() = _binding!!
    /**
     * Set from the first media item when nothing has been shown yet and from each now-playing
     * update. While it is null, the play, favorite, add-to-playlist and menu actions do nothing.
     */
    private var currentPlayingSong: Song? = null
    /**
     * Mirrors whether currentPlayingSong is in favoriteList. toggleFavorite flips it directly
     * without waiting for the list to reload.
     */
    private var isFavorite: Boolean = false
    /**
     * Target playlist for favorite toggles. Until the view model delivers it, toggleFavorite
     * returns without doing anything.
     */
    private var favoriteEntity: PlaylistEntity? = null
    private var playbackState: PlaybackStateCompat? = null
    /**
     * False while the user drags the seekbar, so position updates do not move the thumb under
     * their finger.
     */
    private var shouldUpdateSeekbar = true
    /**
     * Captured just before an interstitial is shown. The ad listener pauses on impression and
     * resumes on close only when this is true.
     */
    private var songIsPlaying = false
    /**
     * Only consulted while no interstitial has ever been shown; it is reset whenever the view is
     * destroyed.
     */
    private var switchSongCount = 0 // 切歌次數

    /**
     * Replaced each time the more menu opens, and kept so the menu item handlers can dismiss it.
     */
    private var popupWindow: PopupWindow? = null

    @Inject
    lateinit var interstitialAdHelper: FullPlayerInterstitialAdHelper

    @Inject
    lateinit var playListMusicSource: PlayListMusicSource

    @Inject
    lateinit var pref: SharedPreferencesRepository

    @Inject
    lateinit var remoteConfigRepository: FirebaseRemoteConfigRepository

    @Inject
    lateinit var deviceMusicSource: DeviceMusicSource

    @Inject
    lateinit var downloadMusicSource: DownloadMusicSource

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies a full-screen dialog theme; it must be set here, before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.FullScreenWhiteDialogFragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPlayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting here means each new player view starts the first-ad skip gate afresh.
        switchSongCount = 0
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Needs the dialog window, which exists by now; nothing happens if there is no dialog.
        dialog?.window?.setWindowAnimations(R.style.PlayerDialogAnimation)

        // The ad listener has to be attached before a skip button can trigger an ad.
        initAD()

        subscribeToObservers()

        binding.run {

            imageArrowDown.setOnClickListener {
                AppEventReporter2.musicClick("back")
                dismissAllowingStateLoss()
            }

            imagePlayPause.setOnClickListener {
                // The event reflects the state before the tap: "stop" when playing, "go_on"
                // otherwise.
                if (playbackState?.isPlaying == true) {
                    AppEventReporter2.musicClick("stop")
                } else {
                    AppEventReporter2.musicClick("go_on")
                }

                // Sets showMiniPlayer before handing the song to the shared view model; nothing
                // happens without a current song.
                currentPlayingSong?.let { song ->
                    mainViewModel.showMiniPlayer = true
                    mainViewModel.playOrToggleSong(song, true)
                }

            }

            seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    if (fromUser) {
                        // Only user drags update the time label here; during normal playback the
                        // position observer sets it instead.
                        setCurrentPlayerTimeToTextView(progress.toLong())
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    AppEventReporter2.musicClick("progress_bar")
                    shouldUpdateSeekbar = false
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    seekBar?.let {
                        // The seek is sent once on release, using the final progress in
                        // milliseconds, and then position updates resume.
                        mainViewModel.seekTo(it.progress.toLong())
                        shouldUpdateSeekbar = true
                    }
                }
            })

            imageSkipPrevious.setOnClickListener {
                mainViewModel.skipToPreviousSong()
                // Runs after the skip command so that each skip counts toward the ad gate in
                // showInterstitialAd.
                showInterstitialAd()
                AppEventReporter2.musicClick("last")
            }

            imageSkipNext.setOnClickListener {
                mainViewModel.skipToNextSong()
                showInterstitialAd()
                AppEventReporter2.musicClick("next")
            }

            imageMoreOption.clickWithDebounce { view ->
                showMorePopup(view)
            }

            imageShuffle.clickWithDebounce {
                mainViewModel.changeShuffleMode()
                // Reads the mode back from preferences after the change to choose the event. Only
                // shuffle-all also shows a toast.
                val mode = pref.playerShuffleMode
                when(mode) {
                    PlaybackStateCompat.SHUFFLE_MODE_NONE -> AppEventReporter2.musicClick("order")
                    PlaybackStateCompat.SHUFFLE_MODE_ALL -> {
                        AppEventReporter2.musicClick("random")
                        Toast.makeText(context, R.string.shuffle_mode, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            imageRepeat.clickWithDebounce {
                mainViewModel.changeRepeatMode()

                // Modes other than repeat-one and repeat-all send no event and show no toast.
                val mode = pref.playerRepeatMode
                when(mode) {
                    PlaybackStateCompat.REPEAT_MODE_ONE -> {
                        AppEventReporter2.musicClick("repeat_single")
                        Toast.makeText(context, R.string.repeat_single_mode, Toast.LENGTH_SHORT).show()
                    }
                    PlaybackStateCompat.REPEAT_MODE_ALL -> {
                        AppEventReporter2.musicClick("repeat_all")
                        Toast.makeText(context, R.string.repeat_all_mode, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            imageFavorite.clickWithDebounce {
                currentPlayingSong?.let {
                    AppEventReporter2.musicClick("favorites")
                    toggleFavorite(it)
                }
            }

            imagePlaylist.setOnClickListener {
                AppEventReporter2.musicClick("list")
                findNavController().safeNavigate(PlayerFragmentDirections.actionPlayerToMusicList())
            }

            imageAddToPlaylist.clickWithDebounce {
                currentPlayingSong?.let { song ->
                    AppEventReporter2.musicClick("add_playlist")
                    // Builds the entity with playlist id 0 for the add-to-playlist screen. If the
                    // song is found in neither the device nor the download source, it is null and
                    // nothing happens.
                    val entity = getPlayListEntity(song, 0)
                    entity?.let {
                        findNavController().safeNavigate(
                            PlayerFragmentDirections.actionPlayerToAddToPlaylist(it)
                        )
                    }
                }
            }


        }

        // Sent on every view creation, including when the view is recreated.
        AppEventReporter2.sendEvent("music_scene_show", mapOf("music_show" to "music_scene"))
    }

    private fun initAD() {
        // Assigned before init so that every ad callback reaches this listener.
        interstitialAdHelper.mListener = object : OnAdStatusListener {
            override fun onAdImpression() {
                Timber.d("[Interstitial] onAdImpression")
                AppEventReporter2.reportSongAdEvent("4", "")

                // 更新 App 内的广告播放次数
                val playCount = pref.getPlayerInterstitialAdDisplayCount()
                pref.playerInterstitialAdDisplayCount = playCount + 1
                // The count read back here lets showInterstitialAd skip its first-skip gate once
                // any ad has been shown.
                pref.playerInterstitialAdAdDisplayTime = System.currentTimeMillis()

                if (songIsPlaying) {
                    // 使用者正在聽歌，要先暫停
                    mainViewModel.pauseSong()
                }
            }

            override fun onAdLoaded() {
                AppEventReporter2.reportSongAdEvent("1", "")
            }

            override fun onAdLoadFail(errMsg: String) {
                Timber.d("[Interstitial] onAdNoFill")
                AppEventReporter2.reportSongAdEvent("2", errMsg)
            }

            override fun onAdShowFail(error: String) {
                AppEventReporter2.reportSongAdEvent("6", error)
            }

            override fun onAdClicked() {
                Timber.d("[Interstitial] onAdClicked")
                AppEventReporter2.reportSongAdEvent("3", "")
            }

            override fun onAdClosed() {
                Timber.d("[Interstitial] onAdClosed")
                AppEventReporter2.reportSongAdEvent("5", "")
                // Resumes only if playback was running when the ad was requested, so a song that
                // was already paused stays paused.
                if (songIsPlaying) {
                    mainViewModel.resumeSong()
                }
            }
        }

        val activity = requireActivity()
        interstitialAdHelper.init(activity)

    }

    private fun subscribeToObservers() {
        Timber.e("subscribeToObservers")

        // Each emission replaces favoriteList wholesale, then refreshes the button twice: first
        // with the current flag, then after recomputing it for the current song.
        playlistDetailViewModel.monitorSongs(1L)
            .observe(viewLifecycleOwner) { entities ->
                favoriteList.clear()
                favoriteList.addAll(entities)
                lifecycleScope.launch(Dispatchers.Main) {
                    updateFavoriteBtn(isFavorite)
                }

                updateFavoriteState(currentPlayingSong)
            }

        // Stored for toggleFavorite, which uses its playListId when building the song entity.
        playListViewModel.favoritePlayListEntity.observe(viewLifecycleOwner) { playlistEntity ->
            favoriteEntity = playlistEntity
        }

        // Starts the load whose result arrives in the observer above.
        playListViewModel.getFavoritePlaylistEntity()

        mainViewModel.mediaItems.observe(viewLifecycleOwner) {
            it?.let { result ->
                when (result.status) {
                    Status.SUCCESS -> {
                        result.data?.let { songs ->
                            if (currentPlayingSong == null && songs.isNotEmpty()) {
                                currentPlayingSong = songs[0]
                                updateTitleAndSongImage(songs[0])
                                updateFavoriteState(songs[0])
                            }
                        }
                    }
                    else -> Unit
                }
            }
        }

        mainViewModel.currentPlayingSong.observe(viewLifecycleOwner) {
            // Null emissions are ignored, so the previous song stays on screen.
            it ?: return@observe
            currentPlayingSong = it.toSong()
            updateTitleAndSongImage(currentPlayingSong)
            updateFavoriteState(currentPlayingSong)
        }

        playerViewModel.playbackState.observe(viewLifecycleOwner) {
            playbackState = it
            binding.imagePlayPause.setImageResource(
                if (playbackState?.isPlaying == true) R.drawable.ic_pause_72_white else R.drawable.ic_play_72_white
            )
            // Sets progress from the state's position on every state change, whether or not
            // shouldUpdateSeekbar is set.
            binding.seekbar.progress = playbackState?.position?.toInt() ?: 0
        }

        playerViewModel.currentPlayerPosition.observe(viewLifecycleOwner) {
            if (shouldUpdateSeekbar) {
                // Position is in milliseconds, the same unit as the seekbar max.
                binding.seekbar.progress = it.toInt()
                setCurrentPlayerTimeToTextView(it)
            }
        }

        playerViewModel.currentSongDuration.observe(viewLifecycleOwner) {
            // The max is the duration in milliseconds, so progress and seekTo share one unit. The
            // label shows mm:ss; for example, 185000 ms shows as 03:05.
            binding.seekbar.max = it.toInt()
            val dateFormat = SimpleDateFormat("mm:ss", Locale.getDefault())
            binding.textDuration.text = dateFormat.format(it)
        }

        mainViewModel.shuffleMode.observe(viewLifecycleOwner) {
            when(it) {
                // Values other than none and all leave the icon unchanged.
                PlaybackStateCompat.SHUFFLE_MODE_NONE ->  {
                    Timber.d("shuffleMode: NONE")
                    binding.imageShuffle.setImageResource(R.drawable.ic_btn_shuffle_32_grey)
                }
                PlaybackStateCompat.SHUFFLE_MODE_ALL -> {
                    Timber.d("shuffleMode: ALL")
                    binding.imageShuffle.setImageResource(R.drawable.ic_btn_shuffle_32_white)
                }
            }
        }

        mainViewModel.repeatMode.observe(viewLifecycleOwner) {
            when(it) {
                // Values other than one and all leave the icon unchanged.
                PlaybackStateCompat.REPEAT_MODE_ONE -> {
                    Timber.d("repeatMode: ONE")
                    binding.imageRepeat.setImageResource(R.drawable.ic_repeat_one_32_white)
                }
                PlaybackStateCompat.REPEAT_MODE_ALL -> {
                    Timber.d("repeatMode: ALL")
                    binding.imageRepeat.setImageResource(R.drawable.ic_repeat_all_32_white)
                }
            }
        }
    }

    private fun updateTitleAndSongImage(song: Song?) {
        Timber.e("updateTitleAndSongImage: ${song?.title}")
        // The title is logged before the null check; a null song changes nothing on screen.
        song ?: return

        binding.textTitle.text = song.title
        binding.textTitle.isSelected = true
        glideForThumbnail(binding.imageCover, song.imageUrl, song.songUrl, R.drawable.img_player_default)
        binding.imageBackground.apply {
            // The background loads the song image blurred. If that fails, the error request loads
            // another thumbnail derived from songUrl, with the same blur.
            GlideApp.with(this).asDrawable().load(song.imageUrl)
                .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 3)))
                .error(
                    GlideApp.with(this).load(getAnotherYoutubeThumbnail(song.songUrl))
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 3)))
                )
                .into(this)
        }
    }

    private fun setCurrentPlayerTimeToTextView(ms: Long) {
        // Creates a new formatter on each call and shows only minutes and seconds; for example,
        // 65000 ms shows as 01:05.
        val dateFormat = SimpleDateFormat("mm:ss", Locale.getDefault())
        binding.textCurrentTime.text = dateFormat.format(ms)
    }

    private fun updateFavoriteState(song: Song?) {
        // Reset first, so a null song, or one whose mediaId matches no id in favoriteList, shows
        // as not favorite.
        isFavorite = false
        song?.let {
            favoriteList.forEach {
                if (it.id == song.mediaId) isFavorite = true
            }
            updateFavoriteBtn(isFavorite)
        } ?: updateFavoriteBtn(isFavorite)
    }

    /**
     * Only swaps the icon; callers are responsible for keeping isFavorite in step.
     */
    fun updateFavoriteBtn(isFavorite: Boolean) {
        if (isFavorite) {
            binding.imageFavorite.setImageResource(R.drawable.ic_player_add_favorite)
        } else {
            binding.imageFavorite.setImageResource(R.drawable.ic_player_remove_favorite)
        }
    }

    private fun toggleFavorite(song: Song) {
        // Runs on IO for the source scans and playlist calls; icon and toast changes switch back
        // to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            val entity = favoriteEntity ?: return@launch
            Timber.d("toggleFavorite isFavorite:$isFavorite")
            // Built with the favorite playlist's id; the coroutine returns silently when the song
            // is not in either media source.
            val songEntity = getPlayListEntity(song, entity.playListId) ?: return@launch
            Timber.d("sonEntity title: ${songEntity.title}")
            if (isFavorite) {
                // The flag flips at once, before the favorites observer reports the change, so the
                // next tap toggles it back.
                isFavorite = false
                playListViewModel.removeSongFromPlaylist(songEntity)
                withContext(Dispatchers.Main) {
                    updateFavoriteBtn(false)
                }
            } else {
                isFavorite = true
                playListViewModel.insertSongs(listOf(songEntity))
                withContext(Dispatchers.Main) {
                    updateFavoriteBtn(true)
                    // The confirmation toast appears only when adding a favorite, not when
                    // removing one.
                    showInterstitialAddFavoriteToast()
                }
            }
        }
    }

    /**
     * 點擊顯示彈出視窗（「設為鈴聲」、「分享」或「相關歌曲」）
     * @param v 點及到的 view
     */
    private fun showMorePopup(v: View) {
        // Inflated fresh on each open so that item visibility matches the current song.
        val popupLayoutBinding = LayoutPlayerMoreMenuBinding.inflate(LayoutInflater.from(requireContext()), null, false)
        val song = currentPlayingSong

        // 相關歌曲
        if (song != null && song.songUrl == "library") {
            // Songs whose songUrl is the "library" marker get no related-song entry;
            // goToRelatedSongs ignores them as well.
            popupLayoutBinding.menuRelatedSong.isVisible = false
        }

        // 私有資料夾中的檔案不顯示「鈴聲」選項
        val mediaId = song?.mediaId ?: ""
        val file = File(mediaId)
        // Compares only the direct parent directory. A file sitting directly in the private folder
        // hides the ringtone item, while a file in a subfolder of it still shows it.
        val isDownloadRingTone = file.parent == getPrivateFolder(requireActivity()).absolutePath
        popupLayoutBinding.menuSetRingtone.isVisible = !isDownloadRingTone


        popupLayoutBinding.menuShare.setOnClickListener {
            shareFile()
            popupWindow?.dismiss()
        }

        popupLayoutBinding.menuRelatedSong.setOnClickListener {
            goToRelatedSongs()
            popupWindow?.dismiss()
        }

        popupLayoutBinding.menuSetRingtone.setOnClickListener {
            AppEventReporter2.musicClick("ringtone")
            val currentSong = currentPlayingSong
            // 檢查鈴聲設定權限
            if (!Settings.System.canWrite(requireActivity())) {
                // 開啟對話框，詢問使用者是否要變更系統設定
                currentSong?.let {
                    // Without write-settings permission, a dialog offers to open the system screen
                    // that grants it to this package. The ringtone is not set on this path.
                    val uri = Uri.parse(currentSong.mediaId)
                    val frag = SetAsRingtoneDialogFragment.newInstance(uri)
                    frag.listener = object : SetAsRingtoneDialogFragment.SetAsRingtoneListener { override fun onConfirm(uri: Uri?) {
                        startActivity(
                            Intent(
                                Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                Uri.parse("package:${requireContext().packageName}")
                            )
                        )
                    } }
                    frag.show(childFragmentManager, null)
                }
            } else {
                currentSong?.let {
                    // With permission granted, the song file becomes the ringtone; the toast shows
                    // only when setRingtone reports success.
                    if (setRingtone(requireActivity(), File(it.mediaId))) {
                        Toast.makeText(requireActivity(), R.string.ringtone_toast_done, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            // Dismisses in both branches, including when there is no current song.
            popupWindow?.dismiss()

        }

        // 當尚未獲得 WRITE_SETTINGS 權限時，顯示紅點
        popupLayoutBinding.ringtoneRedDot.isVisible = !Settings.System.canWrite(requireActivity())

        // The last argument makes the popup focusable, so together with isOutsideTouchable a tap
        // outside closes it.
        popupWindow = PopupWindow(
            popupLayoutBinding.root,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            setBackgroundDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.bg_popmenu_white
                )
            )
            isOutsideTouchable = true
            isTouchable = true
        }

        // Anchored below the more button and shifted up by 10 pixels.
        popupWindow?.showAsDropDown(v, 0, -10)
    }

    /**
     * Opens the search results for the current song's title in the in-app web view.
     */
    private fun goToRelatedSongs() {
        AppEventReporter2.musicClick("related_songs")
        currentPlayingSong?.let { song ->
            val songUrl = song.songUrl
            // buildName turns the title into the search text, and the same text is logged and
            // reported if navigation fails.
            val regexTitle = buildName(song.title)
            if (songUrl != "library") {
                try {
                    Timber.d("regexTitle :$regexTitle")
                    // Deep link to the in-app web view route, passing the search page URL and
                    // argFrom=player as query arguments.
                    val request = NavDeepLinkRequest.Builder
                        .fromUri(
                            ("app://elrotia.cc/webview?argUrl=" +
                                    "https://m.youtube.com/results?search_query=$regexTitle" +
                                    "&argFrom=player").toUri()
                        )
                        .build()
                    findNavController().navigate(request)
                } catch (e: Exception) {
                    // Records a new exception carrying the title text instead of the caught one,
                    // and returns before the player is dismissed.
                    val exception = Exception("The song tile has exception:$regexTitle")
                    FirebaseCrashlytics.getInstance().recordException(exception)
                    Timber.e(e)
                    return
                }
                // Reached only after navigation succeeds; it closes the player so the web view can
                // be seen.
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Share the file
     * 1. Library songs are shared as files
     * 2. Other songs are shared as a short dynamic link
     */
    private fun shareFile() {
        AppEventReporter2.musicClick("share")
        Timber.d("player songUrl:${currentPlayingSong?.songUrl}, mediaId:${currentPlayingSong?.mediaId}")

        currentPlayingSong?.let { song ->
            val songUrlSrc = song.songUrl
            if (songUrlSrc == "library") {
                // Library songs are shared by file path and need no network.
                shareMultipleFile(requireContext(), song.mediaId)
            } else {
                // The network is checked first. Without it, a toast is shown and no link is built.
                if (requireActivity().hasNetworkToDownload()) {
                    createContentLink(songUrlSrc)
                } else {
                    toast(R.string.toast_alert_no_network)
                }
            }
        }
    }

    private fun createContentLink(url: String) {
        Timber.d("song url:$url")

        // Falls back to a built-in site URL when the remote value is null or empty.
        val websiteUrl = remoteConfigRepository.websiteUrl.value.let {
            if (it.isNullOrEmpty()) "https://www.music-app.example/home/" else it
        }
        Timber.d("webSite remote url:$websiteUrl")

        val shareLink = generateDynamicLink(url, websiteUrl)
        // The long link is shortened asynchronously. On success the share sheet opens with the
        // short link; on failure the no-network toast is shown.
        FirebaseDynamicLinks.getInstance().shortLinkAsync {
            longLink = Uri.parse(shareLink)

        }.addOnSuccessListener { (shortLink, previewLink) ->
            sendShareIntent(requireContext(), shortLink.toString())

        }.addOnFailureListener { exception ->
            toast(R.string.toast_alert_no_network)
            Timber.d("exception: $exception")
        }
    }

    /**
     * Linear scan. Library songs match a device item whose filePath equals mediaId; other songs
     * match by resolving each download record to its file and comparing absolute paths. Returns
     * the first match converted with playlistId, or null if nothing matches.
     */
    private fun getPlayListEntity(song: Song, playlistId: Long): SongEntity? {
        if (song.songUrl == "library") {
            val allLocalMedia = deviceMusicSource.allLocalMedia
            allLocalMedia.forEach {
                if(it.filePath == song.mediaId) {
                    return it.toSongEntity(playlistId)
                }
            }
        } else {
            val allSongs = downloadMusicSource.allSongs
            allSongs.forEach {
                // requireContext is called for each record, so the fragment must stay attached
                // while the scan runs.
                val context = requireContext()
                val file = getFileFromRecord(context, it)
                if(file.absolutePath == song.mediaId) {
                    return it.toSongEntity(context, playlistId)
                }
            }
        }
        return null
    }

    /**
     * While no interstitial has ever been shown, the first skip only preloads an ad. With a count
     * of 0, the first skip makes switchSongCount 1 and returns, and the second makes it 2 and goes
     * on. From then on, an ad is shown only if isAdMatchCondition passes and an ad is ready.
     */
    private fun showInterstitialAd() {
        Timber.d("showInterstitialAd")
        val playerInterstitialAdDisplayCount = pref.getPlayerInterstitialAdDisplayCount()

        if (playerInterstitialAdDisplayCount == 0) {
            if (++switchSongCount < 2) {
                interstitialAdHelper.adManager?.run {
                    if (!isAdReady()) loadAds()
                }
                return
            }
        }

        if (interstitialAdHelper.isAdMatchCondition()) {
            val adManager = interstitialAdHelper.adManager
            val isAdReady = adManager?.isAdReady() ?: false
            Timber.d("file Play isReady:$isAdReady")
            if (isAdReady) {

                // Captured right before showing, so the listener knows whether to pause on
                // impression and resume on close.
                songIsPlaying = playbackState?.isPlaying == true

                //關閉 PIP Video
                LocalBroadcastManager.getInstance(requireContext())
                    .sendBroadcast(Intent("action_close_pip"))

                // 稍作延遲後再顯示插頁廣告
                lifecycleScope.launch {
                    // After 100 ms the cached ad is checked again. If it is missing, not a
                    // BaseInterstitialAd, or invalid, a reload starts instead of showing.
                    delay(100L)
                    val ad = interstitialAdHelper.adManager?.getCachedAd()
                    if (ad != null && ad is BaseInterstitialAd && ad.isAdValid()) {
                        ad.show()
                    } else {
                        interstitialAdHelper.adManager?.loadAds()
                    }
                }
            } else {
                // When no ad is ready, loading starts so that a later skip can show one.
                interstitialAdHelper.adManager?.apply {
                    if (!isAdReady()) loadAds()
                }

            }
        } else {
            Timber.d("Don't match ad condition, return")
        }
    }

    internal fun showInterstitialAddFavoriteToast() {
        val toastLayoutBinding = ItemNewSongsToastBinding.inflate(LayoutInflater.from(requireContext()))
        toastLayoutBinding.textToast.text = getString(R.string.add_to_my_favorite)

        // Arrow toast anchored to the favorite button. It fades from alpha 1 to 0 over 300 ms and
        // closes after 10000 ms or on an outside tap.
        ArrowToast(requireActivity())
            .setContentView(toastLayoutBinding.root)
            .setGravity(Gravity.NO_GRAVITY)
            .setBackgroundPadding(dp2px(24), dp2px(12), dp2px(24), dp2px(12))
            .setOutSideCancel()
            .setMatchParent(false)
            .setAnimationAlphaDismiss(300, 1.0f, 0.0f)
            .setLocationByAttachedView(binding.imageFavorite)
            .setAutoDismissTime(10000L)
            .show()
    }
}
