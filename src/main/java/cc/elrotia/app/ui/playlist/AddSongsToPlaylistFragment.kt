/*
 * Screen where the user picks device media to add to the playlist named by the navigation
 * argument. Loaded media arrive once through an observed event and are copied into a local list,
 * and each item's selection flag lives on that item. Checkbox, row and select-all clicks update
 * those flags, then changeAddView recomputes the select-all state and whether the add button is
 * enabled. Pressing add converts the selected items to song entities, inserts them through the
 * playlist view model, tells the activity-scoped model, and returns to the previous screen.
 */
package cc.elrotia.app.ui.playlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import cc.elrotia.R
import cc.elrotia.app.MainViewModel
import cc.elrotia.app.databinding.FragmentAddSongsBinding
import cc.elrotia.app.db.toSongEntity
import cc.elrotia.app.ui.download.DeviceFileViewModel
import cc.elrotia.app.ui.download.PlayListViewModel
import cc.elrotia.app.util.Event
import cc.elrotia.app.vo.DeviceMedia
import dagger.hilt.android.AndroidEntryPoint
import kotlin.LazyThreadSafetyMode.NONE
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AddSongsToPlaylistFragment : Hilt_AddSongsToPlaylistFragment(R.layout.fragment_add_songs),
    AddSongsRecyclerViewAdapter.OnClickListener {
    private var _binding: FragmentAddSongsBinding? = null
    /**
     * Throws if read before onCreateView has assigned the backing field.
     */
    private val binding: FragmentAddSongsBinding
        get() = _binding!!

    private val navController by lazy(NONE) {
        findNavController()
    }

    /**
     * Scoped to the activity so other screens see the refresh posted after an insert; the other
     * two models live only as long as this fragment.
     */
    private val mainViewModel by activityViewModels<MainViewModel>()
    private val deviceFileViewModel by viewModels<DeviceFileViewModel>()
    private val playlistViewModel by viewModels<PlayListViewModel>()

    private val navArgs by navArgs<AddSongsToPlaylistFragmentArgs>()

    private val adapter = AddSongsRecyclerViewAdapter().apply {
        listener = this@AddSongsToPlaylistFragment
    }
    /**
     * Row positions reported by the adapter are used as indices here, so this list must keep the
     * same order as the data handed to the adapter.
     */
    private val allDeviceMedia = mutableListOf<DeviceMedia>()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAddSongsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onSelectDeviceMedia(position: Int, deviceMedia: DeviceMedia, checked: Boolean) {
        // Only checking an item posts a redraw of its row, deferred until after the current click
        // handling; unchecking just updates the flag.
        allDeviceMedia[position].isSelected = checked

        if (checked) {
            binding.list.post {
                adapter.notifyItemChanged(position)
            }
        }

        // Passing the new state means any uncheck clears select-all, while a check only sets it if
        // every eligible item is selected.
        changeAddView(checked)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setTitle(R.string.add_songs)

        binding.imageAction.setOnClickListener {
            navController.popBackStack()
        }

        binding.list.adapter = adapter
        binding.list.setHasFixedSize(true)

        binding.checkboxSelectAll.setOnClickListener {
            val checked = binding.checkboxSelectAll.isChecked
            // Marks every item, including those already in the playlist, but changeAddView looks
            // only at the rest.
            allDeviceMedia.forEach {
                it.isSelected = checked
            }

            changeAddView(checked)
            adapter.notifyDataSetChanged()
        }

        binding.fabAdd.setOnClickListener {
            val selectedItems = allDeviceMedia.filter {
                it.isSelected
            }

            val selectedSongs = selectedItems.map {
                it.toSongEntity(navArgs.argPlaylistId)
            }

            if (selectedSongs.isNotEmpty()) {
                // The insert runs in a coroutine while the refresh and back navigation below
                // happen right away.
                lifecycleScope.launch(Dispatchers.Main) {
                    playlistViewModel.insertSongs(selectedSongs)
                }
                mainViewModel.refreshPlayListAdd(selectedSongs.first())
                navController.popBackStack()
            }
        }
        // setOnClickListener makes a view clickable, so the button is disabled again here until
        // something is selected.
        binding.fabAdd.isClickable = false

        binding.textAddSong.setOnClickListener {
            // Leaves this screen through a deep link to the home destination.
            val request =
                NavDeepLinkRequest.Builder.fromUri("app://elrotia.cc/home".toUri()).build()
            navController.navigate(request)
        }

        // Results come back through the LiveData observed in subscribeObservers.
        deviceFileViewModel.getDeviceMediaWithPlaylist(false, navArgs.argPlaylistId)
        subscribeObservers()
    }

    // Syncs the select-all checkbox and the add button with the items not yet in the playlist.
    private fun changeAddView(isSelectAll: Boolean) {
        val list = allDeviceMedia.filter { !it.isExistInPlaylist }
        var isSelect = false
        var isAllSelected = isSelectAll
        for (item in list) {
            // Running AND with the passed flag: with two eligible items, one selected, and
            // isSelectAll true, this ends false while isSelect ends true. With no eligible items,
            // the passed flag stands and isSelect stays false.
            isAllSelected = if (isAllSelected && item.isSelected) true else false
            isSelect = if (isSelect || item.isSelected) true else false
        }

        binding.checkboxSelectAll.isChecked = isAllSelected

        if (isSelect) {
            binding.fabAdd.isClickable = true
            binding.fabAdd.setBackgroundResource(R.drawable.bg_add_songs)
        } else {
            binding.fabAdd.isClickable = false
            binding.fabAdd.setBackgroundResource(R.drawable.bg_add_songs_disabled)
        }
    }

    private fun subscribeObservers() {
        // contentIfNotHandled returns the list only the first time, so a redelivered event leaves
        // the current selection alone.
        deviceFileViewModel.allDeviceMedia.observe(viewLifecycleOwner, { event: Event<List<DeviceMedia>?>? ->
            event?.contentIfNotHandled?.let { songs ->
                allDeviceMedia.clear()
                allDeviceMedia.addAll(songs)
                adapter.setData(allDeviceMedia)

                binding.progress.visibility = View.GONE

                // Empty results show the no-content layout and hide the select-all row, keeping
                // its space.
                if (songs.isEmpty()) {
                    binding.layoutNoContent.visibility = View.VISIBLE
                    binding.layoutSelectAll.visibility = View.INVISIBLE
                } else {
                    binding.layoutNoContent.visibility = View.GONE
                    binding.layoutSelectAll.visibility = View.VISIBLE
                }
            }
        })
    }
}
