/*
 * Bottom sheet offering per-song actions for the SongEntity in the arguments: set as ringtone, add
 * to playlist, share, and remove from the list. Each button passes the song to the host-set
 * listener and then dismisses the sheet. The binding lives only between onCreateView and
 * onDestroyView, and onDestroyView also clears the listener.
 */
package cc.elrotia.app.ui.playlist

import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import cc.elrotia.app.databinding.DialogPlaylistDetailMoreOptionBinding
import cc.elrotia.app.vo.SongEntity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 *  Description:播放列表的单歌曲更多菜单弹窗
 */
class PlaylistDetailMoreOptionDialogFragment : BottomSheetDialogFragment() {

  private var _binding: DialogPlaylistDetailMoreOptionBinding? = null
  /**
   * Throws if read outside the view's lifetime, when _binding is null.
   */
  private val binding get() = _binding!!
  var listener: PlaylistDetailMoreMenuListener? = null

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View {
    _binding = DialogPlaylistDetailMoreOptionBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
    // Because the listener is cleared with the view, the host must set it again for each new view.
    listener = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val songEntity = arguments?.getParcelable<SongEntity>(ARG_SONG_ENTITY)
    // Without a song argument no button gets a click handler, and the ringtone row keeps whatever
    // visibility the layout gives it.
    songEntity?.also { entity ->
      //设置铃声
      binding.layoutSetRingtone.isVisible = true
      binding.layoutSetRingtone.setOnClickListener {
        listener?.setAsRingtone(entity)
        // dismissAllowingStateLoss closes the sheet even if the host's state has already been
        // saved.
        dismissAllowingStateLoss()
      }

      //添加到播放列表
      binding.addToPlaylistBtn.setOnClickListener {
        listener?.addToPlaylist(entity)
        dismissAllowingStateLoss()
      }

      //分享到
      binding.shareBtn.setOnClickListener {
        listener?.onShareFile(entity)
        dismissAllowingStateLoss()
      }

      //移除列表
      binding.removeBtn.setOnClickListener {
        listener?.onRemoveFromList(entity)
        dismissAllowingStateLoss()
      }


      // The red dot stays visible while Settings.System.canWrite is false, meaning the app cannot
      // yet modify system settings.
      binding.ringtoneRedDot.isVisible = !Settings.System.canWrite(requireActivity())
    }

  }

  companion object {
    private const val ARG_SONG_ENTITY = "arg_song_entity"
  }

  interface PlaylistDetailMoreMenuListener {
    fun setAsRingtone(entity: SongEntity)

    fun addToPlaylist(entity: SongEntity)

    fun onShareFile(entity: SongEntity)

    fun onRemoveFromList(entity: SongEntity)
  }
}
