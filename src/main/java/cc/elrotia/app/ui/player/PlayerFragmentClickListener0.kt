/*
 * Routes clicks for six different owners through one OnClickListener class. Each public
 * constructor pairs a fixed classId with its owner, and onClick switches on that id, casts target
 * back to the owner type and forwards the view to that owner's class-level click handler. The
 * primary constructor is private, so every id in use reaches the branch whose cast matches the
 * stored owner.
 */
package cc.elrotia.app.ui.player

class PlayerFragmentClickListener0 private constructor(
    val classId : kotlin.Int,
    val target: kotlin.Any,
) : android.view.View.OnClickListener {

    // classId picks which owner's click handler runs
    override fun onClick(view: android.view.View?) {
        // Ids 0 to 4 have explicit branches; the RenamePlaylistDialogFragment constructor uses id
        // 5, which falls through to else.
        when(classId) {
            0 -> cc.elrotia.app.ui.player.PlayerFragment.onPlayerClick0(target as cc.elrotia.app.ui.player.PlayerFragment, view)
            1 -> cc.elrotia.app.ui.dialog.DownloadPathDialogFragment.onDownloadPathClick(target as cc.elrotia.app.ui.dialog.DownloadPathDialogFragment, view)
            2 -> cc.elrotia.app.ui.discover.DiscoverFragment.onDiscoverClick(target as cc.elrotia.app.ui.discover.DiscoverFragment, view)
            3 -> cc.elrotia.app.ui.homeMusic.Home5Fragment.onHome5Click0(target as cc.elrotia.app.ui.homeMusic.Home5Fragment, view)
            4 -> {
                val controller = target as cc.elrotia.app.ui.pip.YTPlayerUiController
                // The controller is handled inline rather than through a handler: fade gets 0f
                // while the container is visible and 1f otherwise.
                controller.fadeControlsContainer.fade(if (controller.fadeControlsContainer.isVisible) 0.0f else 1.0f)
            }
            else -> cc.elrotia.app.ui.playlist.dialog.RenamePlaylistDialogFragment.onRenamePlaylistClick(target as cc.elrotia.app.ui.playlist.dialog.RenamePlaylistDialogFragment, view)
        }
    }

    /**
     * Each constructor's id must match its branch in onClick; a new owner needs both a constructor
     * and a branch.
     */
    constructor(fragment: cc.elrotia.app.ui.dialog.DownloadPathDialogFragment) : this(1, fragment)
    constructor(fragment: cc.elrotia.app.ui.discover.DiscoverFragment) : this(2, fragment)
    constructor(fragment: cc.elrotia.app.ui.homeMusic.Home5Fragment) : this(3, fragment)
    constructor(controller: cc.elrotia.app.ui.pip.YTPlayerUiController) : this(4, controller)
    constructor(fragment: cc.elrotia.app.ui.player.PlayerFragment) : this(0, fragment)
    constructor(fragment: cc.elrotia.app.ui.playlist.dialog.RenamePlaylistDialogFragment) : this(5, fragment)
}
