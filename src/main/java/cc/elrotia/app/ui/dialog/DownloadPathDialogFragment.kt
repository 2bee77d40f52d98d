/*
 * Lets the user choose between a public and a private download folder. When the dialog is built,
 * the radio button and highlight colour for the currently stored folder type are set from
 * preferences. Tapping either row or its radio button writes the type value, reports the choice,
 * notifies the listener and dismisses the dialog.
 */
package cc.elrotia.app.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import cc.elrotia.R
import cc.elrotia.app.databinding.DialogDownloadPathBinding
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.util.getPublicFolder
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class DownloadPathDialogFragment : Hilt_DownloadPathDialogFragment() {

    /**
     * Assigned in onCreateDialog, so every click handler below runs after it has been set.
     */
    private lateinit var binding: DialogDownloadPathBinding

    @Inject
    lateinit var pref: SharedPreferencesRepository

    /**
     * This listener is told only after the new folder type has been written, so it can read the
     * updated value.
     */
    var listener: DownloadPathListener? = null

    interface DownloadPathListener {
        fun onChanged()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogDownloadPathBinding.inflate(LayoutInflater.from(context))

        binding.textCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // Folder type 1 is the public folder, 2 the private one
        when (pref.getCurrentDownloadFolderType()) {
            1 -> {
                binding.radioPublicFolder.isChecked = true
                // The selected option's text is shown in the highlight colour and the other in the
                // settings title colour.
                binding.textPublicFolder.setTextColor(ContextCompat.getColor(requireContext(), R.color.picton_blue))
                binding.textPrivateFolder.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_settings_title))
            }
            2 -> {
                binding.radioPrivateFolder.isChecked = true
                binding.textPrivateFolder.setTextColor(ContextCompat.getColor(requireContext(), R.color.picton_blue))
                binding.textPublicFolder.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_settings_title))
            }
        }

        binding.textPublicFolderContent.text = getPublicFolder().absolutePath
        // A radio click is forwarded to its row, so the row's handler is the only place that saves
        // the choice.
        binding.radioPublicFolder.setOnClickListener {
            binding.layoutPublicFolder.performClick()
        }
        binding.layoutPublicFolder.setOnClickListener {
            // Because apply() updates the in-memory preferences at once, a
            // getCurrentDownloadFolderType() read in the listener returns 1 even before the write
            // reaches disk.
            pref.pref.edit().putInt("DOWNLOAD_FOLDER_TYPE", 1).apply()
            binding.radioPublicFolder.isChecked = true
            AppEventReporter2.meClick("public")

            listener?.onChanged()
            dismissAllowingStateLoss()
        }

        binding.radioPrivateFolder.setOnClickListener {
            binding.layoutPrivateFolder.performClick()
        }

        binding.layoutPrivateFolder.setOnClickListener {
            // Same key as the public row, with the value 2 marking the private folder.
            pref.pref.edit().putInt("DOWNLOAD_FOLDER_TYPE", 2).apply()
            binding.radioPrivateFolder.isChecked = true

            AppEventReporter2.meClick("private")

            listener?.onChanged()
            dismissAllowingStateLoss()
        }

        // A plain AlertDialog with the custom view, so all of the buttons come from the inflated
        // layout.
        return AlertDialog.Builder(requireActivity()).setView(binding.root).create()
    }

    companion object {
        /**
         * A fixed tag that can be passed when showing the dialog so the fragment manager can find
         * it again.
         */
        const val TAG = "DownloadPathDialogFragment"
    }
}
