/*
 * Routes an observed value to one of five handlers, selected by the classId a public constructor
 * pairs with its argument. onChanged casts the target and value to the handler's types and calls
 * it.
 */
package cc.elrotia.app

import android.support.v4.media.MediaMetadataCompat
import androidx.lifecycle.Observer
import cc.elrotia.app.ui.download.DownloadFragment
import cc.elrotia.app.ui.download.PlayStateViewModel
import cc.elrotia.app.ui.player.PlayerFragment
import cc.elrotia.app.ui.webview.WebViewFragment
import cc.elrotia.app.util.Event
import cc.elrotia.app.vo.PlaylistEntity

/**
 * Ids 0 to 4 are assigned one per overload, and the constructor is private, so no id can be paired
 * with a target of another type.
 */
class MainActivityObserver18 private constructor(
    val classId: Int,
    val target: Any
    ) : Observer<Any?> {
  constructor(obj: MainActivity) : this(0, obj)

  constructor(obj: DownloadFragment) : this(1, obj)

  constructor(obj: PlayStateViewModel) : this(2, obj)

  constructor(obj: PlayerFragment) : this(3, obj)

  constructor(obj: WebViewFragment) : this(4, obj)

  override fun onChanged(value: Any?) {
    when (classId) {
      0 -> MainActivity.setPlaylistItemObserver18(target as MainActivity, value as Event)
      1 -> DownloadFragment.setDownloadedListUpdaterObserver18(target as DownloadFragment, value as PlaylistEntity)
      2 -> PlayStateViewModel.setPlayerMetadataObserver18(target as PlayStateViewModel, value as MediaMetadataCompat)
      // Id 4 comes only from the WebViewFragment constructor and is served by the else branch.
      3 -> PlayerFragment.setFetchItemFromUrlAndPlayObserver18(target as PlayerFragment, value as Int)
      else -> WebViewFragment.setDeleteResultObserver18(target as WebViewFragment, value as Event)
    }
  }
}
