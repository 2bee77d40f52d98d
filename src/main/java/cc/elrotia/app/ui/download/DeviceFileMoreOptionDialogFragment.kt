/*
 * Bottom sheet offering ringtone, playlist, share and delete actions for one DeviceMedia taken
 * from its arguments. Views come from a binding inflated in onCreateView and released in
 * onDestroyView. onViewCreated wires each button to a handler that forwards the media to the
 * listener and then dismisses the sheet. The listener is cleared along with the view, so a host
 * must set it again after the view is recreated.
 */
package cc.elrotia.app.ui.download

import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cc.elrotia.app.databinding.DialogDeviceFileMoreOptionBinding
import cc.elrotia.app.vo.DeviceMedia

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class DeviceFileMoreOptionDialogFragment : BottomSheetDialogFragment() {

    interface DeviceFileMoreMenuListener {
        fun onFileDeleted(deviceMedia: DeviceMedia)
        fun onShareFile(deviceMedia: DeviceMedia)
        fun setAsRingtone(deviceMedia: DeviceMedia)
        fun addToPlaylist(deviceMedia: DeviceMedia)
    }

    private var _binding: DialogDeviceFileMoreOptionBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    var listener: DeviceFileMoreMenuListener? = null

    companion object {
        private const val ARG_DEVICE_MEDIA = "arg_device_media"
    }

    private fun setAsRingtoneClick(deviceMedia: DeviceMedia, view: View) {
        listener?.setAsRingtone(deviceMedia)
        // dismissAllowingStateLoss lets the sheet close even if the host's state has already been
        // saved.
        dismissAllowingStateLoss()
    }

    private fun addToPlaylistClick(deviceMedia: DeviceMedia, view: View) {
        listener?.addToPlaylist(deviceMedia)
        dismissAllowingStateLoss()
    }

    private fun shareClick(deviceMedia: DeviceMedia, view: View) {
        listener?.onShareFile(deviceMedia)
        dismissAllowingStateLoss()
    }

    private fun deleteClick(deviceMedia: DeviceMedia, view: View) {
        listener?.onFileDeleted(deviceMedia)
        dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogDeviceFileMoreOptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        listener = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the media argument nothing is wired, so the buttons stay inert.
        val deviceMedia: DeviceMedia? = arguments?.getParcelable(ARG_DEVICE_MEDIA)
        if (deviceMedia != null) {
            binding.layoutSetRingtone.visibility = View.VISIBLE
            binding.layoutSetRingtone.setOnClickListener {
                setAsRingtoneClick(deviceMedia, it)
            }

            binding.addToPlaylistBtn.setOnClickListener {
                addToPlaylistClick(deviceMedia, it)
            }

            binding.shareBtn.setOnClickListener { shareClick(deviceMedia, it) }
            binding.deleteBtn.setOnClickListener { deleteClick(deviceMedia, it) }

            // canWrite reports whether the app may change system settings; the red dot flags the
            // ringtone option when it may not.
            val canWriteSettings = Settings.System.canWrite(requireActivity())
            binding.ringtoneRedDot.visibility = if (canWriteSettings) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }
}
