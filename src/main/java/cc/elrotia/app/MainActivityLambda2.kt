/*
 * Serves as one View.OnClickListener for MainActivity and ten fragments and dialogs. Each
 * constructor stores its owner with a fixed classId from 0 to 10. onClick then casts target back
 * to that owner and forwards the clicked view, unchanged, to one of the owner's static handlers.
 */
package cc.elrotia.app

import android.view.View
import cc.elrotia.app.ui.dialog.DefaultFormatDialogFragment
import cc.elrotia.app.ui.dialog.DownloadViaLinkBottomSheetDialogFragment
import cc.elrotia.app.ui.dialog.RemoveAdDialogFragment
import cc.elrotia.app.ui.home.HomeFragment
import cc.elrotia.app.ui.homeMusic.Home5Fragment
import cc.elrotia.app.ui.me.FeedbackFragment
import cc.elrotia.app.ui.player.PlayerFragment
import cc.elrotia.app.ui.playlist.AddSongsToPlaylistFragment
import cc.elrotia.app.ui.playlist.dialog.CreatePlaylistDialogFragment
import cc.elrotia.app.ui.webview.WebViewFragment

// Shared click listener; classId selects which owner's lambda handles the click.
class `MainActivity$$ExternalSyntheticLambda2` private constructor(private val classId: Int, private val target: Any) :
    View.OnClickListener {
  /**
   * The primary constructor is private, so these eleven overloads are the only way to build an
   * instance, and classId always names the class of target.
   */
  constructor(activity: MainActivity) : this(0, activity)

  constructor(fragment: DefaultFormatDialogFragment) : this(1, fragment)

  constructor(fragment: DownloadViaLinkBottomSheetDialogFragment) : this(2, fragment)

  constructor(fragment: RemoveAdDialogFragment) : this(3, fragment)

  constructor(fragment: HomeFragment) : this(4, fragment)

  constructor(fragment: Home5Fragment) : this(5, fragment)

  constructor(fragment: FeedbackFragment) : this(6, fragment)

  constructor(fragment: PlayerFragment) : this(7, fragment)

  constructor(fragment: AddSongsToPlaylistFragment) : this(8, fragment)

  constructor(fragment: CreatePlaylistDialogFragment) : this(9, fragment)

  constructor(fragment: WebViewFragment) : this(10, fragment)

  /**
   * The handler is chosen by classId and never by the view. If one instance is set on several
   * views of the same owner, every click goes to the same handler and only the view argument
   * differs.
   */
  override fun onClick(view: View) {
    when (classId) {
      0 -> MainActivity.`$r8$lambda$hNz2_yxYVMqDKfDQpCk49aoFqp0`(target as MainActivity, view)
      1 -> DefaultFormatDialogFragment.`$r8$lambda$eefcYPfReS9x9DWoTpZ9W4Z3C7k`(target as
          DefaultFormatDialogFragment, view)
      2 -> DownloadViaLinkBottomSheetDialogFragment.`$r8$lambda$UCjlaKfHtexmmR7TFiTPK_sTiaY`(target as
          DownloadViaLinkBottomSheetDialogFragment, view)
      3 -> RemoveAdDialogFragment.`$r8$lambda$xtBZjVTm24qIXmjfpNyWTMbz61Y`(target as
          RemoveAdDialogFragment, view)
      4 -> HomeFragment.`$r8$lambda$9uDLtHAt_z2GI1ffvKp0YKgPhJ0`(target as HomeFragment, view)
      5 -> Home5Fragment.`$r8$lambda$Mh6DVYqQRqOFQfzHManyzm9wtKw`(target as Home5Fragment, view)
      6 -> FeedbackFragment.`$r8$lambda$x7oFfaQ1ag_deGPanDnaedZGsQY`(target as FeedbackFragment, view)
      7 -> PlayerFragment.`$r8$lambda$Ta0f4fV7a9P4FO7Ew7iiz1iBLpo`(target as PlayerFragment, view)
      8 -> AddSongsToPlaylistFragment.`$r8$lambda$cgONUdgLotKCp5nuVpSCXRk09ow`(target as
          AddSongsToPlaylistFragment, view)
      // The else branch covers only classId 10, because no constructor produces a value outside 0
      // to 10.
      9 -> CreatePlaylistDialogFragment.`$r8$lambda$n8_q7_oWYF3MCzWKuzr6x_GID8s`(target as
          CreatePlaylistDialogFragment, view)
      else -> WebViewFragment.`$r8$lambda$ShIvyMb7VzuIvJuLlKJxUqXfTFo`(target as WebViewFragment, view)
    }
  }
}
