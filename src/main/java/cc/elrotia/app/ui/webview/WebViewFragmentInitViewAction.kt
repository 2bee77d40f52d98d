/*
 * Decides what a tap on the fragment's action button does from the current fab state. While
 * converting, it only shows a wait toast. While downloading, it opens the files screen. In the
 * normal state it reports the click and starts work on the page's current URL. With a default
 * format enabled, it hands that URL to the default-format view model and moves the fab to
 * DOWNLOADING. Otherwise it sets the fab to CONVERTING and starts parsing the video info, after
 * any running prefetch has finished.
 */
package cc.elrotia.app.ui.webview

import android.widget.Toast

import cc.elrotia.R
import cc.elrotia.app.ConvertItem
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.ui.webview.WebViewFragment.FabState
import cc.elrotia.app.util.createCacheInfo
import cc.elrotia.app.util.safeNavigate
import cc.elrotia.app.util.toast

import timber.log.Timber

internal fun WebViewFragment.initViewAction() {
            when (viewModel.fabState) {
                FabState.CONVERTING -> {
                    // Wait previous call finished
                    this@initViewAction.toast(R.string.toast_is_converting_please_wait)
                }

                FabState.DOWNLOADING -> {
                    // Open my files page
                    navController.safeNavigate(WebViewFragmentDirections.actionWebviewToMyfile())
                }

                FabState.NORMAL -> {
                    // Parse Video
                    AppEventReporter2.sendEvent("video_click", mapOf("video" to "download"))
                    // When the web view has no URL, the tap only sends the reported event and
                    // changes nothing else.
                    binding.webview.url?.let { url ->
                        Timber.d("get url: $url")
                        preSelectedVideoOriginUrl = null
                        webViewAdHelper.loadAd()

                        if (defaultFormatViewModel.isDefaultFormatEnabled) {
                            // A global conversion already in progress blocks a new one, so the fab
                            // state stays NORMAL and only the toast appears.
                            if (isGlobalConverting) {
                                Toast.makeText(requireActivity(), R.string.still_parsing_previous_video, Toast.LENGTH_SHORT).show()
                            } else {
                                val item = ConvertItem(url, resources.getString(R.string.video_is_parsing), "")
                                defaultFormatViewModel.processDefaultFormat(item, false, args.argFrom)
                                setFabState(FabState.DOWNLOADING)
                            }
                        } else {
                            // Set before parsing is scheduled, so the fab shows CONVERTING while a
                            // prefetch is still running, and a failed prefetch, even one that has
                            // already ended, resets it.
                            setFabState(FabState.CONVERTING)
                            // When a prefetch job exists, parsing waits for it. invokeOnCompletion
                            // fires at once if that job has already ended. A failed or cancelled
                            // prefetch resets the fab through setFabState() with no argument and
                            // skips parsing.
                            if (prefetchVideoJob != null) {
                                prefetchVideoJob?.invokeOnCompletion {
                                    if (it != null) {
                                        setFabState()
                                    } else {
                                        // The completion handler can run after the fragment has
                                        // been detached, when requireActivity would throw. Parsing
                                        // therefore runs only while the fragment is still added.
                                        if (isAdded) {
                                            parseVideoJob = viewModel.getVideoInfo(url, requireActivity().createCacheInfo(url))
                                        }
                                    }
                                }
                            } else {
                                // With no prefetch pending, parsing starts right away, and the job
                                // is kept in parseVideoJob.
                                parseVideoJob = viewModel.getVideoInfo(url, requireActivity().createCacheInfo(url))
                            }
                        }
                    }
                }
            }
}
