/*
 * Dispatches clicks for MainActivity, several fragments and dialogs, and a GenreItem through one
 * View.OnClickListener class. Each constructor pins classId to a value from 0 to 10 and stores the
 * owner, and onClick casts the owner back and calls its handler. Two cases carry their logic
 * inline. Case 3 copies the item's genres into a CategoryList, reports a click event and navigates
 * to the more-genre screen. Case 8 flips the requested screen orientation of the fragment's
 * activity.
 */
package cc.elrotia.app

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.res.Configuration
import android.view.View
import androidx.navigation.fragment.findNavController
import cc.elrotia.app.dto.CategoryList
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.ui.dialog.DownloadPathDialogFragment
import cc.elrotia.app.ui.dialog.WhatsNewDialogFragment
import cc.elrotia.app.ui.discover.DiscoverFragmentDirections
import cc.elrotia.app.ui.discover.item.GenreItem
import cc.elrotia.app.ui.homeMusic.Home5Fragment
import cc.elrotia.app.ui.homeMusic.ui.WatchLaterFragment
import cc.elrotia.app.ui.me.MeFragment
import cc.elrotia.app.ui.me.SettingsFragment
import cc.elrotia.app.ui.pip.PipWatchPlayerFragment
import cc.elrotia.app.ui.player.PlayerFragment
import cc.elrotia.app.ui.webview.WebViewFragment
import cc.elrotia.app.util.safeNavigate
import timber.log.Timber

// Shared click listener; classId selects which owner's lambda handles the click.
class `MainActivity$$ExternalSyntheticLambda4` private constructor(private val classId: Int, private val target: Any) :
    View.OnClickListener {
  /**
   * The primary constructor is private, so these eleven overloads set every classId that onClick
   * can see.
   */
  constructor(activity: MainActivity) : this(0, activity)

  constructor(fragment: DownloadPathDialogFragment) : this(1, fragment)

  constructor(fragment: WhatsNewDialogFragment) : this(2, fragment)

  /**
   * GenreItem is the only owner here that is not a screen. Its branch uses item.fragment for
   * navigation and item.genreList for the argument.
   */
  constructor(item: GenreItem) : this(3, item)

  constructor(fragment: Home5Fragment) : this(4, fragment)

  constructor(fragment: WatchLaterFragment) : this(5, fragment)

  constructor(fragment: MeFragment) : this(6, fragment)

  constructor(fragment: SettingsFragment) : this(7, fragment)

  constructor(fragment: PipWatchPlayerFragment) : this(8, fragment)

  constructor(fragment: PlayerFragment) : this(9, fragment)

  constructor(fragment: WebViewFragment) : this(10, fragment)

  override fun onClick(view: View) {
    when (classId) {
      0 -> MainActivity.`$r8$lambda$JcoXz6xxcgjaATCg98n7D8OWJMw`(target as MainActivity, view)
      1 -> DownloadPathDialogFragment.`$r8$lambda$i_abvrFO1qmWqr7T1WmBrovikRY`(target as
          DownloadPathDialogFragment, view)
      2 -> WhatsNewDialogFragment.`$r8$lambda$Ex7pTe4yNZvt7D4rD62X6CRuUsM`(target as
          WhatsNewDialogFragment, view)
      3 -> {
        val item = target as GenreItem
        // A new CategoryList is filled with the entries of genreList and passed as the navigation
        // argument. An empty genreList yields an empty CategoryList.
        val list = CategoryList()
        list.addAll(item.genreList)
        // The event is reported before navigation starts.
        AppEventReporter2.musicRecoClick("more")
        item.fragment.findNavController().safeNavigate(DiscoverFragmentDirections.actionDiscoverToMoreGenre(list))
      }
      4 -> Home5Fragment.`$r8$lambda$5PTMpkS4dZWK4rfJ3siYEMgKJr4`(target as Home5Fragment, view)
      5 -> WatchLaterFragment.`$r8$lambda$B7I_D0D2U5MRV2WgC7Xb4HFxVJg`(target as WatchLaterFragment, view)
      6 -> MeFragment.`$r8$lambda$HWBU3ONk4gvAlOOa282v3ONVmaE`(target as MeFragment, view)
      7 -> SettingsFragment.`$r8$lambda$fmkU6oDuYz3c6mvZ7lsGX1_Usx8`(target as SettingsFragment, view)
      8 -> {
        val fragment = target as PipWatchPlayerFragment
        Timber.d("Click full screen")
        // The choice comes from the current configuration, not from requestedOrientation. Portrait
        // switches to landscape, and any other value, whether landscape or undefined, switches to
        // portrait.
        if (fragment.requireActivity().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
          // requireActivity throws if the fragment has no activity, so this branch needs the click
          // to arrive while the fragment is attached.
          fragment.requireActivity().requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
        } else {
          fragment.requireActivity().requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        }
      }
      // PlayerFragment takes classId 9, and the else branch that follows serves only
      // WebViewFragment at classId 10.
      9 -> PlayerFragment.`$r8$lambda$429_CZ4ja5NXnoab5kPbP7gT4jo`(target as PlayerFragment, view)
      else -> WebViewFragment.`$r8$lambda$raoFiNBekFK0Uim_N9_EhXKB7NQ`(target as WebViewFragment, view)
    }
  }
}
