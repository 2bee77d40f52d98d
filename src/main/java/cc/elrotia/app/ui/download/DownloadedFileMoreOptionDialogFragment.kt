/*
 * Bottom-sheet menu of actions for one downloaded record, which it reads from the fragment
 * arguments. Each button passes the record, or its url, to the listener and then dismisses the
 * sheet. The host must set the listener before any clicks, because a null listener silently drops
 * the action. onDestroyView clears both the binding and the listener.
 */
package cc.elrotia.app.ui.download

import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cc.elrotia.app.databinding.DialogDownloadedFileMoreOptionBinding
import cc.elrotia.app.util.getPrivateFolder
import cc.elrotia.app.vo.DownloadRecord
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DownloadedFileMoreOptionDialogFragment : Hilt_DownloadedFileMoreOptionDialogFragment() {
    private var _binding: DialogDownloadedFileMoreOptionBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; using it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    var listener: DownloadedMoreMenuListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding =
            DialogDownloadedFileMoreOptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
        // Because the listener is cleared here, the host has to assign it again if the view is
        // recreated.
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val record = arguments?.getParcelable<DownloadRecord>(ARG_DOWNLOAD_RECORD)
        // Without a record, no click listeners are attached and the ringtone row keeps its layout
        // visibility, so tapping the buttons does nothing.
        record ?: return

        // Hides the ringtone option when the file's folder exactly matches the absolute path
        // string of the private folder.
        val isPrivateFolder = record.fileFolder == getPrivateFolder(requireActivity()).absolutePath
        binding.layoutSetRingtone.visibility = if (isPrivateFolder) View.GONE else View.VISIBLE
        binding.layoutSetRingtone.setOnClickListener {
            listener?.setAsRingtone(record)
            // dismissAllowingStateLoss lets the sheet close even after the activity state has been
            // saved.
            dismissAllowingStateLoss()
        }

        binding.moreAudioBtn.setOnClickListener {
            listener?.onMoreAudio(record)
            dismissAllowingStateLoss()
        }

        binding.shareBtn.setOnClickListener {
            listener?.onShare(record.url)
            dismissAllowingStateLoss()
        }
        binding.deleteBtn.setOnClickListener {
            listener?.onFileDeleted(record.url)
            dismissAllowingStateLoss()
        }
        binding.addToPlaylistBtn.setOnClickListener {
            listener?.addToPlaylist(record)
            dismissAllowingStateLoss()
        }

        // The red dot marks the ringtone row while the app cannot write system settings.
        val writeSettings = Settings.System.canWrite(requireActivity())
        binding.ringtoneRedDot.visibility = if (writeSettings) View.GONE else View.VISIBLE
    }

    interface DownloadedMoreMenuListener {
        fun onFileDeleted(downloadUrl: String)
        fun addToPlaylist(record: DownloadRecord)
        fun onMoreAudio(record: DownloadRecord)
        fun onShare(url: String)
        fun setAsRingtone(record: DownloadRecord)
    }

    companion object {
        private const val ARG_DOWNLOAD_RECORD = "arg_download_record"
    }
}
