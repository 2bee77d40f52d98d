/*
 * Home screen fragment that fills a row of trending-site shortcuts, loads a native ad, and reacts
 * to the states that HomeViewModel publishes. A link placed in the current back stack entry's
 * saved state starts a video-info lookup. A successful lookup opens a video-format bottom sheet,
 * and a failed one shows a toast. On view creation the fragment also asks MeViewModel for offline
 * update info. When an update is forced, it shows a dialog whose confirm button enqueues the file
 * with DownloadManager and opens a progress dialog. The binding exists only between onCreateView
 * and onDestroyView, so asynchronous callbacks check _binding before touching views.
 */
package cc.elrotia.app.ui.home

import android.app.DownloadManager
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

import cc.elrotia.R
import cc.elrotia.app.NavGraphDirections
import cc.elrotia.app.advertisement.getNativeAd
import cc.elrotia.app.advertisement.nativeAdIdsHome
import cc.elrotia.app.databinding.FragmentHome2Binding
import cc.elrotia.app.dto.OfflineUpdateInfo
import cc.elrotia.app.ui.dialog.AppUpdatingDialogFragment
import cc.elrotia.app.ui.dialog.ForceUpdateDialogFragment
import cc.elrotia.app.ui.me.MeViewModel
import cc.elrotia.app.util.Event
import cc.elrotia.app.util.createCacheInfo
import cc.elrotia.app.util.hasNetworkToDownload
import cc.elrotia.app.util.safeNavigate
import cc.elrotia.app.util.showDialogFragmentAllowStateLoss
import cc.elrotia.app.util.toast
import cc.elrotia.app.vo.TrendingWebsite

import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

import dagger.hilt.android.AndroidEntryPoint

import java.io.File

import kotlinx.coroutines.Job

import timber.log.Timber

@AndroidEntryPoint
class Home2Fragment : Hilt_Home2Fragment(R.layout.fragment_home2) {
    private var _binding: FragmentHome2Binding? = null
    /**
     * Throws when read outside the view lifecycle, so late callbacks read _binding instead.
     */
    private val binding get() = _binding!!
    private val viewModel: HomeViewModel by viewModels()
    private val meViewModel by viewModels<MeViewModel>()
    /**
     * Unsynchronized lazy, resolved on first use, which must happen while the fragment sits in a
     * navigation host.
     */
    private val navController by lazy(LazyThreadSafetyMode.NONE) {
        findNavController()
    }
    private val downloadManager by lazy(LazyThreadSafetyMode.NONE) {
        requireActivity().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    }
    /**
     * Both jobs are cancelled and cleared in onStop.
     */
    private var convertJob: Job? = null
    private var preConvertJob: Job? = null


    private fun initView() {
        binding.editSearch.setOnClickListener {
        }
        binding.buttonClearUrl.setOnClickListener {
            binding.editSearch.setText("")
            binding.layoutError.isVisible = false
        }
        binding.buttonConvert.setOnClickListener {

        }
        binding.buttonSearchHistory.setOnClickListener {

        }
        val trending = getTrendingList()
        // Each view is added as a child of the container and then handed to the flow as well; the
        // flow gets the id that createTextView generates.
        for (it in trending) {
            val textView = createTextView(it)
            binding.layoutFlowContainer.addView(textView)
            binding.flow.addView(textView)
        }
        binding.buttonDownload.setOnClickListener {

        }

        // Native ad
        getNativeAd(requireActivity(), { nativeAd ->
            if (!isAdded || _binding == null) {
                nativeAd.destroy()
                return@getNativeAd
            }
            val styles = NativeTemplateStyle()
            styles.mainBackgroundColor = ColorDrawable(resources.getColor(R.color.white))
            binding.layoutAd.apply {
                setStyles(styles)
                setNativeAd(nativeAd)
                isVisible = true
            }
        }, object : AdListener() {
            override fun onAdFailedToLoad(p0: LoadAdError) {
                // Failure can also arrive after onDestroyView, hence the nullable binding.
                _binding?.layoutAd?.isVisible = false
            }
        }, nativeAdIdsHome)
    }

    private fun createTextView(website: TrendingWebsite): TextView {
        // The style is passed as defStyleRes with defStyleAttr 0, so it applies without a theme
        // attribute.
        val textView = TextView(requireActivity(), null, 0, R.style.popular_website_placeholder)
        textView.id = View.generateViewId()
        textView.text = getString(website.titleRes)
        // The logo goes in the top slot, drawn above the title.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, website.logoRes, 0, 0)
        textView.setOnClickListener {
            goWebView(website.url)
        }
        return textView
    }

