/*
 * Shows the playlists of one category under a header image, with a progress spinner until the
 * first load result arrives. The category and display name come from the navigation arguments. The
 * view model's playlistFailed flag hides the spinner and switches between the content and a
 * network error layout. The retry text calls loadPlaylists again. Tapping a playlist records the
 * category as the analytics source and opens the song list screen with the playlist's URL.
 */
package cc.elrotia.app.ui.homeMusic.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import analytics.Analytics

import cc.elrotia.R
import cc.elrotia.app.GlideApp
import cc.elrotia.app.ui.homeMusic.HomeMusicViewModel

import com.bumptech.glide.load.engine.DiskCacheStrategy

import dagger.hilt.android.AndroidEntryPoint

import databinding.MusicListBinding

import logging.Logger

import music.MusicPlaylistFragmentArgs
import music.MusicPlaylistFragmentDirections
import music.PlaylistAdapter

import utils.navigateSafe

@AndroidEntryPoint
class MusicPlaylistFragment :
  Fragment(R.layout.fragment_music_playlist),
  PlaylistAdapter.ItemCallback {
  private var binding: MusicListBinding? = null
  private val navController: NavController by lazy { findNavController() }
  private var adapter = PlaylistAdapter().apply { callback = this@MusicPlaylistFragment }
  /**
   * Scoped to this fragment through ownerProducer, so its data survives view recreation but is not
   * shared with other screens.
   */
  private val viewModel: HomeMusicViewModel by viewModels(
    ownerProducer = {
      this
    },

  )
  private val navArgs: MusicPlaylistFragmentArgs by navArgs()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Changes the status bar of the whole activity window, not just this screen.
    requireActivity().window.statusBarColor = Color.TRANSPARENT
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    // Inflating with attachToParent false leaves attaching the view to the fragment manager.
    binding = MusicListBinding.inflate(inflater, container, false)


    return binding!!.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Must run before binding is nulled, since binding!! throws once it is null.
    binding!!.list.adapter = null
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val appBarConfiguration = AppBarConfiguration(navController.graph)
    binding!!.toolbar.setupWithNavController(navController, appBarConfiguration)
    binding!!.toolbar.title = navArgs.displayName
    binding!!.toolbarLayout.title = navArgs.displayName
    binding!!.toolbarLayout.setCollapsedTitleTextColor(resources.getColor(R.color.white))
    binding!!.toolbarLayout.setExpandedTitleColor(resources.getColor(R.color.white))
    binding!!.textRefresh.setOnClickListener {
      loadPlaylists()
    }
    // Stays visible until playlistFailed first emits after this view is created.
    binding!!.progress.visibility = View.VISIBLE

    // Here a value of true means failure, so it is passed to showErrorState unchanged, unlike
    // artistLoaded, which the artist screen inverts.
    viewModel.playlistFailed.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
      binding!!.progress.visibility = View.GONE
      showErrorState(it)
    })

    Logger.log("category: ${navArgs.category}, imgUrl:${navArgs.image}")
    val image = binding!!.image
    // Using the view's context ties the request to that context's lifecycle rather than to this
    // fragment's. DiskCacheStrategy.ALL caches both the source and the transformed image, and
    // dontAnimate skips the fade from the placeholder.
    GlideApp.with(image.context)
      .load(navArgs.image)
      .placeholder(R.drawable.img_placeholder)
      .diskCacheStrategy(DiskCacheStrategy.ALL)
      .dontAnimate()
      .into(image)

    binding!!.list.let { rv ->
      rv.layoutManager = LinearLayoutManager(rv.context, RecyclerView.VERTICAL, false)
      rv.adapter = adapter
    }
    // Runs on every view creation, so returning to this screen loads the playlists again.
    loadPlaylists()
  }

  private fun showErrorState(isFail: Boolean) {
    Logger.log("isFail:${isFail}")
    // With isFail true, the list and app bar are GONE and the error layout is VISIBLE; with false,
    // it is the reverse.
    binding!!.list.visibility = if (isFail) View.GONE else View.VISIBLE
    binding!!.appBar.visibility = if (isFail) View.GONE else View.VISIBLE
    binding!!.networkErrorLayout.visibility = if (isFail) View.VISIBLE else View.GONE
  }

  private fun loadPlaylists() {
    viewModel.loadPlaylists(navArgs.category)
  }

  /**
   * The playlist URL becomes the first navigation argument. The category is both the analytics
   * source and the second argument.
   */
  override fun onPlaylistClick(url: String) {
    Logger.log("url:${url}")
    Analytics.playlistSource(navArgs.category)
    navController.navigateSafe(MusicPlaylistFragmentDirections.actionMusicPlaylistFragmentToSongListFragment(url, navArgs.category, false))
  }
}
