/*
 * Shows a blocking update prompt whose title and message come from a JSON string in remote config,
 * parsed with Moshi into ForceUpdateConfig. onCreateDialog inflates the binding, fills in the
 * text, wires the update button to report a click and call the host-set listener, then builds an
 * AlertDialog that ignores outside touches. The back key ends the whole process. The host should
 * assign listener before the user taps update, or the tap only reports the event.
 */
package cc.elrotia.app.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import cc.elrotia.app.databinding.DialogForceUpdateBinding
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.repository.FirebaseRemoteConfigRepository
import cc.elrotia.app.util.ForceUpdateConfig
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber
import javax.inject.Inject
import kotlin.system.exitProcess

@AndroidEntryPoint
class ForceUpdateDialogFragment : Hilt_ForceUpdateDialogFragment() {

    private var _binding: DialogForceUpdateBinding? = null
    /**
     * Throws if read before onCreateDialog inflates the binding or after onDestroyView clears it.
     */
    private val binding get() = _binding!!

    var listener: AppUpdateListener? = null
    @Inject lateinit var remoteConfigRepository: FirebaseRemoteConfigRepository

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogForceUpdateBinding.inflate(LayoutInflater.from(context))

        val json = remoteConfigRepository.instance.getString("ytmp3_force_update_content")
        // If parsing throws, config becomes null. fromJson may also return null itself, and in
        // both cases the layout's own title and description are kept.
        val config = try {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            moshi.adapter(ForceUpdateConfig::class.java).fromJson(json).apply {
                Timber.d("forceUpdateConfig:$this")
            }
        } catch (e: Exception) {
            Timber.e(e)
            null
        }

        config?.let {
            binding.title.text = it.title
            binding.description.text = it.message
        }

        binding.textUpdate.setOnClickListener {
            AppEventReporter2.homeSceneClick("force_update_start")
            listener?.onConfirm()
        }

        val dialog = AlertDialog.Builder(requireActivity())
            .setView(binding.root)
            .setOnKeyListener { _, keyCode, _ ->
                // The back key quits the app instead of dismissing the dialog
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    exitProcess(0)
                }
                // Returning false leaves every other key to the dialog's normal handling.
                return@setOnKeyListener false
            }
            .create()
        dialog.setCanceledOnTouchOutside(false)

        AppEventReporter2.homeSceneView("force_update_popup")
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this the click listener must not touch binding.
        _binding = null
    }

    interface AppUpdateListener {
        fun onConfirm()
    }

    companion object {
        const val TAG = "ForceUpdateDialogFragment"
    }
}
