/*
 * Asks the user to confirm removing a song, and hands that song to a listener when they confirm.
 * The song comes in as a Parcelable argument. Opening, confirming and cancelling are each reported
 * through AppEventReporter2. The caller must set listener before the user confirms, because with a
 * null listener confirming does nothing but send the report.
 */
package cc.elrotia.app.ui.playlist

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import cc.elrotia.R
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.util.buildAlertDialog
import cc.elrotia.app.util.setDialogButtonStyle
import cc.elrotia.app.vo.SongEntity

class RemoveSongDialogFragment : DialogFragment() {
    var listener: RemoveSongListener? = null

    companion object {
        private const val ARG_SONG_ENTITY = "arg_song_entity"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        AppEventReporter2.musicPlayListClick("remove_pop")
        // If the argument is absent, songEntity is null and the remove button only sends its
        // report.
        val songEntity: SongEntity? = arguments?.getParcelable(ARG_SONG_ENTITY)
        val dialog = getActivity()?.let {
            val builder = it.buildAlertDialog()
            builder.setTitle(R.string.dialog_title_remove_song)
                .setMessage(R.string.dialog_content_remove_song)
                .setPositiveButton(R.string.remove) { _, _ ->
                    AppEventReporter2.musicPlayListClick("remove_sure")
                    songEntity?.let {
                        listener?.onConfirm(it)
                    }
                }
            builder.setNegativeButton(R.string.cancel) { _, _ ->
                AppEventReporter2.musicPlayListClick("cancel")
                dismiss()
            }
            val alertDialog = builder.create()
            setDialogButtonStyle(alertDialog)
            alertDialog
        }
        // Without an attached activity there is no builder to use, so creation throws instead of
        // returning no dialog.
        return dialog ?: throw IllegalStateException("Activity cannot be null")
    }

    interface RemoveSongListener {
        fun onConfirm(songEntity: SongEntity)
    }
}
