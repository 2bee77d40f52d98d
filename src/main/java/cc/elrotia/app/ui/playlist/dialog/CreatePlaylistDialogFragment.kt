/*
 * A dialog where the user types a playlist name; it asks PlayListViewModel to create that playlist
 * and reacts to the result. onViewCreated reads an optional song from the arguments, wires the
 * name field and the buttons, then observes createPlaylistUiState. When creation succeeds and a
 * song was passed, the song is tagged with the new playlist's id and inserted on a background
 * dispatcher. In that case the dialog dismisses itself only after the insert; in every other
 * success case it closes at once. The listener, if one is set, receives the created playlist.
 */
package cc.elrotia.app.ui.playlist.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import cc.elrotia.R
import cc.elrotia.app.MainViewModel
import cc.elrotia.app.databinding.DialogCreatePlaylistBinding
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.ui.download.PlayListViewModel
import cc.elrotia.app.ui.playlist.PlayListUiState
import cc.elrotia.app.util.hideSoftKeyboard
import cc.elrotia.app.util.showSoftKeyboard
import cc.elrotia.app.util.toastPlaylist
import cc.elrotia.app.vo.PlaylistEntity
import cc.elrotia.app.vo.SongEntity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

@AndroidEntryPoint
class CreatePlaylistDialogFragment : Hilt_CreatePlaylistDialogFragment() {
    /**
     * Caret range captured in afterTextChanged, so that when the name runs over the limit the
     * extra character can be cut and the caret put back.
     */
    private var selectionStart = 0
    private var selectionEnd = 0
    private val viewModel: PlayListViewModel by viewModels()
    var listener: CreatePlaylistListener? = null

    private var songEntity: SongEntity? = null

    companion object {
        private const val ARG_SONG_ENTITY = "arg_song_entity"
        @JvmStatic
        fun newInstance(entity: SongEntity? = null) = CreatePlaylistDialogFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_SONG_ENTITY, entity) }
        }
    }


    private var _binding: DialogCreatePlaylistBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the !!.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogCreatePlaylistBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppEventReporter2.musicPlayListClick("create_pop")
        // Taps outside the dialog no longer dismiss it, so it closes only through the cancel
        // button, system back, or a successful creation.
        dialog?.setCanceledOnTouchOutside(false)
        songEntity = arguments?.getParcelable(ARG_SONG_ENTITY)
        initView()
        subscribeObserversLibrary()
    }

    /**
     * Holds the full text as of onTextChanged; afterTextChanged checks its length against
     * maxLength.
     */
    private var wordNum  = ""
    private val maxLength = 100
    private fun initView() {
        binding.btnClear.setOnClickListener {
            binding.editName.setText("")
        }
        binding.editName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                wordNum = s.toString()
            }

            override fun afterTextChanged(s: Editable) {

                binding.tvPlaylistNameCount.text = "${s.length}/$maxLength"
                selectionStart = binding.editName.selectionStart
                selectionEnd = binding.editName.selectionEnd
                // Example: with 100 characters, typing a 101st at the end leaves the caret at 101,
                // so the range 100 to 101 is deleted and the length drops back to 100.
                if (wordNum.length > maxLength) {
                    // Over the limit: drop the character before the caret and keep the caret position
                    s.delete(selectionStart - 1, selectionEnd)
                    val tempSelection = selectionEnd
                    binding.editName.text = s
                    binding.editName.setSelection(tempSelection)
                    binding.layoutError.visibility = View.VISIBLE

                } else {
                    binding.layoutError.visibility = View.INVISIBLE
                    // An empty name disables Create and greys its text, so the click handler below
                    // normally never sees an empty name.
                    if (wordNum.isEmpty()) {
                        binding.btnCreate.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_mineshaft_30_bombay))
                        binding.btnCreate.isEnabled = false
                    } else {
                        binding.btnCreate.setTextColor(ContextCompat.getColor(requireContext(), R.color.new_home_theme_color))
                        binding.btnCreate.isEnabled = true

                    }
                }

            }
        })
        binding.editName.apply {
            requestFocus()
            showSoftKeyboard(requireContext(), this)
        }
        binding.btnCreate.setOnClickListener {
            val text = binding.editName.getText().toString()
            // This check also guards against an empty name if the click arrives while the field is
            // empty.
            if (text.isNotEmpty()) {
                viewModel.createPlayList(text)
            }
        }
        binding.btnCancel.setOnClickListener {
            AppEventReporter2.musicPlayListClick("create_cancel")
            closeDialog(it)
        }

    }

    private fun subscribeObserversLibrary() {
        viewModel.createPlaylistUiState.observe(viewLifecycleOwner) {
            it.contentIfNotHandled?.let { state ->
                when (state) {
                    is PlayListUiState.SUCCESS -> {
                        AppEventReporter2.musicPlayListClick("create_success")
                        // A SUCCESS without a playlist skips the song insert and the listener, and
                        // only closes the dialog.
                        state.playlistEntity?.let { playlist ->
                            Timber.d("playlistEntity:" + playlist)
                            songEntity?.let { song ->
                                song.playlistCreatorId = playlist.playListId
                                addToPlayList(song, playlist.playlistName)
                            }
                            listener?.onSuccess(playlist)
                        }
                        // btnCancel is only used as a view to hide the keyboard from. With a song
                        // being added, addToPlayList closes the dialog once it is in, as closing
                        // now would cancel that work.
                        if (songEntity == null || state.playlistEntity == null) closeDialog(binding.btnCancel)
                    }
                    is PlayListUiState.EXISTED -> {
                        // The dialog stays open here so the user can enter a different name.
                        requireContext().toastPlaylist(getString(R.string.playlist_already_exist))
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DownloadViaDialogStyle)
    }

    //----- add playlist -------------------------------------------------------------------------------------------------------------
    private val playListViewModel: PlayListViewModel by viewModels()
    private val mainViewModel: MainViewModel by activityViewModels()
    private fun addToPlayList(songEntity: SongEntity, playlistName: String) {
        // Runs in the fragment's lifecycleScope, so dismissing early would cancel the lookup or
        // insert. Database work runs on IO, and toasts and view-model updates switch back to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            val isSongExist = playListViewModel.isSongExistsInPlaylist(songEntity)
            // If the lookup returns a non-empty result, only a toast is shown and the dialog is
            // not dismissed.
            if (isSongExist.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    requireContext().toastPlaylist(getString(R.string.song_has_exist_the_list))
                }
            } else {
                playListViewModel.insertSongs(listOf(songEntity))
                withContext(Dispatchers.Main) {
                    mainViewModel.refreshPlayListAdd(songEntity)
                    requireContext().toastPlaylist(getString(R.string.add_song_to_playlist, playlistName))
                    // The state-loss variant lets the dismiss go through even if the host has
                    // already saved its state while the insert was running.
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    /**
     * The view serves only as the anchor for hiding the soft keyboard before dismissing.
     */
    private fun closeDialog(view: View) {
        hideSoftKeyboard(requireContext(), view)
        dismissAllowingStateLoss()
    }

    /**
     * Called on the main thread with the created playlist after a successful creation.
     */
    interface CreatePlaylistListener {
        fun onSuccess(playlistEntity: PlaylistEntity)
    }
}
