/*
 * Forwards clicks from one View.OnClickListener class to handlers on MainActivity, six fragments,
 * or a StyledPlayerControlView. A constructor overload for each owner type records the owner with
 * a classId from 0 to 7. onClick uses that id to cast the owner back and passes it the clicked
 * view.
 */
package cc.elrotia.app

import android.view.View
import cc.elrotia.app.ui.dialog.DefaultFormatDialogFragment
import cc.elrotia.app.ui.dialog.DownloadViaLinkBottomSheetDialogFragment
import cc.elrotia.app.ui.discover.MusicPlaylistFragment
import cc.elrotia.app.ui.download.DeviceFileFragment
import cc.elrotia.app.ui.player.PlayerFragment
import cc.elrotia.app.ui.playlist.AddSongsToPlaylistFragment
import com.google.android.exoplayer2.ui.StyledPlayerControlView

// Shared click listener; classId selects which owner's lambda handles the click.
class `MainActivity$$ExternalSyntheticLambda3` private constructor(private val classId: Int, private val target: Any) :
    View.OnClickListener {
  /**
   * The primary constructor is private, so classId and the type of target always agree, and the
   * casts below hold.
   */
  constructor(activity: MainActivity) : this(0, activity)

  constructor(fragment: DefaultFormatDialogFragment) : this(1, fragment)

  constructor(fragment: DownloadViaLinkBottomSheetDialogFragment) : this(2, fragment)

  constructor(fragment: MusicPlaylistFragment) : this(3, fragment)

  constructor(fragment: DeviceFileFragment) : this(4, fragment)

  constructor(fragment: PlayerFragment) : this(5, fragment)

  constructor(fragment: AddSongsToPlaylistFragment) : this(6, fragment)

  /**
   * The player control view is the only owner here that is a view rather than an activity or
   * fragment. It takes classId 7, which onClick reaches through its else branch.
   */
  constructor(view: StyledPlayerControlView) : this(7, view)

  /**
   * Every branch passes on the same view it received and returns nothing. Any classId outside 0 to
   * 6 goes to the control-view handler.
   */
  override fun onClick(view: View) {
    when (classId) {
      0 -> MainActivity.`$r8$lambda$QZdICUR_tGOcvQIskOlDhYoBMlw`(target as MainActivity, view)
      1 -> DefaultFormatDialogFragment.`$r8$lambda$4_N5fXXHD_ygmyBPt8tC2W4cLBk`(target as
          DefaultFormatDialogFragment, view)
      2 -> DownloadViaLinkBottomSheetDialogFragment.`$r8$lambda$3rIKhSIQq7nOwyCSt0vln__WXqQ`(target as
          DownloadViaLinkBottomSheetDialogFragment, view)
      3 -> MusicPlaylistFragment.`$r8$lambda$E5c8ZR7JmKnuL5Fvjx16ShA_Sn8`(target as
          MusicPlaylistFragment, view)
      4 -> DeviceFileFragment.`$r8$lambda$YaPtC7r55_iJgbjE72_FOVv_UOQ`(target as DeviceFileFragment, view)
      5 -> PlayerFragment.`$r8$lambda$YB_kVGYA4Or7_UfOqUcEjkUujxA`(target as PlayerFragment, view)
      6 -> AddSongsToPlaylistFragment.`$r8$lambda$dxwSY95YhL3a5BgWJdv0t44mt2k`(target as
          AddSongsToPlaylistFragment, view)
      else -> StyledPlayerControlView.`$r8$lambda$VIUC90akgliKObyZnsLjDCSGVvY`(target as StyledPlayerControlView,
          view)
    }
  }
}
