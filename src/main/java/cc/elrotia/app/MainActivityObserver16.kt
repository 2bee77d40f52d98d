/*
 * Sends each observed value to one of nine handlers, picked by the classId that a public
 * constructor stores with the object it receives. onChanged switches on the id, casts the target
 * back to that object's type and the value to what the handler takes, then calls it. A null value
 * or one of the wrong type throws at the cast.
 */
package cc.elrotia.app

import android.support.v4.media.MediaMetadataCompat
import androidx.lifecycle.Observer
import cc.elrotia.app.repository.DownloadItem
import cc.elrotia.app.ui.discover.MusicPlaylistFragment
import cc.elrotia.app.ui.download.NewMyFileFragment
import cc.elrotia.app.ui.homeMusic.Home5Fragment
import cc.elrotia.app.ui.homeMusic.MusicTrackUiState
import cc.elrotia.app.ui.homeMusic.ui.WatchLaterFragment
import cc.elrotia.app.ui.me.MeFragment
import cc.elrotia.app.ui.pip.PipWatchPlayerFragment
import cc.elrotia.app.ui.player.PlayerFragment
import cc.elrotia.app.ui.search.SearchFragment
import cc.elrotia.app.util.Event

/**
 * The private constructor is the only way to set classId and target, and each public overload
 * passes a fixed id from 0 to 8.
 */
class MainActivityObserver16 private constructor(
    val classId: Int,
    val target: Any
    ) : Observer<Any?> {
  constructor(obj: MainActivity) : this(0, obj)

  constructor(obj: MusicPlaylistFragment) : this(1, obj)

  constructor(obj: NewMyFileFragment) : this(2, obj)

  constructor(obj: Home5Fragment) : this(3, obj)

  constructor(obj: WatchLaterFragment) : this(4, obj)

  constructor(obj: MeFragment) : this(5, obj)

  constructor(obj: PipWatchPlayerFragment) : this(6, obj)

  constructor(obj: PlayerFragment) : this(7, obj)

  constructor(obj: SearchFragment) : this(8, obj)

  override fun onChanged(value: Any?) {
    when (classId) {
      0 -> MainActivity.setAnalyticsInfoObserver16(target as MainActivity, value as Event)
      1 -> MusicPlaylistFragment.setMusicTrackUiStateObserver16(target as MusicPlaylistFragment, value as MusicTrackUiState)
      2 -> NewMyFileFragment.setDownloadedListUpdaterObserver16(target as NewMyFileFragment, value as List<*>)
      // Ids 3, 4 and 6 route an Int to like-named handlers on three fragments, and the Int cast
      // fails on null.
      3 -> Home5Fragment.setSleepTimerObserver16(target as Home5Fragment, value as Int)
      4 -> WatchLaterFragment.setSleepTimerObserver16(target as WatchLaterFragment, value as Int)
      5 -> MeFragment.setProgressLiveDataObserver16(target as MeFragment, value as DownloadItem)
      6 -> PipWatchPlayerFragment.setSleepTimerObserver16(target as PipWatchPlayerFragment, value as Int)
      // Id 8 comes only from the SearchFragment constructor and is handled by the else branch.
      7 -> PlayerFragment.setMetaDataObserver16(target as PlayerFragment, value as MediaMetadataCompat)
      else -> SearchFragment.setMusicObserver16(target as SearchFragment, value as List<*>)
    }
  }
}
