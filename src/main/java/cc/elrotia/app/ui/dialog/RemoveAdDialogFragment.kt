/*
 * Shows a dialog that offers to play an ad through RemoveAdHelper and, once that ad is closed,
 * saves an unlock time in preferences. onViewCreated reads the entry source and the remote ad
 * config, installs ad callbacks and preloads, then draws the Normal state. The main button acts on
 * mRemoveAdState: it either shows a ready ad or starts a load raced against a timeout coroutine.
 * Ad callbacks and the timeout move the state to Success or Timeout. The close button, the back
 * key and the Success button notify the listener or broadcast a data update.
 */
package cc.elrotia.app.ui.dialog

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cc.elrotia.R
import cc.elrotia.app.MainViewModel
import cc.elrotia.app.advertisement.AdConfig
import cc.elrotia.app.advertisement.OnAdStatusListener
import cc.elrotia.app.advertisement.RemoveAdHelper
import cc.elrotia.app.advertisement.loader.AdDispatcher
import cc.elrotia.app.databinding.DialogRemoveAdBinding
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.repository.FirebaseRemoteConfigRepository
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.util.clickWithDebounce
import cc.elrotia.app.util.isPiPModeEnabled
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint
class RemoveAdDialogFragment : Hilt_RemoveAdDialogFragment() {

    /**
     * mRemoveAdState holds the current value; updateUiState sets it together with the views, and
     * processClick and the close handlers read it.
     */
    sealed class RemoveAdState {
        object Normal : RemoveAdState()
        object AdLoading : RemoveAdState()
        object Timeout : RemoveAdState()
        object Success : RemoveAdState()
    }

    companion object {
        /**
         * The source string goes into the arguments; onViewCreated reads it into enterFrom, which
         * becomes the first field of the window events.
         */
        fun newInstance(from: String): RemoveAdDialogFragment {
            return RemoveAdDialogFragment().apply {
                val args = Bundle()
                args.putString(PARAM_FROM, from)
                arguments = args
            }
        }

        private const val PARAM_FROM = "param_from"
    }

    private var _binding: DialogRemoveAdBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span makes
     * checkNotNull throw IllegalStateException.
     */
    private val binding get() = checkNotNull(_binding)
    private val mainViewModel by activityViewModels<MainViewModel>()

    @Inject
    lateinit var remoteConfigRepository: FirebaseRemoteConfigRepository

    @Inject
    lateinit var pref: SharedPreferencesRepository

    @Inject
    lateinit var removeAdHelper: RemoveAdHelper

    /**
     * Set to true only when the user asks for an ad that is not ready yet. A preload finishing
     * alone therefore never shows the ad, and onAdLoaded resets the flag once it shows one.
     */
    private var triggerAdLoaded: Boolean = false
    /**
     * Set on entering Timeout and never reset, so a load that ends after the timeout does not show
     * the ad in this dialog.
     */
    private var isTimeout = false
    private var loadAdStartTime: Long = 0
    private var mRemoveAdState: RemoveAdState = RemoveAdState.Normal
    var listener: RemoveAdListener? = null

    private var timeoutJob: Job? = null
    /**
     * Default values, used when remote config has no entry for the placement.
     */
    private var timeoutMilliSecond = 7000L
    private var intervalHours = 2

    private var adConfig: AdConfig? = null

    private var enterFrom = ""

    interface RemoveAdListener {
        fun onSuccess()
    }

