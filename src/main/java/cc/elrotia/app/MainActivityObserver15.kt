/*
 * Dispatches an observed value to one of eight handlers, chosen by the classId that each public
 * constructor overload stores alongside its argument. onChanged switches on that id and passes the
 * target and the value, each cast to the handler's parameter types.
 */
package cc.elrotia.app

import androidx.lifecycle.Observer
import cc.elrotia.app.ui.discover.DiscoverFragment
import cc.elrotia.app.ui.download.DeviceFileFragment
import cc.elrotia.app.ui.home.Home2Fragment
import cc.elrotia.app.ui.homeMusic.WatchLaterViewModel
import cc.elrotia.app.ui.homeNew.Home3Fragment
import cc.elrotia.app.ui.playlist.PlaylistDetailsFragment
import cc.elrotia.app.ui.webview.WebViewFragment
import cc.elrotia.app.util.Event

/**
 * Ids run from 0 to 7, and the private constructor keeps each id tied to an object of the matching
 * type.
 */
class MainActivityObserver15 private constructor(
    val classId: Int,
    val target: Any
    ) : Observer<Any?> {
  constructor(obj: MainActivity) : this(0, obj)

  constructor(obj: DiscoverFragment) : this(1, obj)

  constructor(obj: DeviceFileFragment) : this(2, obj)

  constructor(obj: Home2Fragment) : this(3, obj)

  constructor(obj: WatchLaterViewModel) : this(4, obj)

  constructor(obj: Home3Fragment) : this(5, obj)

  constructor(obj: PlaylistDetailsFragment) : this(6, obj)

  constructor(obj: WebViewFragment) : this(7, obj)

  override fun onChanged(value: Any?) {
    when (classId) {
      0 -> MainActivity.setGetStreamObserver15(target as MainActivity, value as Event)
      1 -> DiscoverFragment.setShowSponsorDialogObserver15(target as DiscoverFragment, value as Event)
      2 -> DeviceFileFragment.setNotyfyChangeObserver15(target as DeviceFileFragment, value as Event)
      3 -> Home2Fragment.setRenameObserver15(target as Home2Fragment, value as Event)
      // Id 4 is the only case here whose value is a Boolean, and a null value makes this cast
      // throw.
      4 -> WatchLaterViewModel.setFilterChangedObserver15(target as WatchLaterViewModel, value as Boolean)
      5 -> Home3Fragment.setNotyfyChangeObserver15(target as Home3Fragment, value as Event)
      // Only the WebViewFragment constructor sets id 7, so that id alone falls through to the else
      // branch below.
      6 -> PlaylistDetailsFragment.setMusicListObserver15(target as PlaylistDetailsFragment, value as Pair<*, *>)
      else -> WebViewFragment.setBookmarkNamesObserver15(target as WebViewFragment, value as List<*>)
    }
  }
}
