/*
 * Routes a View click to one of twelve owners through a single OnClickListener type. Each public
 * constructor fixes an integer tag for one target type, and onClick switches on that tag to cast
 * the stored target back and call its handler, passing the clicked view along. Because the tag and
 * the target are set together and never change, each cast matches the type the constructor
 * accepted.
 */
package cc.elrotia.app

import android.view.View

import cc.elrotia.app.ui.dialog.AppExitBottomSheetDialogFragment
import cc.elrotia.app.ui.dialog.InitializingDialogFragment
import cc.elrotia.app.ui.discover.MusicByArtistFragment
import cc.elrotia.app.ui.download.DownloadFragment
import cc.elrotia.app.ui.home.Home2Fragment
import cc.elrotia.app.ui.homeMusic.Home4Fragment
import cc.elrotia.app.ui.homeMusic.ui.HomeMusicThisWeekFragmentAdapter
import cc.elrotia.app.ui.me.MeFragment
import cc.elrotia.app.ui.pip.YTPlayerUiController
import cc.elrotia.app.ui.playlist.AddSongsToPlaylistFragment
import cc.elrotia.app.ui.webview.WebViewFragment

// Shared click listener; classId selects which target's handler receives the click.
class MainActivityLambda1 private constructor(val classId: Int, val target: Any) : View.OnClickListener {

    /**
     * Tags are not in declaration order; only the pairing of constructor type and tag matters, and
     * each pairing has to match a branch in onClick.
     */
    constructor(fragment: AddSongsToPlaylistFragment) : this(10, fragment)

    constructor(fragment: AppExitBottomSheetDialogFragment) : this(1, fragment)

    constructor(fragment: DownloadFragment) : this(4, fragment)

    constructor(adapter: HomeMusicThisWeekFragmentAdapter) : this(7, adapter)

    constructor(fragment: Home2Fragment) : this(5, fragment)

    constructor(fragment: Home4Fragment) : this(6, fragment)

    constructor(controller: YTPlayerUiController) : this(9, controller)

    constructor(fragment: InitializingDialogFragment) : this(2, fragment)

    constructor(activity: MainActivity) : this(0, activity)

    constructor(fragment: MeFragment) : this(8, fragment)

    constructor(fragment: MusicByArtistFragment) : this(3, fragment)

    constructor(fragment: WebViewFragment) : this(11, fragment)

    /**
     * A tag with no branch falls to else, which casts to WebViewFragment, so adding a constructor
     * without a matching branch would throw ClassCastException there.
     */
    override fun onClick(view: View?) {
        when (classId) {
            10 -> (target as AddSongsToPlaylistFragment).handleClick(view)
            1 -> (target as AppExitBottomSheetDialogFragment).handleClick(view)
            4 -> (target as DownloadFragment).handleClick(view)
            7 -> (target as HomeMusicThisWeekFragmentAdapter).handleClick(view)
            5 -> (target as Home2Fragment).handleClick(view)
            6 -> (target as Home4Fragment).handleClick(view)
            // Unlike the other branches, the view is dropped and the click becomes a back action;
            // if the controller has no listener set, the click does nothing.
            9 -> (target as YTPlayerUiController).onPlayerControllerListener?.onBackClick()
            2 -> (target as InitializingDialogFragment).handleClick(view)
            0 -> (target as MainActivity).handleClick(view)
            8 -> (target as MeFragment).handleClick(view)
            3 -> (target as MusicByArtistFragment).handleClick(view)
            else -> (target as WebViewFragment).handleClick(view)

        }
    }
}
