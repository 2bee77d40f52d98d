/*
 * Shows a dialog where the user enters a video page URL, checks it, and asks WebViewViewModel for
 * its video info; on success the dialog removes itself and opens the video format bottom sheet
 * with download source "url". While the user types, a pause in typing starts a background prefetch
 * job. When the positive button is pressed, the real parse waits for that prefetch to finish, or
 * starts at once if there is none. The two job fields are shared by the text watcher, the button
 * listener and onStop, which cancels both, and results come back through the uiState observer.
 */
package cc.elrotia.app.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import cc.elrotia.BuildConfig
import cc.elrotia.R
import cc.elrotia.app.NavGraphDirections
import cc.elrotia.app.databinding.DialogDownloadViaLinkBinding
import cc.elrotia.app.ui.webview.BrowsingUiState
import cc.elrotia.app.ui.webview.WebViewViewModel
import cc.elrotia.app.util.buildAlertDialog
import cc.elrotia.app.util.createCacheInfo
import cc.elrotia.app.util.hasNetworkToDownload
import cc.elrotia.app.util.hideSoftKeyboard
import cc.elrotia.app.util.isDownloadableWebsite
import cc.elrotia.app.util.safeNavigate
import cc.elrotia.app.util.setDialogButtonStyle
import cc.elrotia.app.util.toast
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job

@AndroidEntryPoint
class DownloadViaLinkDialogFragment : Hilt_DownloadViaLinkDialogFragment() {

    private val viewModel by viewModels<WebViewViewModel>()

    private var _binding: DialogDownloadViaLinkBinding? = null
    /**
     * Throws if read before onCreateDialog assigns _binding.
     */
    private val binding get() = _binding!!

    /**
     * Started by the text watcher with false as the third argument; the positive button waits for
     * it to finish before parsing.
     */
    private var prefetchVideoJob: Job? = null
    private var parseVideoJob: Job? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogDownloadViaLinkBinding.inflate(LayoutInflater.from(context))
        // The fragment is the lifecycle owner here, and each event is read through
        // contentIfNotHandled, so a null result or any other state falls into the empty else
        // branch.
        viewModel.uiState.observe(this) { event ->
            when (val uiState = event.contentIfNotHandled) {
                is BrowsingUiState.GetVideoInfoOk -> {
                    val navController = findNavController()
                    // The dialog is popped before navigating so the bottom sheet takes its place
                    // on the back stack instead of sitting on top of it.
                    navController.popBackStack()
                    navController.safeNavigate(
                        NavGraphDirections.actionGlobalOpenBottomsheetVideoformat(
                            uiState.videoInfo,
                            true,
                            argDownloadSource = "url"
                        )
                    )
                }
                is BrowsingUiState.GetVideoInfoError -> {
                    toast(this@DownloadViaLinkDialogFragment, R.string.toast_no_video_to_download)
                    // Shows the URL field again and hides the progress bar so the user can correct
                    // the link.
                    uiStatus(false)
                }
                else -> {}
            }
        }
        // The empty positive handler is replaced after show() through getButton, because a
        // listener given to the builder dismisses the dialog on click, while the replacement keeps
        // it open during parsing.
        val builder = buildAlertDialog(requireActivity())
            .setTitle(R.string.dialog_title_download_via_link)
            .setView(binding.root)
            .setPositiveButton(R.string.download) { _, _ ->

            }
            .setNegativeButton(R.string.cancel) { _, _ ->
                hideSoftKeyboard(requireActivity(), binding.editUrl)
                findNavController().navigateUp()
            }
        // getButton returns buttons only after the dialog has been shown, so they are styled and
        // wired below show().
        val dialog = builder.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.apply {
            setTextAppearance(context, R.style.word_bold)
            setTextColor(resources.getColorStateList(R.color.selector_dialog_btn_positive))
            setOnClickListener {
                hideSoftKeyboard(requireActivity(), binding.editUrl)

                if (hasNetworkToDownload(requireActivity())) {
                    val url = binding.editUrl.text.toString().trim()

                    if (url.isDownloadableWebsite()) {
                        // uiStatus progressBar
                        uiStatus(true)

                        // A prefetch that completes normally passes a null throwable, and the
                        // parse then starts. If onStop or a new keystroke cancelled it, the
                        // handler gets a CancellationException and the error path runs instead.
                        if (prefetchVideoJob != null) {
                            prefetchVideoJob?.invokeOnCompletion { throwable ->
                                if (throwable == null) {
                                    parseVideoJob =
                                        viewModel.getVideoInfo(url, requireActivity().createCacheInfo(url))
                                } else {
                                    toast(this@DownloadViaLinkDialogFragment,
                                        R.string.toast_no_video_to_download)
                                    uiStatus(false)
                                }
                            }
                        } else {
                            // With no prefetch pending, the parse starts at once with the view
                            // model's default third argument.
                            parseVideoJob = viewModel.getVideoInfo(url, requireActivity().createCacheInfo(url))
                        }

                        // 开始GetVideoInfo
                        binding.progress.visibility = View.VISIBLE
                    } else {
                        uiStatus(false)

                        // In the online flavor, YouTube links that fail the check get a policy
                        // message instead of the generic one.
                        if (BuildConfig.FLAVOR == "online" && (url.contains("youtube") || url.contains("youtu.be"))) {
                            toast(this@DownloadViaLinkDialogFragment, R.string.toast_youtube_policy)
                        } else {
                            toast(this@DownloadViaLinkDialogFragment, R.string.toast_alert_enter_correct)
                        }
                    }
                }
            }
        }
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.apply {
            setTextAppearance(context, R.style.word_bold)
            setTextColor(resources.getColorStateList(R.color.selector_dialog_btn_negative))
        }

