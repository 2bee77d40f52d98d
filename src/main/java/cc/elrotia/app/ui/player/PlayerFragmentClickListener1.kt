/*
 * Uses the same id-and-cast dispatch for a second set of six owners. Each constructor fixes a
 * classId, and onClick casts target back to that owner type and passes the view to the owner's
 * class-level handler. PlayerFragment and Home5Fragment also appear in the other listener, but
 * here they reach different handlers (onPlayerClick1, onHome5Click1).
 */
package cc.elrotia.app.ui.player

class PlayerFragmentClickListener1 private constructor(
    val classId : kotlin.Int,
    val target: kotlin.Any,
) : android.view.View.OnClickListener {

    // classId picks which owner's click handler runs
    override fun onClick(view: android.view.View?) {
        // Ids 0 to 4 have explicit branches; WebViewFragment's id 5 takes the else branch.
        when(classId) {
            0 -> cc.elrotia.app.ui.player.PlayerFragment.onPlayerClick1(target as cc.elrotia.app.ui.player.PlayerFragment, view)
            1 -> cc.elrotia.app.ui.dialog.WhatsNewDialogFragment.onWhatsNewClick(target as cc.elrotia.app.ui.dialog.WhatsNewDialogFragment, view)
            2 -> cc.elrotia.app.ui.homeMusic.Home5Fragment.onHome5Click1(target as cc.elrotia.app.ui.homeMusic.Home5Fragment, view)
            3 -> cc.elrotia.app.ui.playlist.AddToPlaylistFragment.onAddToPlaylistClick(target as cc.elrotia.app.ui.playlist.AddToPlaylistFragment, view)
            4 -> cc.elrotia.app.ui.playlist.dialog.CreatePlaylistDialogFragment.onCreatePlaylistClick(target as cc.elrotia.app.ui.playlist.dialog.CreatePlaylistDialogFragment, view)
            else -> cc.elrotia.app.ui.webview.WebViewFragment.onWebViewClick(target as cc.elrotia.app.ui.webview.WebViewFragment, view)
        }
    }

    /**
     * Ids here are independent of the other listener's, so the same owner can carry different
     * numbers in each.
     */
    constructor(fragment: cc.elrotia.app.ui.player.PlayerFragment) : this(0, fragment)
    constructor(fragment: cc.elrotia.app.ui.dialog.WhatsNewDialogFragment) : this(1, fragment)
    constructor(fragment: cc.elrotia.app.ui.homeMusic.Home5Fragment) : this(2, fragment)
    constructor(fragment: cc.elrotia.app.ui.playlist.AddToPlaylistFragment) : this(3, fragment)
    constructor(fragment: cc.elrotia.app.ui.playlist.dialog.CreatePlaylistDialogFragment) : this(4, fragment)
    constructor(fragment: cc.elrotia.app.ui.webview.WebViewFragment) : this(5, fragment)
}
