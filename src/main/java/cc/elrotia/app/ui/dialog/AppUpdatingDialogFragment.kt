/*
 * Shows a progress dialog for a single download, identified by an id passed through the fragment
 * arguments. It updates a progress bar and percentage text as a view model reports download state,
 * and it closes itself once the download succeeds or fails. newInstance packs the id and a force
 * flag into arguments. onCreateDialog reads them back, inflates the layout, subscribes to the view
 * model's live data and then asks it to query that id. With the force flag set, the back key is
 * consumed and cancelling is turned off, so the user cannot back out or tap outside to close it.
 */
package cc.elrotia.app.ui.dialog

import android.app.Dialog
import android.app.DownloadManager
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import cc.elrotia.app.databinding.DialogAppUpdatingBinding
import cc.elrotia.app.repository.DownloadItem
import cc.elrotia.app.repository.DownloadProgressViewModel
import timber.log.Timber

class AppUpdatingDialogFragment : DialogFragment() {

    private var _binding: DialogAppUpdatingBinding? = null
    /**
     * Non-null view of _binding, valid only after onCreateDialog has inflated it; reading it
     * earlier throws a NullPointerException.
     */
    private val binding get() = _binding!!

    private val downloadViewModel: DownloadProgressViewModel by viewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogAppUpdatingBinding.inflate(LayoutInflater.from(context))

        // A missing arguments bundle or key yields -1, which is passed to queryDownloadState
        // unchanged.
        val downloadId = arguments?.getLong(DOWNLOAD_ID, -1L) ?: -1L
        val forceUpdate = arguments?.getBoolean(FORCE_UPDATE) ?: false
        Timber.d("downloadId: $downloadId , forceUpdate: $forceUpdate")

        // The fragment itself is the lifecycle owner, and each DownloadItem the live data emits is
        // handed to onDownloadProgress.
        downloadViewModel.downloadLiveData.observe(this, this::onDownloadProgress)
        downloadViewModel.queryDownloadState(downloadId)

        val builder = AlertDialog.Builder(requireActivity())
            .setView(binding.getRoot())

        if (forceUpdate) {
            // swallow the back key so a forced update can't be dismissed
            builder.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK })
        }

        val dialog: Dialog = builder.create()

        // set cancellable
        if (forceUpdate) {
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
        }

        return dialog
    }

    private fun onDownloadProgress(downloadItem: DownloadItem) {
        Timber.d("download progress: ${downloadItem.progress}, status:${downloadItem.status}")
        // STATUS_SUCCESSFUL or STATUS_FAILED closes the dialog; any other status leaves it open
        // showing the last progress.
        if (downloadItem.status == DownloadManager.STATUS_SUCCESSFUL ||
            downloadItem.status == DownloadManager.STATUS_FAILED) {
            dismiss()
        }
        // These updates still run after dismiss() is called, so the final value is still written;
        // for example, progress 100 sets the text to "100%".
        binding.downloadProgress.progress = downloadItem.progress
        binding.textPercentage.setText("${downloadItem.progress}%")
    }

    companion object {
        private const val DOWNLOAD_ID = "download_id"
        private const val FORCE_UPDATE = "force_update"

        /**
         * Storing the values in the arguments bundle lets them survive fragment recreation and be
         * read back in onCreateDialog.
         */
        fun newInstance(
            downloadId: Long,
            forceUpdate: Boolean
        ) = AppUpdatingDialogFragment().apply {
            arguments = Bundle().apply {
                putLong(DOWNLOAD_ID, downloadId)
                putBoolean(FORCE_UPDATE, forceUpdate)
            }
        }
    }
}