        // 延时搜索监听代码块
        var lastTime = System.currentTimeMillis()
        // These timestamps are captured by the watcher below and start at dialog creation, so the
        // first keystroke can trigger a prefetch if it comes at least a second after the dialog
        // opened.
        var curTime = System.currentTimeMillis()

        // 长时间文本不变化监听
        binding.editUrl.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 延时搜索
                // 获取当前时间戳
                curTime = System.currentTimeMillis()

                // The gap is measured from the previous keystroke. Keys at t=0 and t=400 give 400,
                // so no prefetch. A key at t=1600 gives 1200, so the text as of that key is
                // prefetched.
                if (curTime - lastTime >= 1000) {
                    if (s != null) {
                        // Earlier jobs are cancelled so a result for an older URL cannot arrive
                        // after the text has changed.
                        prefetchVideoJob?.cancel()
                        prefetchVideoJob = null
                        parseVideoJob?.cancel()
                        val url = s.toString().trim()
                        if (s.toString().isDownloadableWebsite()) {
                            prefetchVideoJob = viewModel.getVideoInfo(url, requireActivity().createCacheInfo(url), false)
                        }
                    }
                }

                // Updated on every keystroke, including ones that did not start a prefetch.
                lastTime = curTime
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        setDialogButtonStyle(dialog)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // In a DialogFragment, onCreateDialog runs before this, so the dialog already exists here.
        // This stops a tap outside from closing it mid-parse.
        dialog?.setCanceledOnTouchOutside(false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStop() {
        super.onStop()
        prefetchVideoJob?.cancel()
        // Clearing the field makes the next button press parse directly instead of waiting on a
        // cancelled job.
        prefetchVideoJob = null
        parseVideoJob?.cancel()
        parseVideoJob = null
    }

    /**
     * True shows the progress bar and hides the URL field; false does the reverse.
     */
    private fun uiStatus(isParsing: Boolean) {
        binding.progress.isVisible = isParsing
        binding.editUrl.isGone = isParsing
    }
}
