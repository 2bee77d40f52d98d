/*
 * Shows a bottom sheet of actions for one playlist, which it reads from a PlaylistWithSongs
 * parcelable in the fragment arguments. Each button hands the playlist, or its sorted songs, to
 * the listener the host assigns, then closes the sheet. The listener and the view binding are both
 * cleared when the view is destroyed, so the listener must be set while the view exists.
 */
package cc.elrotia.app.ui.playlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cc.elrotia.app.databinding.DialogPlaylistMoreOptionBinding
import cc.elrotia.app.vo.PlaylistEntity
import cc.elrotia.app.vo.PlaylistWithSongs
import cc.elrotia.app.vo.SongEntity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PlaylistMoreOptionDialogFragment : BottomSheetDialogFragment() {


    companion object {
        private const val ARG_PLAYLIST_WITH_SONGS = "arg_playlist_with_songs"


    }

    private var _binding: DialogPlaylistMoreOptionBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, since _binding is null outside
     * that span.
     */
    private val binding: DialogPlaylistMoreOptionBinding
        get() = _binding!!

    var listener : PlaylistMoreMenuListener? = null

    interface PlaylistMoreMenuListener {
        fun playAll(songs: List<SongEntity>)
        fun onAddSongs(playlist: PlaylistEntity)
        fun onRename(playlist: PlaylistEntity)
        fun onPlaylistDeleted(playlist: PlaylistEntity)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = DialogPlaylistMoreOptionBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // After this, clicks on a recreated view reach no host until listener is assigned again.
        listener = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the arguments or the key are missing, data is null, no click handlers are set and
        // every button does nothing.
        val data = arguments?.getParcelable<PlaylistWithSongs>(ARG_PLAYLIST_WITH_SONGS)

        data?.let { data ->
            if (data.songs.isEmpty()) {
                // This keeps playAll from ever being offered for an empty playlist.
                binding.playBtn.visibility = View.GONE
            }
            // The built-in favorites playlist can be neither deleted nor renamed
            if (data.playlistEntity.playlistName == "Favorite") {
                binding.deleteBtn.visibility = View.GONE
                binding.renameBtn.visibility = View.GONE
            }
            binding.playBtn.setOnClickListener {
                // The songs are played in the order given by sortedSongEntityList, not the raw
                // songs list.
                listener?.playAll(data.sortedSongEntityList)
                // Dismissing while allowing state loss avoids an exception if the host state was
                // already saved.
                dismissAllowingStateLoss()

            }

            binding.addSongBtn.setOnClickListener {
                listener?.onAddSongs(data.playlistEntity)
                dismissAllowingStateLoss()
            }

            binding.renameBtn.setOnClickListener {
                listener?.onRename(data.playlistEntity)
                dismissAllowingStateLoss()

            }

            binding.deleteBtn.setOnClickListener {
                listener?.onPlaylistDeleted(data.playlistEntity)
                dismissAllowingStateLoss()

            }
        }

    }
}