    private fun resetFab() {
    }

    private fun goWebView(url: String) {
    }

    private fun setFabConverting() {
    }

    private fun handleUiState(event: Event<Home2UiState>) {
        // When contentIfNotHandled yields null, nothing below runs, including re-enabling the
        // convert button.
        event.contentIfNotHandled?.let { uiState ->
            binding.buttonConvert.isEnabled = true
            when (uiState) {
                is Home2UiState.Converting -> {
                }

                is Home2UiState.GetVideoInfoOk -> {
                    Timber.d("GetVideoInfoOk")
                    // Opens the format sheet with the fetched info, flags true and false, and the
                    // source "convert".
                    navController.safeNavigate(
                        NavGraphDirections.actionGlobalOpenBottomsheetVideoformat(
                            uiState.videoInfo, true, false, "convert"
                        )
                    )
                }

                is Home2UiState.GetVideoInfoError -> {
                    Timber.d("GetVideoInfoError")
                    toast(R.string.toast_no_video_to_download)
                }

                else -> {

                }
            }
        }
    }

    companion object {
        const val KEY_DOWNLOAD_VIA_LINK = "key_download_via_link"
    }

    /**
     * Returns without a context, for example once the fragment is detached.
     */
    internal fun downloadUpdate(updateInfo: OfflineUpdateInfo) {
        if (context == null) {
            return
        }
        val request = DownloadManager.Request(Uri.parse(updateInfo.url))
        request.setAllowedOverRoaming(true)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // The file name is the last path segment: a URL ending in "/dl/app.apk " gives "app.apk"
        // after trim.
        val filename: String = updateInfo.url.split("/").last().trim()
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
        val downloadId = downloadManager.enqueue(request)
        // The same download id goes to the view model and to AppUpdatingDialogFragment.
        viewModel.saveDownloadManagerReferenceId(downloadId)
        showDialogFragmentAllowStateLoss(childFragmentManager,
            AppUpdatingDialogFragment.newInstance(
                downloadId, true
            ), "AppUpdatingDialogFragment"
        )
    }

    private fun handleOfflineUpdate(info: OfflineUpdateInfo) {
        // The dialog appears only when versionCode is above 30443 and forceUpdate equals 1; every
        // other case returns silently.
        if (info.versionCode <= 30443) return
        if (info.forceUpdate != 1) {
            return
        }
        val dialog = ForceUpdateDialogFragment()
        dialog.listener = object :
            ForceUpdateDialogFragment.AppUpdateListener {
            override fun onConfirm() {
                // Uses the dialog's own activity, since the callback runs from the dialog.
                val activity = dialog.requireActivity()
                if (!activity.hasNetworkToDownload()) {
                    dialog.toast(R.string.toast_alert_no_network)
                    return
                }
                // Derives the name the same way as downloadUpdate, so the delete targets the exact
                // path the new download will use.
                val filename: String = info.url.split("/").last().trim()
                val file =
                    File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), filename)
                if (file.exists()) {
                    file.delete()
                }
                // Called only after a network check passes and any earlier copy has been removed.
                downloadUpdate(info)
            }
        }
        showDialogFragmentAllowStateLoss(childFragmentManager, dialog, "ForceUpdateDialogFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHome2Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Removing the key means a later view does not read the same link again from saved state.
        navController.currentBackStackEntry?.savedStateHandle?.remove<String>(
            KEY_DOWNLOAD_VIA_LINK
        )
    }

    override fun onStop() {
        super.onStop()
        // Stopping cancels both jobs, so their work does not continue while the fragment is
        // stopped.
        preConvertJob?.cancel()
        preConvertJob = null
        convertJob?.cancel()
        convertJob = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

        // Download via link
        navController.currentBackStackEntry?.savedStateHandle?.getLiveData<String>(
            KEY_DOWNLOAD_VIA_LINK
        )?.observe(viewLifecycleOwner) { url ->
            if (viewModel.preDownloadViaLink != url) {
                viewModel.preDownloadViaLink = url
                // Cache info is built from the activity for that same URL.
                viewModel.getVideoInfo(url, requireActivity().createCacheInfo(url))
            }
        }

        // View model
        viewModel.uiState.observe(viewLifecycleOwner) {
            handleUiState(it)
        }

        meViewModel.offlineUpdateInfo.observe(viewLifecycleOwner) {
            handleOfflineUpdate(it)
        }
        // The request is made after the observer is registered, so the result is received on this
        // view.
        meViewModel.checkOfflineUpdate()
    }
}
