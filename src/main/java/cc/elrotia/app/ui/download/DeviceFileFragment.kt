/*
 * Lists the audio files found on the device and lets the user play, share, delete, add to a
 * playlist or set one as a ringtone. A file path can also arrive through the navigation arguments,
 * in which case it is played automatically. onViewCreated sets up the views, subscribes the
 * observers and then asks the view model for the media list. Each list event refills both the
 * local list and the adapter, then checks any incoming path against that list. Deletion goes
 * through the view model, which can hand back a system intent sender; when the user confirms, the
 * song entity is removed and the list is refreshed.
 */
package cc.elrotia.app.ui.download

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.content.Intent
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.fragment.navArgs

import cc.elrotia.R
import cc.elrotia.app.NavGraphDirections
import cc.elrotia.app.db.toSongEntity
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.ui.dialog.SetAsRingtoneDialogFragment
import cc.elrotia.app.util.clickWithDebounce
import cc.elrotia.app.util.safeNavigate
import cc.elrotia.app.util.setRingtone
import cc.elrotia.app.util.shareMultipleFile
import cc.elrotia.app.util.showDialogFragmentAllowStateLoss
import cc.elrotia.app.util.toast
import cc.elrotia.app.vo.DeviceMedia

import dagger.hilt.android.AndroidEntryPoint

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

@AndroidEntryPoint
class DeviceFileFragment : Hilt_DeviceFileFragment(), DeviceMediaRecyclerViewAdapter.OnClickListener {

    internal val deviceFileViewModel by viewModels<DeviceFileViewModel>()
    /**
     * Scoped to the activity, so the playing state it reports is shared with the other screens of
     * that activity.
     */
    private val playStateViewModel by activityViewModels<PlayStateViewModel>()
    private val navArgs by navArgs<DeviceFileFragmentArgs>()

    /**
     * Mirrors the last non-empty list that was delivered; play-all starts from its first entry.
     */
    private val dataDeviceMedia = ArrayList<DeviceMedia>()
    private val adapterDeviceMedia = DeviceMediaRecyclerViewAdapter().apply {
        listener = this@DeviceFileFragment
    }

    /**
     * An empty string means no incoming file. The value is read from the navigation arguments and
     * cleared once processShareIntent has handled it, so later list events do not play it again.
     */
    private var modFilePath = ""
    /**
     * Records which media the pending system delete request is for, so the result callback knows
     * what to remove.
     */
    private var deletedDeviceMedia: DeviceMedia? = null
    private lateinit var intentSenderLauncher: ActivityResultLauncher<IntentSenderRequest>

