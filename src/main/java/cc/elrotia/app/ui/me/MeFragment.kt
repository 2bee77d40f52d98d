/*
 * Builds the profile screen: menu rows log an analytics event and then navigate, open an external
 * page or share a link, and a remove-ad banner is shown or hidden. Update handling depends on the
 * build channel. "online" builds ask Play Core on every resume whether an update exists and send
 * the update row to the store listing. "offline" builds observe the view model's update info and,
 * when its versionCode is higher, let the user confirm a DownloadManager download of the APK into
 * the public Downloads folder. A progress LiveData and the saved download id let a later tap
 * reopen the progress dialog instead of starting a second download.
 */
package cc.elrotia.app.ui.me

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import cc.elrotia.BuildConfig
import cc.elrotia.R
import cc.elrotia.app.advertisement.RemoveAdHelper
import cc.elrotia.app.databinding.FragmentMeBinding
import cc.elrotia.app.dto.OfflineUpdateInfo
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.repository.DownloadItem
import cc.elrotia.app.repository.DownloadProgressViewModel
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.ui.dialog.AppUpdatingDialogFragment
import cc.elrotia.app.ui.dialog.DownloadUpdateDialogFragment
import cc.elrotia.app.ui.dialog.RemoveAdDialogFragment
import cc.elrotia.app.util.Constants
import cc.elrotia.app.util.clickWithDebounce
import cc.elrotia.app.util.hasNetworkToDownload
import cc.elrotia.app.util.safeNavigate
import cc.elrotia.app.util.sendShareIntent
import cc.elrotia.app.util.showDialogFragmentAllowStateLoss
import cc.elrotia.app.util.toast
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.TaskExecutors
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber
import java.io.File
import javax.inject.Inject

@AndroidEntryPoint
class MeFragment : Hilt_MeFragment(R.layout.fragment_me) {

    private val viewModel: MeViewModel by viewModels()
    private val downloadProgressViewModel: DownloadProgressViewModel by viewModels()
    /**
     * Holds a value only between onCreateView and onDestroyView; reading binding outside that
     * window throws through the !! operator.
     */
    private var _binding: FragmentMeBinding? = null
    private val binding get() = _binding!!
    private lateinit var appUpdateManager: AppUpdateManager

    /**
     * -1 means nothing has been enqueued yet; the check before reopening the progress dialog
     * requires a positive id.
     */
    private var downloadId = -1L
    /**
     * True only while the progress observer last saw STATUS_RUNNING; success, failure and view
     * destruction clear it.
     */
    private var apkDownloading = false
    /**
     * Marks a check started by tapping the update row, so the "already latest" toast appears only
     * after a tap and not after the automatic check in onResume.
     */
    private var userClickUpdate = false

    @Inject
    lateinit var pref: SharedPreferencesRepository

