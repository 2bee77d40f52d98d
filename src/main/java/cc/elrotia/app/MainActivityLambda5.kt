/*
 * Routes clicks for MainActivity, six fragments and dialogs, and a StyledPlayerControlView through
 * one View.OnClickListener class. Each constructor stores its owner under a classId from 0 to 7.
 * onClick casts the owner back by that id and forwards the clicked view to its handler.
 */
package cc.elrotia.app

import android.view.View
import cc.elrotia.app.ui.dialog.PromotedFeedbackDialogFragment
import cc.elrotia.app.ui.download.DownloadFragment
import cc.elrotia.app.ui.homeMusic.Home4Fragment
import cc.elrotia.app.ui.me.MeFragment
import cc.elrotia.app.ui.playlist.AddSongsToPlaylistFragment
import cc.elrotia.app.ui.search.SearchFragment
import com.google.android.exoplayer2.ui.StyledPlayerControlView

// Shared click listener; classId selects which owner's lambda handles the click.
class `MainActivity$$ExternalSyntheticLambda5` private constructor(private val classId: Int, private val target: Any) :
    View.OnClickListener {
  /**
   * The primary constructor is private, so classId always matches the class of target.
   */
  constructor(activity: MainActivity) : this(0, activity)

  constructor(fragment: PromotedFeedbackDialogFragment) : this(1, fragment)

  constructor(fragment: DownloadFragment) : this(2, fragment)

  constructor(fragment: Home4Fragment) : this(3, fragment)

  constructor(fragment: MeFragment) : this(4, fragment)

  constructor(fragment: AddSongsToPlaylistFragment) : this(5, fragment)

  constructor(fragment: SearchFragment) : this(6, fragment)

  /**
   * classId 7 falls to the else branch. That branch calls the same control-view handler that
   * MainActivity$$ExternalSyntheticLambda3 uses for its control-view case.
   */
  constructor(view: StyledPlayerControlView) : this(7, view)

  /**
   * No branch inspects the view, so one instance always routes to the same owner's handler.
   */
  override fun onClick(view: View) {
    when (classId) {
      0 -> MainActivity.`$r8$lambda$ir8mYILU1T6HEhC42AY9xtV24so`(target as MainActivity, view)
      1 -> PromotedFeedbackDialogFragment.`$r8$lambda$BX5JTkYLh9gl34_gbOE2dgHQcPk`(target as
          PromotedFeedbackDialogFragment, view)
      2 -> DownloadFragment.`$r8$lambda$vYRoY6J4Nuh50iCdt3lN_UnQfZk`(target as DownloadFragment, view)
      3 -> Home4Fragment.`$r8$lambda$nXkOjl1XZnbPwo9Mk4L2azKEPWo`(target as Home4Fragment, view)
      4 -> MeFragment.`$r8$lambda$s8ACh_Uf8dwiLdWA91z7piIzAeU`(target as MeFragment, view)
      5 -> AddSongsToPlaylistFragment.`$r8$lambda$Q_z3SPmGeE1WQbH5KdqDTx3Fofc`(target as
          AddSongsToPlaylistFragment, view)
      6 -> SearchFragment.`$r8$lambda$_gE97AaZkSRGVzCdIkETCg9z1Kw`(target as SearchFragment, view)
      else -> StyledPlayerControlView.`$r8$lambda$VIUC90akgliKObyZnsLjDCSGVvY`(target as StyledPlayerControlView,
          view)
    }
  }
}
