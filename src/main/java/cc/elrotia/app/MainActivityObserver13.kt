/*
 * Routes one observed value to one of ten receiver handlers through a single Observer type. Each
 * public constructor fixes a classId from 0 to 9 together with the object it was given. onChanged
 * later uses that id to choose which static handler gets the target and the value, both cast to
 * the types that handler takes.
 */
package cc.elrotia.app

import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.Observer
import cc.elrotia.app.dto.OfflineUpdateInfo
import cc.elrotia.app.ui.clipboard.ClipboardDownloadDialogFragment
import cc.elrotia.app.ui.discover.DiscoverFragment
import cc.elrotia.app.ui.download.DeleteFileSecurityResult
import cc.elrotia.app.ui.download.DeviceFileFragment
import cc.elrotia.app.ui.home.Home2Fragment
import cc.elrotia.app.ui.homeMusic.WatchLaterViewModel
import cc.elrotia.app.ui.pip.PipWatchPlayerFragment
import cc.elrotia.app.ui.playlist.AddSongsToPlaylistFragment
import cc.elrotia.app.ui.search.Search2Fragment
import cc.elrotia.app.ui.webview.WebViewFragment
import cc.elrotia.app.util.Event

/**
 * classId and target are set together by one of the public constructors and never change. The
 * primary constructor is private, so callers cannot pair an id with an object of the wrong type,
 * and the target casts in onChanged rely on that.
 */
class MainActivityObserver13 private constructor(
    val classId: Int,
    val target: Any
    ) : Observer<Any?> {
  constructor(obj: MainActivity) : this(0, obj)

  constructor(obj: ClipboardDownloadDialogFragment) : this(1, obj)

  constructor(obj: DiscoverFragment) : this(2, obj)

  constructor(obj: DeviceFileFragment) : this(3, obj)

  constructor(obj: Home2Fragment) : this(4, obj)

  constructor(obj: WatchLaterViewModel) : this(5, obj)

  constructor(obj: PipWatchPlayerFragment) : this(6, obj)

  constructor(obj: AddSongsToPlaylistFragment) : this(7, obj)

  constructor(obj: Search2Fragment) : this(8, obj)

  constructor(obj: WebViewFragment) : this(9, obj)

  /**
   * Each branch casts value to the type its handler takes. A null or mismatched value makes the
   * cast throw, and a List<*> cast checks only that the value is a List, not its elements.
   */
  override fun onChanged(value: Any?) {
    // Ids 0 to 8 are matched explicitly. Only the WebViewFragment constructor sets 9, so that id
    // alone reaches the else branch.
    when (classId) {
      0 -> MainActivity.setSettingUIObserver13(target as MainActivity, value as Event)
      1 -> ClipboardDownloadDialogFragment.setDownloadSuccessUIObserver13(target as ClipboardDownloadDialogFragment, value as Event)
      2 -> DiscoverFragment.setMusicByGenreObserver13(target as DiscoverFragment, value as List<*>)
      3 -> DeviceFileFragment.setSecurityResultForDeleteObserver13(target as DeviceFileFragment, value as DeleteFileSecurityResult)
      4 -> Home2Fragment.setReceivedOfflineUpdateInfoMessage13(target as Home2Fragment, value as OfflineUpdateInfo)
      5 -> WatchLaterViewModel.setMusicObserver13(target as WatchLaterViewModel, value as List<*>)
      6 -> PipWatchPlayerFragment.setMusicObserver13(target as PipWatchPlayerFragment, value as List<*>)
      7 -> AddSongsToPlaylistFragment.setSelectAllStateObserver13(target as AddSongsToPlaylistFragment, value as Event)
      8 -> Search2Fragment.setSearchResultObserver13(target as Search2Fragment, value as List<*>)
      else -> WebViewFragment.setPlayStateObserver13(target as WebViewFragment, value as PlaybackStateCompat)
    }
  }
}