    @Inject
    lateinit var removeAdHelper: RemoveAdHelper

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Created here so onResume can query it; onCreateView runs before onResume, so the
        // lateinit field is set by then.
        appUpdateManager = AppUpdateManagerFactory.create(requireActivity())
        _binding = FragmentMeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resets the flags for the next view, while downloadId is kept and reloaded from the view
        // model in onViewCreated.
        userClickUpdate = false
        apkDownloading = false
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Store builds ask Play Core for updates, other builds query the offline update info
        if (BuildConfig.CHANNEL_NAME == "online") {
            val appUpdateInfoTask = appUpdateManager.appUpdateInfo
            // The listener runs on the main thread because setUpdateUi changes view visibility.
            appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD) { appUpdateInfo ->
                if (hasUpdatable(appUpdateInfo.updateAvailability())) {
                    setUpdateUi(true)
                } else {
                    setUpdateUi(false)
                }
            }
        } else {
            // Clears any earlier tap flag so this automatic check cannot trigger the "latest
            // version" toast.
            userClickUpdate = false
            viewModel.checkOfflineUpdate()
        }
    }

    /**
     * The animation view serves as the update indicator: it is visible when an update is known and
     * removed from layout otherwise.
     */
    private fun setUpdateUi(update: Boolean) {
        if (update) {
            binding.apply {
                animationView.visibility = View.VISIBLE
            }
        } else {
            binding.apply {
                animationView.visibility = View.GONE
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.window?.statusBarColor =
            requireActivity().resources.getColor(R.color.bg_status_bar)
        AppEventReporter2.homeSceneView("me")
        val navController = findNavController()
        binding.toolbar.setTitle(R.string.title_me)
        binding.textFollowUs.setOnClickListener {
            AppEventReporter2.meClick("follow")
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://www.instagram.com/example_app/")
            if (activity != null) {
                startActivity(intent)
            } else {
                throw IllegalStateException("Activity cannot be null")
            }
        }
        binding.textUserGroup.setOnClickListener {
            AppEventReporter2.meClick("group")
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://t.me/+ExampleInvite")
            if (activity != null) {
                startActivity(intent)
            } else {
                throw IllegalStateException("Activity cannot be null")
            }
        }

        binding.textHowto.setOnClickListener {
            AppEventReporter2.meClick("how_to_use")
            navController.safeNavigate(MeFragmentDirections.actionMeToHowtouse())
        }

        binding.textAbout.setOnClickListener {
            AppEventReporter2.meClick("about")
            navController.safeNavigate(MeFragmentDirections.actionMeToAbout())
        }

        binding.textSettings.setOnClickListener {
            AppEventReporter2.meClick("settings")
            navController.safeNavigate(MeFragmentDirections.actionMeToSettings())
        }

        binding.textShare.clickWithDebounce {
            AppEventReporter2.meClick("share")
            sendShareIntent(requireContext(), Constants.APP_SHARE_LINK)
        }

        binding.textFeedback.setOnClickListener {
            AppEventReporter2.meClick("feedback")
            navController.safeNavigate(
                MeFragmentDirections.actionMeToFeedback("2")
            )
        }

        // The banner shows only when the remove-ad flag is on, a network is available and the user
        // is not premium. Every other combination hides it. The "show" event is reported once each
        // time the view is created.
        if (pref.removeAdEnabled) {
            if (requireActivity().hasNetworkToDownload()) {
                if (removeAdHelper.isPremium(pref)) {
                    binding.layoutRemoveAd.isVisible = false
                } else {
                    binding.layoutRemoveAd.isVisible = true
                    AppEventReporter2.reportRemoveAdEntranceEvent("me_banner", "show")
                    binding.layoutRemoveAd.setOnClickListener {
                        AppEventReporter2.reportRemoveAdEntranceEvent("me_banner", "click")
                        showRemoveAdDialog()
                    }
                }
            } else {
                binding.layoutRemoveAd.isVisible = false
            }
        } else {
            binding.layoutRemoveAd.isVisible = false
        }

        // This is the default handler. For offline builds, the observer below replaces it whenever
        // the update info reports a newer version.
        binding.textUpdate.setOnClickListener {
            if (BuildConfig.CHANNEL_NAME == "online") {
                val context = requireContext()
                try {
                    // The market scheme is handled by an installed store app. If no activity can
                    // take it, ActivityNotFoundException triggers the web listing instead.
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.packageName),
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName),
                        )
                    )
                }
            } else {
                // Sets the flag before the check so the observer can tell that a tap caused this
                // result.
                userClickUpdate = true
                viewModel.checkOfflineUpdate()
            }
        }
        if (BuildConfig.CHANNEL_NAME == "offline") {
            viewModel.offlineUpdateInfo.observe(viewLifecycleOwner) { updateInfo ->
                val haveNewVersion = updateInfo.versionCode > BuildConfig.VERSION_CODE
                setUpdateUi(haveNewVersion)
                if (haveNewVersion) {
                    // Overrides the handler set above, so while a newer version is known, a tap
                    // starts the download flow instead of another check.
                    binding.textUpdate.setOnClickListener {
                        val hasNetwork = requireActivity().hasNetworkToDownload()
                        if (!hasNetwork) {
                            toast(R.string.toast_alert_no_network)
                            return@setOnClickListener
                        }
                        Timber.d("apkDownloading:$apkDownloading, downloadId:$downloadId")
                        // Both must hold: an id from an earlier enqueue and a RUNNING status seen
                        // by the progress observer. Otherwise a new download is offered.
                        if (downloadId > 0 && apkDownloading) {
                            showDialogFragmentAllowStateLoss(
                                childFragmentManager,
                                AppUpdatingDialogFragment.newInstance(downloadId, false),
                                "AppUpdatingDialogFragment"
                            )
                        } else {
                            // The file name is the last path segment of the URL with whitespace
                            // trimmed, so a URL ending in "/files/app-2.apk " gives "app-2.apk".
                            // downloadUpdate derives the same name.
                            val fileName = updateInfo.url.split("/").last().trim()
                            val file = File(
                                Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS
                                ), fileName
                            )
                            Timber.d("apk file path: ${file.absolutePath}")
                            // Any earlier file with that name is removed before the confirmation
                            // dialog appears, so it is deleted even if the user then declines.
                            if (file.exists()) {
                                file.delete()
                            }
                            showDialog { downloadUpdate(updateInfo) }
                        }
                    }
                } else {
                    if (userClickUpdate) {
                        toast(R.string.app_version_is_latest)
                    }
                }
            }
            downloadProgressViewModel.downloadLiveData.observe(viewLifecycleOwner) { item: DownloadItem ->
                Timber.d("MeFragment download progress: ${item.progress}, status:${item.status}")
                // PENDING, PAUSED and any other status leave apkDownloading unchanged.
                when (item.status) {
                    DownloadManager.STATUS_RUNNING -> {
                        apkDownloading = true
                    }
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        Timber.d("download success")
                        apkDownloading = false
                    }
                    DownloadManager.STATUS_FAILED -> {
                        apkDownloading = false
                    }
                    else -> {

                    }
                }
            }
            // Restores the id stored by saveDownloadManagerReferenceId, so a download enqueued
            // from an earlier view instance can be shown again in the progress dialog.
            downloadId = viewModel.getUpdateDownloadReferenceId()
        }

    }

    /**
     * Only these two availability states show the indicator; all others hide it, including
     * not-available and unknown.
     */
    private fun hasUpdatable(updateAvailability: Int): Boolean {
        return updateAvailability == UpdateAvailability.UPDATE_AVAILABLE
                || updateAvailability == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
    }

    /**
     * Resolved on first use, which is the first enqueue, and it needs an attached activity.
     */
    private val downloadManager: DownloadManager by lazy {
        requireActivity().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    }
    /**
     * Does nothing when the fragment has no context. The order matters: the enqueue returns the
     * id, the id is saved for later views, the progress query starts for it, and then the dialog
     * opens with that id.
     */
    fun downloadUpdate(updateInfo: OfflineUpdateInfo) {
        context?.let {
            val uri = Uri.parse(updateInfo.url)
            val request = DownloadManager.Request(uri)
            request.setAllowedOverRoaming(true)
            // The system notification stays visible while the download runs and after it
            // completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            val fileName = updateInfo.url.split("/").last().trim()
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)

            downloadId = downloadManager.enqueue(request)
            viewModel.saveDownloadManagerReferenceId(downloadId)
            downloadProgressViewModel.queryDownloadState(downloadId)
            showDialogFragmentAllowStateLoss(
                childFragmentManager,
                AppUpdatingDialogFragment.newInstance(downloadId, false),
                "AppUpdatingDialogFragment"
            )
        }
    }

    /**
     * Wraps the action so it runs only when the user confirms; closing the dialog any other way
     * runs nothing.
     */
    private fun showDialog(action: () -> Unit) {
        val dialog = DownloadUpdateDialogFragment()
        dialog.listener = object : DownloadUpdateDialogFragment.DownloadUpdateListener {
            override fun onConfirmDownload() {
                action()
            }
        }
        dialog.show(childFragmentManager, null)
    }

    /**
     * On a successful removal, the banner is hidden right away without waiting for the view to be
     * rebuilt.
     */
    private fun showRemoveAdDialog() {
        val dialog = RemoveAdDialogFragment.newInstance("window_intro")
        dialog.listener = object : RemoveAdDialogFragment.RemoveAdListener {
            override fun onSuccess() {
                Timber.d("Remove ad onSuccess")
                binding.layoutRemoveAd.isVisible = false
            }
        }
        showDialogFragmentAllowStateLoss(
            fragmentManager,
            dialog,
            "RemoveAdDialogFragment"
        )
    }
}
