/*
 * Renames a playlist in a dialog that opens with the current name taken from the navigation
 * arguments. Each edit updates a counter against the 100-character cap and removes input that goes
 * past it. The save button is enabled only while the field is not empty. Saving asks
 * PlayListViewModel to rename the playlist, and the dialog closes only when createPlaylistUiState
 * later delivers a SUCCESS, which is also passed to listener. The binding exists only between
 * onCreateView and onDestroyView, so all wiring happens in onViewCreated.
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
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import cc.elrotia.R
import cc.elrotia.app.databinding.DialogCreatePlaylistBinding
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.ui.download.PlayListViewModel
import cc.elrotia.app.ui.playlist.PlayListUiState
import cc.elrotia.app.util.hideSoftKeyboard
import cc.elrotia.app.util.showSoftKeyboard
import cc.elrotia.app.util.toastPlaylist
import cc.elrotia.app.vo.PlaylistEntity
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

@AndroidEntryPoint
class RenamePlaylistDialogFragment : Hilt_RenamePlaylistDialogFragment() {
    private val viewModel: PlayListViewModel by viewModels()
    private var _binding: DialogCreatePlaylistBinding? = null
    /**
     * This throws if it is read while _binding is null, before onCreateView or after
     * onDestroyView.
     */
    private val binding get() = _binding!!
    private val navArgs by navArgs<RenamePlaylistDialogFragmentArgs>()

    private var currentPlaylistEntity: PlaylistEntity? = null

    private var selectionStart = 0
    private var selectionEnd = 0
    private val maxLength = 100
    /**
     * Holds the latest text from onTextChanged, and afterTextChanged checks this length rather
     * than the Editable's length against maxLength.
     */
    private var wordNum: String = ""

    var listener: RenamePlaylistListener? = null

    private fun closeDialog(view: View) {
        hideSoftKeyboard(requireContext(), view)
        // Allowing state loss lets the dialog close even after the fragment's state has been
        // saved.
        dismissAllowingStateLoss()
    }

    private fun initView() {
        currentPlaylistEntity = navArgs.argPlaylistEntity
        currentPlaylistEntity?.let {
            binding.editName.setText(it.playlistName)
        }
        binding.editName.setHint(R.string.rename_playlist_input_new_name)
        binding.textTitle.text = getString(R.string.rename_playlist_title)
        binding.btnCreate.text = getString(R.string.rename_playlist_save)

        binding.btnClear.setOnClickListener {
            binding.editName.setText("")
        }

        binding.editName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                wordNum = p0.toString()
            }

            override fun afterTextChanged(p0: Editable) {
                // For example, typing a 101st character makes wordNum 101 long, so the branch
                // below removes a character and shows the error, while a name of exactly 100
                // characters is kept and the error stays hidden.
                binding.tvPlaylistNameCount.text = "${p0.length}/${maxLength}"
                selectionStart = binding.editName.selectionStart
                selectionEnd = binding.editName.selectionEnd
                // Over the limit: drop the character just typed and show the error hint
                if (wordNum.length > maxLength) {
                    // With the cursor at 101 after typing at the end, this deletes the range from
                    // 100 to 101, which is the single character just typed.
                    p0.delete(selectionStart - 1, selectionEnd)
                    // The cursor position is copied before setText so it can be put back
                    // afterwards.
                    val tempSelection = selectionEnd
                    binding.editName.text = p0
                    binding.editName.setSelection(tempSelection)
                    binding.layoutError.visibility = View.VISIBLE

                } else {
                    binding.layoutError.visibility = View.INVISIBLE
                    // An empty name greys out save and disables it, and any non-empty name within
                    // the cap enables it.
                    if (wordNum.isEmpty()) {
                        binding.btnCreate.setTextColor(
                            ContextCompat.getColor(requireContext(),
                                R.color.text_mineshaft_30_bombay)
                        )
                        binding.btnCreate.isEnabled = false
                    } else {
                        binding.btnCreate.setTextColor(
                            ContextCompat.getColor(requireContext(),
                                R.color.new_home_theme_color)
                        )
                        binding.btnCreate.isEnabled = true
                    }
                }
            }
        })

        binding.editName.requestFocus()
        showSoftKeyboard(requireContext(), binding.editName)

        binding.btnCreate.setOnClickListener {
            AppEventReporter2.musicPlayListClick("rename_save")
            val playlistName = binding.editName.text.toString()
            // The click handler repeats the emptiness rule, so an empty field never reaches
            // renamePlayList, and a null playlist argument leaves the click with only its report.
            if (playlistName.isNotEmpty()) {
                currentPlaylistEntity?.let {
                    // The dialog stays open here and is closed by the observer once a SUCCESS
                    // result arrives.
                    viewModel.renamePlayList(it.playListId, playlistName)
                }
            }
        }

        binding.btnCancel.setOnClickListener {
            AppEventReporter2.musicPlayListClick("create_cancel")
            closeDialog(it)
        }
    }

    private fun subscribeObserversLibrary() {
        viewModel.createPlaylistUiState.observe(viewLifecycleOwner) {
            it.contentIfNotHandled?.let { data ->
                if (data is PlayListUiState.SUCCESS) {
                    data.playlistEntity?.let { playlistEntity ->
                        Timber.d("playlistEntity:${playlistEntity}")
                        listener?.onSuccess(playlistEntity)
                    }
                    requireActivity().toastPlaylist(getString(R.string.rename_playlist_successful))
                    closeDialog(binding.btnCancel)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built, for it to take effect.
        setStyle(STYLE_NORMAL, R.style.DownloadViaDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = DialogCreatePlaylistBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops the references to destroyed views, so binding must not be
        // touched after this.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppEventReporter2.musicPlayListClick("create_pop")
        // Outside touches do not close it, so it closes through cancel, back or a successful
        // rename.
        dialog?.setCanceledOnTouchOutside(false)
        initView()
        subscribeObserversLibrary()
    }

    interface RenamePlaylistListener {
        fun onSuccess(playlist: PlaylistEntity)
    }
}
