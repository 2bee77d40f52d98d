/*
 * Builds the settings screen: each row's switch is first set from the view model or
 * SharedPreferencesRepository and then writes user changes back through them, and some toggles
 * also log an event with AppEventReporter2. The picture-in-picture row is rebuilt on every
 * onResume, so a permission granted in system settings shows up when the user returns.
 * isPiPModeEnabled and checkPipState share the hasNoPipPermission flag across resumes. The
 * download folder row reads the folder type from preferences and is refreshed when
 * DownloadPathDialogFragment reports a change.
 */
package cc.elrotia.app.ui.me

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import cc.elrotia.R
import cc.elrotia.app.databinding.FragmentSettingsBinding
import cc.elrotia.app.push.ScheduleNotificationRepository
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.repository.FirebaseRemoteConfigRepository
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.ui.dialog.DownloadPathDialogFragment
import cc.elrotia.app.util.changeTheme
import cc.elrotia.app.util.clickWithDebounce
import cc.elrotia.app.util.getPublicFolder
import cc.elrotia.app.util.hasPiPPermission
import cc.elrotia.app.util.showDialogFragmentAllowStateLoss
import com.applovin.sdk.AppLovinSdk
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import timber.log.Timber

@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment(R.layout.fragment_settings) {

    private val viewModel: SettingsViewModel by viewModels()

    private var _binding: FragmentSettingsBinding? = null
    /**
     * checkNotNull throws IllegalStateException if the view is touched before onCreateView has set
     * _binding.
     */
    private val binding get() = checkNotNull(_binding)

    @Inject
    lateinit var remoteConfigRepository: FirebaseRemoteConfigRepository

    @Inject
    lateinit var scheduleNotificationRepository: ScheduleNotificationRepository

    /**
     * Set when a check finds no PiP permission. On the next check that does find permission, it is
     * cleared and PIP_MODE is forced to true, so granting permission in system settings switches
     * the feature on.
     */
    private var hasNoPipPermission = false

    @Inject
    lateinit var pref: SharedPreferencesRepository

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the system PiP settings page re-reads the
        // permission and refreshes the switch and its click listener.
        checkPipState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.window?.statusBarColor = requireActivity().resources.getColor(R.color.bg_status_bar)
        val currentNavController = findNavController()
        // No drawer is attached. The fallback reports up navigation as unhandled when the
        // controller cannot go up by itself.
        val appBarConfiguration = AppBarConfiguration
            .Builder(currentNavController.graph)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()

        binding.toolbar.setupWithNavController(currentNavController, appBarConfiguration)

        // Tapping anywhere on the row flips the switch. Setting isChecked fires the switch's
        // listener below, so the row and the switch share one save path.
        binding.layoutSound.setOnClickListener {
            val isSelected = binding.switchDownloadAlert.isChecked
            binding.switchDownloadAlert.isChecked = !isSelected
        }
        binding.switchDownloadAlert.apply {
            // The initial value is set before the listener is attached, so seeding the switch does
            // not write the value back.
            isChecked = viewModel.getDownloadCompleteSound()
            setOnCheckedChangeListener { _, isChecked ->
                changeDownloadAlert(isChecked)
            }
        }

        binding.layoutNewMediaPush.setOnClickListener{
            val isSelected = binding.switchNewMediaPush.isChecked
            binding.switchNewMediaPush.isChecked = !isSelected
        }
        binding.switchNewMediaPush.apply {
            isChecked = viewModel.getNewMediaPushNotification()
            setOnCheckedChangeListener { _, isChecked ->
                changeNewMediaPush(isChecked)
            }
        }

        updateFolderPath()
        binding.imagePathEdit.setOnClickListener {
            showDownloadPathDialog()
        }

        // Each change logs default_open or default_close before the value is saved.
        binding.switchDefaultFormat.apply {
            isChecked = viewModel.getDefaultFormat()
            setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    AppEventReporter2.meClick("default_open")
                } else {
                    AppEventReporter2.meClick("default_close")
                }
                viewModel.setDefaultFormat(isChecked)
            }
        }

        // The dark mode row is shown only on Android 10 (Q) and later. Older versions hide the
        // whole layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.switchDarkmode.isChecked = pref.isDarkMode()
            binding.switchDarkmode.clickWithDebounce {
                // The event name is chosen from the preference before changeTheme runs. For
                // example, if dark mode is currently on, settings_darkmode_off is logged.
                if (pref.isDarkMode()) {
                    AppEventReporter2.meClick("settings_darkmode_off")
                } else {
                    AppEventReporter2.meClick("settings_darkmode_on")
                }
                changeTheme(pref)
            }
        } else {
            binding.layoutDarkModeSettings.isVisible = false
        }

        if("elrotia" == "none") {
            binding.layoutApplovinDebug.isVisible = true
            binding.layoutApplovinDebug.clickWithDebounce {
                AppLovinSdk.getInstance(requireContext()).showMediationDebugger()
            }
        } else {
            binding.layoutApplovinDebug.isVisible = false
        }
    }

    private fun changeDownloadAlert(isChecked: Boolean) {
        viewModel.setDownloadCompleteSound(isChecked)
    }

    private fun changeNewMediaPush(isChecked: Boolean) {
        viewModel.setNewMediaPushNotification(isChecked)
    }

    private fun checkPipState() {
        if (canShowPipMode()) {
            binding.layoutPipModeSettings.isVisible = true
            val isPipEnabled = isPiPModeEnabled(requireContext())
            binding.switchPipMode.isChecked = isPipEnabled
            // Without permission, a tap only opens system settings and nothing is saved. The
            // switch's visual toggle is corrected by the next onResume through isPiPModeEnabled.
            binding.switchPipMode.setOnClickListener {
                if (!hasPiPPermission(requireContext())) {
                    goToPiPSettingPage()
                } else {
                    // The new state is the opposite of the stored preference rather than of the
                    // switch, because the switch has already toggled itself when its click
                    // listener runs.
                    val isEnabled = !pref.isPiPModeEnabled()
                    if (isEnabled) {
                        AppEventReporter2.meClick("settings_pipmode_on")
                    } else {
                        AppEventReporter2.meClick("settings_pipmode_off")
                        // cancel pip mode if it enabled
                        val intent = Intent("action_close_pip")
                        // Turning the mode off sends action_close_pip locally, so a registered
                        // receiver can close a picture-in-picture window that is already open.
                        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
                    }
                    // The switch is set explicitly so that it matches the value written to
                    // PIP_MODE.
                    binding.switchPipMode.isChecked = isEnabled
                    pref.pref.edit {
                        putBoolean("PIP_MODE", isEnabled)
                    }
                }
            }
        } else {
            binding.layoutPipModeSettings.isVisible = false
        }
    }

    private fun canShowPipMode(): Boolean {
        // PiP needs API 28 (P) and the picture-in-picture system feature. If either is missing,
        // checkPipState hides the row.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Timber.d("Os version is too low.")
            return false
        }
        if (!requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            Timber.d("Detect the device is not support pip mode from PackageManager")
            return false
        }
        return true
    }

    private fun goToPiPSettingPage() {
        try {
            // A package: URI for cc.elrotia opens the PiP settings page for this app. If starting
            // it throws, the error is logged and the screen stays as it is.
            val uri: Uri = Uri.fromParts("package", "cc.elrotia", null)
            val intent = Intent(Settings.ACTION_PICTURE_IN_PICTURE_SETTINGS, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (throwable: Exception) {
            Timber.e(throwable)
        }
    }

    /**
     * Worked example: on the first resume the permission is denied, so the flag becomes true and
     * the method returns false. The user grants it and returns, so the flag is cleared, PIP_MODE
     * is written true, and the preference check then returns true.
     */
    private fun isPiPModeEnabled(context: Context): Boolean {
        // check has pip permission.
        val hasPermission = hasPiPPermission(context)
        if (!hasPermission) {
            hasNoPipPermission = true
            Timber.d("No pip permission")
            return false
        }

        if (hasNoPipPermission) {
            hasNoPipPermission = false
            pref.pref.edit {
                putBoolean("PIP_MODE", true)
            }
        }

        // pip pref is disable, can't enable pip mode.
        if (!pref.isPiPModeEnabled()) {
            Timber.d("PiP pref is disable.")
            return false
        }

        return true
    }

    private fun showDownloadPathDialog() {
        // The listener is attached before the dialog is shown, so a confirmed change re-reads the
        // folder type and updates both text views.
        DownloadPathDialogFragment().apply {
            listener = object : DownloadPathDialogFragment.DownloadPathListener {
                override fun onChanged() {
                    updateFolderPath()
                }
            }
        }.also {
            showDialogFragmentAllowStateLoss(childFragmentManager, it, "DownloadPathDialogFragment")
        }
    }

    private fun updateFolderPath() {
        Timber.d("folderType:${pref.getCurrentDownloadFolderType()}")
        // Only types 1 and 2 are handled. Any other value leaves the folder type and path texts as
        // they were.
        when (pref.getCurrentDownloadFolderType()) {
            1 -> {
                binding.textFolderType.text =  getString(R.string.public_folder)
                binding.textFolderPath.text = getPublicFolder().absolutePath
            }
            2 -> {
                binding.textFolderType.text =  getString(R.string.private_folder)
                binding.textFolderPath.text =  getString(R.string.private_folder_description)
            }
        }
    }
}
