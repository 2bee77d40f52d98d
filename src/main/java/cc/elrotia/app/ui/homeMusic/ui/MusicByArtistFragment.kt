/*
 * Shows one artist category: its name as the title, a circular avatar, and a list of playlists.
 * Tapping a playlist opens the song list screen. The category drives the HomeMusicViewModel load.
 * The view model's artistLoaded flag switches between the content and a network error layout, and
 * the retry text repeats the load. The view model is scoped to this fragment, so it survives view
 * recreation but is not shared with other screens.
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
import cc.elrotia.app.ui.homeMusic.HomeMusicViewModel

import com.bumptech.glide.Glide

import dagger.hilt.android.AndroidEntryPoint

import databinding.MusicListBinding

import logging.Logger

import music.MusicByArtistFragmentArgs
import music.MusicByArtistFragmentDirections
import music.PlaylistAdapter

import utils.navigateSafe

@AndroidEntryPoint
class MusicByArtistFragment :
  Fragment(R.layout.fragment_music_by_artist), PlaylistAdapter.ItemCallback {
  private var binding: MusicListBinding? = null
  private val navController: NavController by lazy { findNavController() }
  /**
   * Created with the fragment, so it outlives each view; onDestroyView detaches it from the
   * RecyclerView so the old view is not held.
   */
  private var adapter = PlaylistAdapter().apply { callback = this@MusicByArtistFragment }
  /**
   * ownerProducer returns this fragment, so the view model's lifetime is this fragment's, not the
   * activity's.
   */
  private val viewModel: HomeMusicViewModel by viewModels(
    ownerProducer = {
      this
    },
  )
  private val navArgs: MusicByArtistFragmentArgs by navArgs()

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
    binding = MusicListBinding.bind(inflater.inflate(R.layout.fragment_music_by_artist, container, false))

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
    binding!!.toolbar.title = navArgs.category
    binding!!.toolbarLayout.apply {
      title = navArgs.category
      setCollapsedTitleTextColor(resources.getColor(R.color.white))
      setExpandedTitleColor(resources.getColor(R.color.white))
    }
    binding!!.textRefresh.setOnClickListener {
      loadArtistData()
    }
    Glide.with(this)
      .load(navArgs.avatarUrl)
      .placeholder(R.drawable.img_placeholder_circle)
      .optionalCircleCrop()
      .into(binding!!.avatar)

    binding!!.list.let { rv ->
      rv.layoutManager = LinearLayoutManager(rv.context, RecyclerView.VERTICAL, false)
      rv.adapter = adapter
    }
    // Observing with viewLifecycleOwner removes the observer when the view is destroyed.
    // artistLoaded is true on success, so it is inverted: a value of false passes true and shows
    // the error layout.
    viewModel.artistLoaded.observe(viewLifecycleOwner) { data ->
      showErrorState(!data)
    }
    // Runs on every view creation, so returning to this screen loads the artist again.
    loadArtistData()
  }

  private fun loadArtistData() {
    viewModel.loadArtist(navArgs.category)
  }

  /**
   * With isFail true, the list and app bar are GONE and the error layout is VISIBLE; with false,
   * it is the reverse.
   */
  private fun showErrorState(isFail: Boolean) {
    Logger.log("isFail:${isFail}")
    binding!!.list.visibility = if (isFail) View.GONE else View.VISIBLE
    binding!!.appBar.visibility = if (isFail) View.GONE else View.VISIBLE
    binding!!.networkErrorLayout.visibility = if (isFail) View.VISIBLE else View.GONE
  }


  /**
   * The artist string becomes the first navigation argument, and this screen's category is passed
   * alongside it.
   */
  override fun onPlaylistClick(artist: String) {
    Logger.log("artist: ${artist}")
    Analytics.playlistSource("Top Artist")
    navController.navigateSafe(MusicByArtistFragmentDirections.actionMusicByArtistFragmentToSongListFragment(artist,navArgs.category, false))
  }
}
