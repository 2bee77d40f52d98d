/*
 * Handles taps on the extended download button by branching on the view model's button state.
 * CONVERTING shows a wait toast, DOWNLOADING ignores the tap, and NORMAL starts work on the web
 * view's current URL. With the default format enabled, it passes an item to the default-format
 * view model unless another parse is running. Otherwise it sets CONVERTING and requests video
 * info, waiting for any prefetch job to finish first.
 */
package cc.elrotia.app.ui.pip

import android.view.View
import android.widget.Toast
import cc.elrotia.R
import cc.elrotia.app.ConvertItem
import cc.elrotia.app.PipNavigationDirections
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.ui.webview.WebViewFragment
import cc.elrotia.app.util.checkLibraryIsInitialized
import cc.elrotia.app.util.createCacheInfo
import cc.elrotia.app.util.safeNavigate
import cc.elrotia.app.util.toast
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import timber.log.Timber

class FabDownloadClick(
    private val btn: ExtendedFloatingActionButton,
    private val fragment: PipWatchPlayerFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        Timber.d("click fabDownload btn")
        AppEventReporter2.reportCustomYoutubePageEvent("download_button_click", value = "download")
        // Two lambdas go to the library check: one holds the button logic, the other navigates to
        // the initializing dialog.
        btn.context.checkLibraryIsInitialized({
            if (fragment.viewModel.fabState == WebViewFragment.FabState.CONVERTING) {
                AppEventReporter2.homeSceneClick("page_download_wait")
                fragment.toast(R.string.toast_is_converting_please_wait)
            } else if (fragment.viewModel.fabState == WebViewFragment.FabState.DOWNLOADING) {
                // when ui downloading, do nothing
            } else if (fragment.viewModel.fabState == WebViewFragment.FabState.NORMAL) {
                AppEventReporter2.homeSceneClick("page_download_down")
                // 开始解析
                fragment.binding.webView.url?.let { url ->
                    AppEventReporter2.homeSceneClick("download")
                    Timber.d("get url: $url")
                    // Clears any earlier preselected origin URL before a new parse begins for this
                    // URL.
                    fragment.preSelectedVideoOriginUrl = null

                    // 加载广告
                    fragment.webViewAdHelper.loadAd()

                    if (fragment.defaultFormatViewModel.isDefaultFormatEnabled) {
                        // 如果在解析别的视频中顺便提示
                        if (fragment.isGlobalConverting) {
                            Toast.makeText(
                                fragment.requireActivity(),
                                R.string.still_parsing_previous_video,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            // The item carries only the URL, the parsing message as its title and
                            // an empty thumbnail, because no video details are known yet.
                            val item = ConvertItem(
                                url = url,
                                title = btn.resources.getString(R.string.video_is_parsing),
                                thumbnail = ""
                            )
                            fragment.defaultFormatViewModel.processDefaultFormat(item, downloadSource = fragment.args.argFrom)
                            // After this the button is DOWNLOADING, so further taps fall into the
                            // branch that does nothing.
                            fragment.setFabState(WebViewFragment.FabState.DOWNLOADING)
                        }
                    } else {
                        // The prefetch job is read once, so the completion callback and the null
                        // check below refer to the same job.
                        val prefetchJob = fragment.prefetchVideoJob
                        // Set before parsing is scheduled in either path, so a failed prefetch,
                        // even one that has already ended, resets it.
                        fragment.setFabState(WebViewFragment.FabState.CONVERTING)
                        // invokeOnCompletion returns a non-null handle, so the elvis fallback runs
                        // only when there is no prefetch job. A job that has already completed
                        // runs the handler at once.
                        prefetchJob?.invokeOnCompletion {
                            when {
                                // A non-null cause means the prefetch failed or was cancelled, so
                                // the button is reset and no parse is started.
                                it != null -> {
                                    // prefetch失败，恢复按钮状态
                                    fragment.setFabState()
                                }
                                // Parsing is skipped if the fragment was detached during the
                                // prefetch, because requireActivity would throw.
                                fragment.isAdded -> {
                                    fragment.parseVideoJob = fragment.viewModel.getVideoInfo(
                                        url,
                                        fragment.requireActivity().createCacheInfo(url)
                                    )
                                }
                            }
                        } ?: fragment.viewModel.getVideoInfo(
                            url,
                            fragment.requireActivity().createCacheInfo(url)
                        ).also {
                            // The parse job is stored on the fragment in this path too, the same
                            // as in the callback path.
                            fragment.parseVideoJob = it
                        }
                    }
                }
            }
        }, { fragment.navController.safeNavigate(PipNavigationDirections.actionGlobalInitializingDialog()) })
    }
}
