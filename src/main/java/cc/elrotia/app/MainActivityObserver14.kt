/*
 * Forwards values from an observed source to one of ten screen or dialog handlers, picked once at
 * construction. A public constructor pairs its argument with a fixed classId, and onChanged
 * dispatches on that id. It casts the stored target back to the constructor's type and the value
 * to what the handler expects, so one class serves ten different observers.
 */
package cc.elrotia.app

import androidx.lifecycle.Observer
import cc.elrotia.app.repository.DownloadItem
import cc.elrotia.app.ui.dialog.AppUpdatingDialogFragment
import cc.elrotia.app.ui.dialog.DownloadViaLinkBottomSheetDialogFragment
import cc.elrotia.app.ui.discover.MusicByArtistFragment
import cc.elrotia.app.ui.download.DeviceFileFragment
import cc.elrotia.app.ui.homeMusic.Home5Fragment
import cc.elrotia.app.ui.homeMusic.MusicByArtistUiState
import cc.elrotia.app.ui.homeMusic.ui.WatchLaterFragment
import cc.elrotia.app.ui.pip.PipWatchPlayerFragment
import cc.elrotia.app.ui.player.AddToPlaylistBottomSheetDialogFragment
import cc.elrotia.app.ui.player.PlayerFragment
import cc.elrotia.app.util.Event
import cc.elrotia.app.vo.PlaylistEntity

/**
 * Because the primary constructor is private, classId and target are only ever set in matching
 * pairs by the overloads below, which keeps the target casts in onChanged from failing.
 */
class MainActivityObserver14 private constructor(
    val classId: Int,
    val target: Any
    ) : Observer<Any?> {
  constructor(obj: MainActivity) : this(0, obj)

  constructor(obj: AppUpdatingDialogFragment) : this(1, obj)

  constructor(obj: DownloadViaLinkBottomSheetDialogFragment) : this(2, obj)

  constructor(obj: MusicByArtistFragment) : this(3, obj)

  constructor(obj: DeviceFileFragment) : this(4, obj)

  constructor(obj: Home5Fragment) : this(5, obj)

  constructor(obj: WatchLaterFragment) : this(6, obj)

  constructor(obj: PipWatchPlayerFragment) : this(7, obj)

  constructor(obj: AddToPlaylistBottomSheetDialogFragment) : this(8, obj)

  constructor(obj: PlayerFragment) : this(9, obj)

  /**
   * Nothing here checks or catches a bad value: a null or wrongly typed value throws at the cast,
   * and Pair<*, *> and List<*> casts check only the outer type.
   */
  override fun onChanged(value: Any?) {
    when (classId) {
      0 -> MainActivity.setAppUpdateOfferObserver14(target as MainActivity, value as Event)
      1 -> AppUpdatingDialogFragment.setDownloadCompleteObserver14(target as AppUpdatingDialogFragment, value as DownloadItem)
      2 -> DownloadViaLinkBottomSheetDialogFragment.setDownloadSuccessUIObserver14(target as DownloadViaLinkBottomSheetDialogFragment, value as Event)
      3 -> MusicByArtistFragment.setMusicByArtistUiStateObserver14(target as MusicByArtistFragment, value as MusicByArtistUiState)
      4 -> DeviceFileFragment.setDeleteResultForPlaylistObserver14(target as DeviceFileFragment, value as Pair<*, *>)
      // Ids 5, 6 and 7 reach handlers with the same name on three different fragments, and each
      // takes an Event.
      5 -> Home5Fragment.setModeLiveDataObserver14(target as Home5Fragment, value as Event)
      6 -> WatchLaterFragment.setModeLiveDataObserver14(target as WatchLaterFragment, value as Event)
      7 -> PipWatchPlayerFragment.setModeLiveDataObserver14(target as PipWatchPlayerFragment, value as Event)
      // Id 9 is set only by the PlayerFragment constructor and is the one id left for the else
      // branch.
      8 -> AddToPlaylistBottomSheetDialogFragment.setMusicObserver14(target as AddToPlaylistBottomSheetDialogFragment, value as List<*>)
      else -> PlayerFragment.setPlaylistItemUiObserver14(target as PlayerFragment, value as PlaylistEntity)
    }
  }
}