    /**
     * subscribeObserversLibrary must run before loadLocalFile, because it fills modFilePath. An
     * incoming path therefore makes the first request pass true, the same value pull-to-refresh
     * uses.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        subscribeObserversLibrary()
        loadLocalFile(modFilePath.isNotEmpty())
    }

    private fun initView() {
        binding.textGotoHome.setOnClickListener {
            // Jumps to the home screen through a deep-link URI rather than a generated navigation
            // action.
            val request = NavDeepLinkRequest.Builder.fromUri("app://elrotia.cc/home".toUri()).build()
            navController.navigate(request)
        }
        binding.btnPlayAll.clickWithDebounce {
            AppEventReporter2.myFileClick("play_all")
            onDeviceMediaClick(dataDeviceMedia[0])
        }
        binding.list.adapter = adapterDeviceMedia
        binding.list.setHasFixedSize(true)
        binding.swipe.setColorSchemeColors(binding.swipe.resources.getColor(R.color.primary_theme_color))
        binding.swipe.setOnRefreshListener {
            // Every refresh requests with true; the spinner is stopped by the next allDeviceMedia
            // event, not here.
            loadLocalFile(true)
        }
    }

    private fun subscribeObserversLibrary() {
        // Read here rather than in the field initializer, because navArgs can only resolve once
        // arguments are attached.
        modFilePath = navArgs.modArgFilePath
        Timber.d("modFilePath: $modFilePath")
        binding.progress.visibility = View.VISIBLE
        deviceFileViewModel.allDeviceMedia.observe(viewLifecycleOwner) outside@{
            // When contentIfNotHandled yields null, the callback ends before the progress bar or
            // spinner is hidden.
            val mediaList = it?.contentIfNotHandled ?: return@outside
            Timber.d("observe allDeviceMedia, mediaList size: ${mediaList.size}")
            binding.progress.visibility = View.GONE
            binding.swipe.isRefreshing = false
            // The local list is cleared before the detach check, so a detached fragment is left
            // with an empty list.
            dataDeviceMedia.clear()
            if (activity == null || !isAdded) {
                Timber.d("fragment is detach")
                return@outside
            }
            if (mediaList.isEmpty()) {
                handleEmptyView(true)
            } else {
                dataDeviceMedia.addAll(mediaList)
                showPlayListSize(dataDeviceMedia.size)
                handleEmptyView(false)
                adapterDeviceMedia.setData(mediaList)
            }
            // Runs after the list is shown, because the match in processShareIntent needs the
            // freshly delivered list.
            if (modFilePath.isNotEmpty()) {
                processShareIntent(mediaList)
            }
        }
        deviceFileViewModel.deleteFileSecurityResult.observe(viewLifecycleOwner) {
            it ?: return@observe
            // When the intent sender is null, the callback returns before deletedDeviceMedia is
            // set, so no result callback can act on it.
            intentSenderLauncher.launch(IntentSenderRequest.Builder(it.intentSender ?: return@observe).build())
            // This assignment follows launch, but the result arrives asynchronously, so the
            // callback still sees the media set here.
            deletedDeviceMedia = it.deviceMedia
        }
        // Registered during onViewCreated, before the fragment reaches the started state, as the
        // activity result API requires.
        intentSenderLauncher = registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) {
            Timber.d("result code: ${it.resultCode}")
            if (it.resultCode == Activity.RESULT_OK) {
                // Only on API 30 and above does an OK result remove the song entity (passing 0L to
                // toSongEntity) and ask the view model to refresh without that path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    binding.progress.visibility = View.VISIBLE
                    deletedDeviceMedia?.let { deletedMedia ->
                        playListViewModel.deleteSongEntityWhenFileRemoved(
                            deletedMedia.toSongEntity(0L)
                        )
                        deviceFileViewModel.refreshMusicRemoveFile(deletedMedia.filePath)
                    }
                }
            } else {
                // A cancelled or failed confirmation only hides the spinner; the file and the list
                // stay as they were.
                binding.progress.visibility = View.GONE
            }
        }
        deviceFileViewModel.registerContentChanged()
        playStateViewModel.playingState.observe(viewLifecycleOwner) {
            val song = it.first ?: return@observe
            // The pair's first element is the song, and a null song is ignored. Its mediaId, the
            // pair's second element and the mini-player flag tell the adapter which row to mark.
            adapterDeviceMedia.setPlayingSong(song.mediaId, it.second, mainViewModel.showMiniPlayer)
        }
    }

    private fun loadLocalFile(verify: Boolean) {
        deviceFileViewModel.getDeviceMedia(verify)
    }

    /**
     * Plays the file only if its path appears among the scanned media and still exists on disk.
     * For example, a path missing from the list shows the unsupported-type toast instead. The path
     * is cleared in both cases.
     */
    private fun processShareIntent(mediaList: List<DeviceMedia>) {
        val isMatch = mediaList.any { media ->
            media.filePath == modFilePath
        }
        Timber.d("file isMatch:$isMatch")
        if (isMatch && File(modFilePath).exists()) {
            handleIntent(modFilePath)
        } else {
            toast(R.string.type_of_file_not_supported)
        }
        modFilePath = ""
    }