    /**
     * The listener is installed before preloadAd so that the preload's own callbacks reach this
     * dialog.
     */
    private fun initAD() {
        removeAdHelper.mListener = object : OnAdStatusListener {
            override fun onAdLoaded() {
                Timber.d("[RemoveAd] onAdLoaded")
                AppEventReporter2.reportRemoveAdEvent("1", "")

                // 取消超时协程
                timeoutJob?.cancel()

                AppEventReporter2.reportRemoveAdWindowEvent(
                    "window_loading", ((System.currentTimeMillis() - loadAdStartTime) / 1000).toString()
                )

                // Example: the user clicks, triggerAdLoaded becomes true and the load ends in 3 s
                // under a 7 s timeout, so the ad is shown. If the load ends after 8 s, isTimeout
                // is already true and nothing is shown.
                if (triggerAdLoaded && !isTimeout) {
                    triggerAdLoaded = false

                    // 广告加载成功，关闭PIP
                    if (isPiPModeEnabled(requireContext(), pref)) {
                        // When PiP mode is enabled, a local broadcast asks for the
                        // picture-in-picture window to close before the ad is shown.
                        val intent = Intent("action_close_pip")
                        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
                    }
                    removeAdHelper.showAd() // 开始展示广告
                }
            }

            override fun onAdLoadFail(errorMsg: String) {
                Timber.d("[RemoveAd] onAdNoFill")
                if (errorMsg.isNotEmpty()) AppEventReporter2.reportRemoveAdEvent("2", errorMsg)
                // 取消超时协程
                timeoutJob?.cancel()
                // A failure of a user-requested load uses the same Timeout screen, whose button only
                // dismisses. A failed preload leaves the dialog as it is.
                if (triggerAdLoaded) updateUiState(RemoveAdState.Timeout)
            }

            override fun onAdImpression() {
                Timber.d("[RemoveAd] onAdImpression")
                AppEventReporter2.reportRemoveAdEvent("4", "")
            }

            override fun onAdClosed() {
                Timber.d("[RemoveAd] onAdClosed")
                AppEventReporter2.reportRemoveAdEvent("5", "")
                // Saves the close time in epoch milliseconds; the close of the ad counts as the
                // unlock.
                pref.pref.edit { putLong("REMOVE_AD_UNLOCK_TIME", System.currentTimeMillis()) }
                updateUiState(RemoveAdState.Success)
            }

            override fun onAdShowFail(errorMsg: String) {
                AppEventReporter2.reportRemoveAdEvent("6", errorMsg)
                // A show failure reuses the Timeout screen, whose button only dismisses.
                updateUiState(RemoveAdState.Timeout)
            }

            override fun onAdClicked() {
                Timber.d("[RemoveAd] onAdClicked")
                AppEventReporter2.reportRemoveAdEvent("3", "")
            }
        }

        // Starts loading ahead of time so the first click may find an ad that is already ready.
        removeAdHelper.preloadAd(requireActivity())
    }

    private fun initCloudValue() {
        adConfig = remoteConfigRepository.getAdConfig(AdDispatcher.Placement.MAX_REMOVE_AD_REWARD.value)
        adConfig?.let {
            // adLoadTimeout is multiplied into milliseconds, for example 10 becomes 10000.
            // intervalTime uses integer division by 60, so 150 becomes 2 and 59 becomes 0.
            timeoutMilliSecond = it.adLoadTimeout * 1000L
            intervalHours = (it.intervalTime / 60)
        }
        Timber.d("adConfig:${adConfig}")
        Timber.d("timeoutMilliSecond:${timeoutMilliSecond}, intervalHours:${intervalHours}")
    }

