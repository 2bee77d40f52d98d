/*
 * Shows a confirmation alert for deleting the playlist passed in the arguments under
 * "arg_playlist_entity". The delete button reports a "remove_sure" click and hands the playlist to
 * the listener, which the host sets. The cancel button reports "cancel" and dismisses.
 */
package cc.elrotia.app.ui.playlist

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import cc.elrotia.R
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.util.buildAlertDialog
import cc.elrotia.app.util.setDialogButtonStyle
import cc.elrotia.app.vo.PlaylistEntity

/**
 *  Description:删除播放列表Dialog
 */
class DeletePlaylistDialogFragment : DialogFragment() {

  /**
   * A plain field that is not saved, so it is null after the fragment is recreated until the host
   * assigns it again.
   */
  var listener: DeletePlaylistListener? = null

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val playlistEntity = arguments?.getParcelable<PlaylistEntity>(ARG_PLAYLIST_ENTITY)
    // The builder needs the hosting activity; calling this while the fragment is detached falls
    // through to the IllegalStateException.
    return activity?.run {
      val builder = buildAlertDialog()
      builder.setTitle(R.string.playlist_menu_delete_playlist)
      builder.setMessage(R.string.dialog_content_delete_playlist)
      builder.setPositiveButton(R.string.delete) { _, _ ->
        AppEventReporter2.musicPlayListClick("remove_sure")
        // Without a playlist argument, confirming only reports the click and the listener is never
        // called.
        if (playlistEntity != null) {
          listener?.onConfirm(playlistEntity)
        }
      }
      builder.setNegativeButton(R.string.cancel) { _, _ ->
        AppEventReporter2.musicPlayListClick("cancel")
        dismiss()
      }
      builder.create().apply {
        setDialogButtonStyle()
      }
    } ?: throw IllegalStateException("Activity cannot be null")
  }


  companion object {
    private const val ARG_PLAYLIST_ENTITY = "arg_playlist_entity"
  }


  interface DeletePlaylistListener {
    fun onConfirm(entity: PlaylistEntity)
  }
}
