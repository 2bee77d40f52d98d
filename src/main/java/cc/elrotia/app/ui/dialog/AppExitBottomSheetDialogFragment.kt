/*
 * Shows a bottom sheet when the user leaves the app, with an underlined cancel button that reports
 * a click and then calls the host's AppExitListener. When the view is created it reports a scene
 * view and sets up the injected interstitial ad helper. If ads are allowed and one is ready, it
 * broadcasts "action_close_pip", disables the button and shows the ad; otherwise it enables the
 * button and starts a load. Ad callbacks re-enable the button and report numbered events, and each
 * impression stores its time and adds one to a daily count in shared preferences.
 */
package cc.elrotia.app.ui.dialog

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cc.elrotia.app.advertisement.AppExitInterstitialAdHelper
import cc.elrotia.app.advertisement.OnAdStatusListener
import cc.elrotia.app.databinding.DialogAppExitBinding
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.util.dp2px
import cc.elrotia.app.util.getScreenWidth
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint
class AppExitBottomSheetDialogFragment : Hilt_AppExitBottomSheetDialogFragment() {
    companion object

    @Inject
    lateinit var appExitAdHelper: AppExitInterstitialAdHelper

    @Inject
    lateinit var pref: SharedPreferencesRepository

    /**
     * Set in onCreateView and cleared in onDestroyView, so ad callbacks that may arrive after the
     * view is gone use the null-safe _binding instead of binding.
     */
    private var _binding: DialogAppExitBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Set by the host; if it is still null, clicking the button only reports the event.
     */
    var listener: AppExitListener? = null

    interface AppExitListener {
        fun exitApp()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogAppExitBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AppEventReporter2.homeSceneView("exit_actionbar")
        initAD()
        binding.btnCancel.apply {
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            paint.isAntiAlias = true
            setOnClickListener {
                AppEventReporter2.homeSceneClick("exit_button")
                listener?.exitApp()
            }
        }
    }

    private fun initAD() {
        // For a 1080 px screen where dp2px(24) gives 72, the width is 1080 − 144 = 936 and the
        // height is 936 * 3 / 7 = 401 after integer division; both values are only logged.
        val adWidth = (getScreenWidth(requireContext()) - dp2px(24) * 2)
        val adHeight = adWidth * 3 / 7
        Timber.d("ad width:$adWidth, height:$adHeight")
        // Replaces any listener set earlier on the helper, so only this fragment's callbacks fire
        // from here on.
        appExitAdHelper.mListener = object : OnAdStatusListener {

            override fun onAdLoaded() {
                Timber.d("[AppExit] onAdLoaded")
                AppEventReporter2.reportExitAppAdEvent("1", "")
            }

            override fun onAdLoadFail(errorMsg: String) {
                Timber.d("[AppExit] onAdNoFill")
                _binding?.btnCancel?.isEnabled = true
                // An empty error message re-enables the button but sends no report.
                if (errorMsg.isNotEmpty()) {
                    AppEventReporter2.reportExitAppAdEvent("2", errorMsg)
                }
            }

            override fun onAdImpression() {
                Timber.d("[AppExit] onAdImpression")
                _binding?.btnCancel?.isEnabled = true
                AppEventReporter2.reportExitAppAdEvent("4", "")

                // Reads the stored count before writing, then saves the display time and count + 1
                // in two separate edit blocks; a key that has never been written starts at 0, so
                // the first impression stores 1.
                val exitAdDisplayCountToday = pref.pref.getInt("APP_EXIT_INTERSTITIAL_AD_DISPLAY_COUNT_TODAY", 0)
                val curTime = System.currentTimeMillis()
                pref.pref.edit {
                    putLong("APP_EXIT_INTERSTITIAL_AD_DISPLAY_TIME", curTime)
                }
                pref.pref.edit {
                    putInt("APP_EXIT_INTERSTITIAL_AD_DISPLAY_COUNT_TODAY", exitAdDisplayCountToday + 1)
                }

            }

            override fun onAdClicked() {
                Timber.d("[AppExit] onAdClicked")
                AppEventReporter2.reportExitAppAdEvent("3", "")
            }

            override fun onAdClosed() {
                Timber.d("[AppExit] onAdClosed")
            }

            override fun onAdShowFail(errorMsg: String) {
                // Unlike the other callbacks, this one goes through binding, so it needs the view
                // to still exist when the callback arrives.
                binding.btnCancel.isEnabled = true
                AppEventReporter2.reportExitAppAdEvent("6", errorMsg)

            }
        }

        // When ads are not allowed, nothing here changes the button's enabled state.
        if (appExitAdHelper.allowAd()) {

            val isReady = appExitAdHelper.isReady()
            if (isReady) {
                // Sent through LocalBroadcastManager, so only receivers registered in this app's
                // process get the "action_close_pip" action, and it goes out before the ad is
                // shown.
                val intent = Intent("action_close_pip")
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)

                // The button stays disabled until onAdImpression or onAdShowFail enables it again.
                lifecycleScope.launch {
                    binding.btnCancel.isEnabled = false
                    appExitAdHelper.show()
                }

            } else {
                binding.btnCancel.isEnabled = true
                // Only starts a load; the ad is not shown from here once it loads.
                appExitAdHelper.loadAds()
            }

        }
    }


}