    private fun processClick(state: RemoveAdState) {
        Timber.d("processClick state: $state")
        when (state) {
            RemoveAdState.Normal -> {
                AppEventReporter2.reportRemoveAdWindowEvent(enterFrom, "button_click")
                // ad is ready to show
                val isReady = removeAdHelper.adManager?.isAdReady() ?: false
                Timber.d("RemoveAd isReady:$isReady")
                if (isReady) {
                    // 广告加载成功，关闭PIP
                    if (isPiPModeEnabled(requireContext(), pref)) {
                        val intent = Intent("action_close_pip")
                        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
                    }
                    removeAdHelper.showAd() // 开始展示广告
                } else {
                    // The timeout coroutine and the flag are set before loadAd, so a callback that
                    // arrives at once already sees triggerAdLoaded as true. onAdLoaded or
                    // onAdLoadFail cancels the job.
                    timeoutJob = lifecycleScope.launch {
                        delay(timeoutMilliSecond)
                        updateUiState(RemoveAdState.Timeout)
                    }
                    triggerAdLoaded = true
                    updateUiState(RemoveAdState.AdLoading)
                    removeAdHelper.loadAd()
                }
            }

            RemoveAdState.Success -> {
                // onSuccess returns Unit, so updateData runs only when no listener is set.
                listener?.onSuccess() ?: updateData()
                mainViewModel.setCloseMinPlayerBanner(true)
                dismissAllowingStateLoss()
            }

            // Clicks are ignored while loading; the CTA container is invisible in this state.
            RemoveAdState.AdLoading -> {
            }

            RemoveAdState.Timeout -> {
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Sends a local broadcast with action "action_update_data".
     */
    private fun updateData() {
        val intent = Intent("action_update_data")
        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent)
    }

    /**
     * Each branch sets the title, subtitle, image and visibility for its state. Normal leaves the
     * CTA container and the button text as the layout defines them, and only onViewCreated applies
     * Normal.
     */
    private fun updateUiState(state: RemoveAdState) {
        Timber.d("updateUiState state:$state")
        mRemoveAdState = state
        when (state) {
            RemoveAdState.Normal -> {
                binding.textTitle.text = resources.getString(R.string.remove_ads_normal_title)
                // intervalHours is the format argument for getString; the outer String.format gets
                // no further arguments.
                binding.textSubtitle.text = String.format(resources.getString(R.string.remove_ads_normal_subtitle, intervalHours))
                binding.removeAdImage.setImageResource(R.drawable.ic_remove_ad_normal)
                binding.removeAdImage.isVisible = true
                binding.removeAdDescription.isVisible = true
                binding.progress.isVisible = false
            }

            RemoveAdState.AdLoading -> {
                // The start time for the loading duration that onAdLoaded reports, in whole
                // seconds: 3500 ms is reported as "3".
                loadAdStartTime = System.currentTimeMillis()
                binding.textTitle.text = resources.getString(R.string.remove_ads_loading_title)
                binding.textSubtitle.text = resources.getString(R.string.remove_ads_loading_subtitle)
                binding.progress.isVisible = true
                binding.removeAdImage.isInvisible = true
                binding.layoutCtaContainer.isInvisible = true
            }

            RemoveAdState.Timeout -> {
                AppEventReporter2.reportRemoveAdWindowEvent("window_load_failed", "show")
                // Reached also from load and show failures, so isTimeout marks any failed attempt,
                // not only an expired timer.
                isTimeout = true
                binding.textTitle.text = resources.getString(R.string.remove_ads_timeout_title)
                binding.textSubtitle.text = resources.getString(R.string.remove_ads_timeout_subtitle)
                binding.layoutCtaContainer.isVisible = true
                binding.removeAdImage.isVisible = true
                binding.removeAdImage.setImageResource(R.drawable.ic_remove_ad_timeout)
                binding.removeAdButton.text = resources.getString(R.string.remove_ads_timeout_button)
                binding.removeAdDescription.isInvisible = true
                binding.progress.isVisible = false
            }

            RemoveAdState.Success -> {
                AppEventReporter2.reportRemoveAdWindowEvent("window_success", "show")
                binding.textTitle.text = resources.getString(R.string.remove_ads_success_title)
                binding.textSubtitle.text = String.format(resources.getString(R.string.remove_ads_success_subtitle, intervalHours))
                binding.layoutCtaContainer.isVisible = true
                binding.removeAdImage.isVisible = true
                binding.removeAdImage.setImageResource(R.drawable.ic_remove_ad_successful)
                binding.removeAdButton.text = resources.getString(R.string.remove_ads_success_button)
                binding.removeAdDescription.isInvisible = true
                binding.progress.isVisible = false
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = DialogRemoveAdBinding.inflate(inflater, container, false)

        val root: View = binding.root
        return root
    }

    /**
     * Cancelling the timeout and detaching the ad listener stops either of them from calling
     * updateUiState after the binding is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        timeoutJob?.cancel()
        removeAdHelper.mListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { bundle ->
            enterFrom = bundle.getString(PARAM_FROM, "")
        }
        dialog?.apply {
            // The dialog can be left only by the close button, the back key or a state button.
            setCanceledOnTouchOutside(false)
            // Back acts like the close button: it notifies on Success, reports close_click and
            // dismisses. Returning false lets the dialog handle the key as usual.
            setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mRemoveAdState == RemoveAdState.Success) {
                        listener?.onSuccess() ?: updateData()
                    }
                    AppEventReporter2.reportRemoveAdWindowEvent(enterFrom, "close_click")
                    dismissAllowingStateLoss()
                }
                false
            }
        }

        AppEventReporter2.reportRemoveAdWindowEvent(enterFrom, "show")

        // The cloud values must load before updateUiState(Normal), because the Normal subtitle
        // formats intervalHours.
        initCloudValue()
        initAD()

        // The button passes the current state at click time, so one handler serves every screen.
        binding.removeAdButton.clickWithDebounce { processClick(mRemoveAdState) }
        binding.dialogClose.setOnClickListener {
            if (mRemoveAdState == RemoveAdState.Success) {
                listener?.onSuccess() ?: updateData()
            }
            AppEventReporter2.reportRemoveAdWindowEvent(enterFrom, "close_click")
            dismissAllowingStateLoss()
        }

        // Applied last, once the config values and the ad callbacks are in place.
        updateUiState(RemoveAdState.Normal)
    }
}