    private fun handleIntent(filePath: String) {
        Timber.d("handleIntent: $filePath")
        val file = File(filePath)
        if (!file.exists()) {
            return
        }
        // Waits one second, then switches to play mode 2, the same mode a row click uses, and
        // plays the file before opening the player.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(1000)
            downloadViewModel.changeMusicPlayMode(2)
            AppEventReporter2.push("push_click")
            playMusicFile(filePath, 2)
            navController.safeNavigate(NavGraphDirections.actionGlobalOpenPlayer())
            // release intent
            arguments?.clear()
        }
    }

    /**
     * Handles both taps on a row and the play-all button.
     */
    override fun onDeviceMediaClick(deviceMedia: DeviceMedia) {
        Timber.d("deviceMedia click filePath: ${deviceMedia.filePath}")
        // A file removed since the last scan only shows a toast; play mode and navigation stay
        // untouched.
        if (File(deviceMedia.filePath).exists()) {
            AppEventReporter2.musicPlay("library")
            downloadViewModel.changeMusicPlayMode(2)
            playMusicFile(deviceMedia.filePath, 2)
            navController.safeNavigate(NavGraphDirections.actionGlobalOpenPlayer())
        } else {
            toast(R.string.file_has_been_deleted)
        }
    }

    /**
     * Passes the tapped media to the options dialog under "arg_device_media" and handles its four
     * actions through an anonymous listener.
     */
    override fun onDeviceMoreClick(position: Int, deviceMedia: DeviceMedia) {
        DeviceFileMoreOptionDialogFragment()
            .apply {
                arguments = bundleOf(
                    "arg_device_media" to deviceMedia
                )
                listener = object : DeviceFileMoreOptionDialogFragment.DeviceFileMoreMenuListener {
                    override fun addToPlaylist(media: DeviceMedia) {
                        AppEventReporter2.myFileClick("add_playlist")
                        val songEntity = media.toSongEntity(0L)
                        // The song entity is built with 0L, as in the delete path, and handed to
                        // the add-to-playlist destination as a navigation argument.
                        DeviceFileFragmentDirections.ActionAddToPlaylist(songEntity)
                            .apply {
                                this@DeviceFileFragment.navController.safeNavigate(this)
                            }
                    }

                    override fun onFileDeleted(media: DeviceMedia) {
                        Timber.d("onFileDeleted content uri:${media.contentUri}")
                        AppEventReporter2.myFileClick("delete")
                        val uri = media.contentUri.toString()
                        // The confirm dialog receives the content URI as a string, but
                        // onConfirmDeleteDownload ignores its own uri argument and deletes the
                        // captured media instead.
                        DeleteDownloadDialogFragment()
                            .apply {
                                arguments = bundleOf("arg_url" to uri)
                                listener = object : DeleteDownloadDialogFragment.DeleteDownloadListener {
                                    override fun onConfirmDeleteDownload(uri: String) {
                                        this@DeviceFileFragment.binding.progress.visibility = View.VISIBLE
                                        Timber.d("deviceMedia filePath:${media.filePath}, uri:${media.contentUri}")
                                        // The outcome comes back through the observers: either a
                                        // new list event or a deleteFileSecurityResult carrying an
                                        // intent sender.
                                        this@DeviceFileFragment.deviceFileViewModel.deleteLocalFile(media)
                                    }
                                }
                            }
                            .run {
                                showDialogFragmentAllowStateLoss(
                                    this@DeviceFileFragment.fragmentManager,
                                    this,
                                    "DeleteDownloadDialogFragment"
                                )
                            }
                    }

                    override fun onShareFile(media: DeviceMedia) {
                        AppEventReporter2.myFileClick("share")
                        Timber.d("onShareFile path:${media.filePath}")
                        shareMultipleFile(this@DeviceFileFragment.requireContext(), media.filePath)
                    }

                    override fun setAsRingtone(media: DeviceMedia) {
                        AppEventReporter2.myFileClick("ringtone")
                        // With write-settings permission the ringtone is set at once, and the done
                        // toast appears only when setRingtone returns true.
                        if (Settings.System.canWrite(this@DeviceFileFragment.requireActivity())) {
                            val setRingtone =
                                setRingtone(this@DeviceFileFragment.requireActivity(), File(media.filePath))
                            if (setRingtone) {
                                Toast.makeText(
                                    this@DeviceFileFragment.requireActivity(),
                                    R.string.ringtone_toast_done,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            // Without the permission, confirming opens the system write-settings
                            // page for this package; nothing retries the ringtone once the user
                            // returns.
                            SetAsRingtoneDialogFragment.newInstance(media.contentUri)
                                .apply {
                                    listener = object :
                                        SetAsRingtoneDialogFragment.SetAsRingtoneListener {
                                        override fun onConfirm(uri: Uri?) {
                                            val intent =
                                                Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                                            intent.data =
                                                Uri.parse("package:" + this@DeviceFileFragment.requireActivity().packageName)
                                            this@DeviceFileFragment.startActivity(intent)
                                        }
                                    }
                                }
                                .show(this@DeviceFileFragment.childFragmentManager, null)
                        }
                    }
                }
            }
            .also { dialog ->
                showDialogFragmentAllowStateLoss(
                    fragmentManager,
                    dialog,
                    "DeviceFileMoreOptionDialogFragment"
                )
            }
    }

    companion object
}
