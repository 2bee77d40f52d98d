/*
 * Shows a three-column grid of genres passed in through the navigation arguments, and opens a
 * genre's playlist screen when one is tapped. onCreateView inflates the layout and throws if the
 * list or the toolbar is missing from it. onViewCreated then ties the toolbar to the NavController
 * and fills the grid through a GenreAdapter whose callback is this fragment. The binding exists
 * only between onCreateView and onDestroyView, so every `!!` access must happen inside that span.
 */
package cc.elrotia.app.ui.homeMusic.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.o0_2
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import analytics.Analytics

import cc.elrotia.R
import cc.elrotia.app.dto.CategoryListItem

import dagger.hilt.android.AndroidEntryPoint

import decoration.GridSpacingItemDecoration

import logging.Logger

import music.GenreAdapter
import music.MoreGenreFragmentArgs
import music.MoreGenreFragmentDirections

import utils.dpToPx
import utils.navigateSafe

@AndroidEntryPoint
class MoreGenreFragment : Fragment(R.layout.fragment_more_genre), GenreAdapter.ItemCallback {

  /**
   * Set in onCreateView and nulled in onDestroyView so the fragment does not hold on to a
   * destroyed view tree.
   */
  private var binding: o0_2? = null
  private val navArgs: MoreGenreFragmentArgs by navArgs()
  /**
   * Resolved on first use, in onViewCreated or on a tap. Both run on the main thread, so the lazy
   * value needs no locking.
   */
  private val navController: NavController by lazy(LazyThreadSafetyMode.NONE) { findNavController() }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val view = inflater.inflate(R.layout.fragment_more_genre, container, false)
    // Id of the view being looked up, reported if it is missing from the layout
    var missingId = R.id.list_more_genre
    val list = ViewBindings.findChildViewById<RecyclerView>(view, R.id.list_more_genre)
    // The lookups are nested so that missingId names the first view that is absent. For example,
    // if the list is found but the toolbar is not, the error names R.id.toolbar.
    if (list != null) {
      missingId = R.id.toolbar
      val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
      if (toolbar != null) {
        // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
        // ClassCastException here.
        binding = o0_2(view as ConstraintLayout, list, toolbar)
        return binding!!.q()
      }
    }
    // Reached only when one of the two lookups above returned null.
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val appBarConfiguration = AppBarConfiguration(navController.graph)
    (binding!!.d as Toolbar).setupWithNavController(navController, appBarConfiguration)
    (binding!!.d as Toolbar).title = resources.getString(R.string.genre_title)

    val genreList = navArgs.genreList
    // genreList can be null, and then the log shows "null".
    Logger.log("genreList : ${genreList?.size}")
    val list = binding!!.c as RecyclerView
    list.layoutManager = GridLayoutManager(list.context, 3)
    // The first argument repeats the span count of 3 set above, and the spacing of 6 dp is
    // converted to pixels.
    list.addItemDecoration(GridSpacingItemDecoration(3, 6.dpToPx(), true, 0))
    // The list goes to the adapter exactly as it came from the arguments, null included.
    val adapter =  GenreAdapter(genreList)
    adapter.callback = this
    list.adapter =adapter
  }

  /**
   * Called by GenreAdapter through the callback set in onViewCreated.
   */
  override fun onGenreSelected(item: CategoryListItem) {
    Analytics.genreCategory(item.category)
    val category = item.category
    navController.navigateSafe(
      MoreGenreFragmentDirections.actionNavigationMoreGenreToGenrePlaylistFragment(
        category,
        item.displayName,
        item.previewUrl
      )
    )
  }
}
