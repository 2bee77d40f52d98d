/*
 * Shows the genre list passed in as a navigation argument as a three-column grid, and opens a
 * playlist screen when a cell is tapped. The view binding is created in onCreateView and cleared
 * in onDestroyView, so it may only be read between those two calls. onViewCreated connects the
 * toolbar to the navigation controller and gives the adapter this fragment as its click listener.
 * A tap first reports the item's category, then navigates with the item's category, display name
 * and preview URL.
 */
package cc.elrotia.app.ui.discover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.GridLayoutManager

import cc.elrotia.R
import cc.elrotia.app.databinding.FragmentMoreGenreBinding
import cc.elrotia.app.dto.CategoryListItem
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.ui.widget.GridSpacingItemDecoration
import cc.elrotia.app.util.dp2px
import cc.elrotia.app.util.safeNavigate

import dagger.hilt.android.AndroidEntryPoint

import kotlin.LazyThreadSafetyMode

import timber.log.Timber

@AndroidEntryPoint
class MoreGenreFragment : Hilt_MoreGenreFragment(R.layout.fragment_more_genre),
    MoreGenreAdapter.OnClickListener {
    /**
     * Non-null only while the view exists; the binding getter throws if it is read before
     * onCreateView or after onDestroyView.
     */
    private var _binding: FragmentMoreGenreBinding? = null
    private val binding
        get() = _binding!!

    private val args by navArgs<MoreGenreFragmentArgs>()

    /**
     * Resolved on first use, so it must not be read before the fragment is attached to a
     * navigation host.
     */
    private val navController by lazy(LazyThreadSafetyMode.NONE) { findNavController() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMoreGenreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the old view hierarchy be released while the fragment
        // instance stays alive, for example on the back stack.
        _binding = null
    }

    override fun onItemClick(item: CategoryListItem) {
        AppEventReporter2.musicRecoClick(item.category)

        // Arguments are positional: category, then displayName, then previewUrl, which arrives at
        // the destination as imgUrl.
        navController.safeNavigate(
            MoreGenreFragmentDirections.actionGenreToPlaylist(
                item.category,
                item.displayName,
                item.previewUrl
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no openable layout and a fallback that returns false, a navigate-up that the graph
        // cannot handle is reported as not handled.
        val appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()
        binding.toolbar.setupWithNavController(navController, appBarConfiguration)

        // Set after setupWithNavController, so this string replaces the title taken from the
        // destination's label.
        binding.toolbar.title = resources.getString(R.string.genre_title)

        val genreList = args.genreList
        Timber.d("genreList : ${genreList?.size}")
        binding.listMoreGenre.apply {
            // The span count here must match the 3 given to the spacing decoration, or the spacing
            // will not line up with the columns.
            layoutManager = GridLayoutManager(context, 3)
            addItemDecoration(GridSpacingItemDecoration(3, dp2px(6), true, 0))
            adapter = MoreGenreAdapter(args.genreList)
                .apply { listener = this@MoreGenreFragment }
        }
    }
}
