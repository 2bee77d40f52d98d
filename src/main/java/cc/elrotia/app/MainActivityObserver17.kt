/*
 * Passes an observed value to one of seven handlers chosen when the observer is built. Each public
 * constructor records a classId with its argument. onChanged uses that id to cast both the target
 * and the value before calling the handler.
 */
package cc.elrotia.app

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.Observer
import cc.elrotia.app.ui.download.DownloadFragment
import cc.elrotia.app.ui.download.PlayStateViewModel
import cc.elrotia.app.ui.homeMusic.HomeMusicViewModel
import cc.elrotia.app.ui.homeMusic.ui.WatchLaterFragment
import cc.elrotia.app.ui.player.PlayerFragment
import cc.elrotia.app.ui.webview.WebViewFragment
import cc.elrotia.app.util.Event

/**
 * Ids 0 to 6 are fixed per constructor overload, and the private primary constructor prevents an
 * id and target of mismatched types.
 */
class MainActivityObserver17 private constructor(
    val classId: Int,
    val target: Any
    ) : Observer<Any?> {
  constructor(obj: MainActivity) : this(0, obj)

  constructor(obj: DownloadFragment) : this(1, obj)

  constructor(obj: PlayStateViewModel) : this(2, obj)

  constructor(obj: HomeMusicViewModel) : this(3, obj)

  constructor(obj: WatchLaterFragment) : this(4, obj)

  constructor(obj: PlayerFragment) : this(5, obj)

  constructor(obj: WebViewFragment) : this(6, obj)

  /**
   * A null value or one of another type makes the cast for the chosen branch throw. List<*> and
   * Pair<*, *> casts check only the container type.
   */
  override fun onChanged(value: Any?) {
    when (classId) {
      0 -> MainActivity.setMetadataObserver17(target as MainActivity, value as MediaMetadataCompat)
      1 -> DownloadFragment.setDownloadSuccessUIObserver17(target as DownloadFragment, value as Pair<*, *>)
      2 -> PlayStateViewModel.setPlaybackStateObserver17(target as PlayStateViewModel, value as PlaybackStateCompat)
      3 -> HomeMusicViewModel.setMusicByArtistsLatestObserver17(target as HomeMusicViewModel, value as List<*>)
      4 -> WatchLaterFragment.setMusicObserver17(target as WatchLaterFragment, value as List<*>)
      // Id 6 is set only by the WebViewFragment constructor and is the case the else branch
      // handles.
      5 -> PlayerFragment.setAddedPlaylistItemUiObserver17(target as PlayerFragment, value as Int)
      else -> WebViewFragment.setDownloadSuccessUIObserver17(target as WebViewFragment, value as Event)
    }
  }
}
