/*
 * Implements one LiveData Observer shared by nine fragments. Each public constructor fixes
 * classId, from 1 to 9 in declaration order, along with the fragment type of target. onChanged
 * uses classId to choose the fragment's static handler and casts the emitted value to the type
 * that handler takes.
 */
package cc.elrotia.app.ui.home

import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.Observer
import cc.elrotia.app.ui.dialog.DownloadViaLinkBottomSheetDialogFragment
import cc.elrotia.app.ui.download.DownloadFragment
import cc.elrotia.app.ui.download.NewMyFileFragment
import cc.elrotia.app.ui.homeMusic.Home5Fragment
import cc.elrotia.app.ui.homeMusic.ui.WatchLaterFragment
import cc.elrotia.app.ui.pip.PipWatchPlayerFragment
import cc.elrotia.app.ui.player.PlayerFragment
import cc.elrotia.app.ui.playlist.AddToPlaylistFragment
import cc.elrotia.app.ui.webview.WebViewFragment
import cc.elrotia.app.util.Event

/**
 * The private primary constructor means classId can only come from the nine typed constructors.
 * This keeps the cast on target in onChanged consistent with the stored fragment.
 */
class `HomeFragment$$ExternalSyntheticLambda5` private constructor(
    @JvmField val classId: Int,
    @JvmField val target: Any
) : Observer<Any?> {

    constructor(fragment: DownloadViaLinkBottomSheetDialogFragment) : this(1, fragment)

    constructor(fragment: DownloadFragment) : this(2, fragment)

    constructor(fragment: NewMyFileFragment) : this(3, fragment)

    constructor(fragment: Home5Fragment) : this(4, fragment)

    constructor(fragment: WatchLaterFragment) : this(5, fragment)

    constructor(fragment: PipWatchPlayerFragment) : this(6, fragment)

    constructor(fragment: PlayerFragment) : this(7, fragment)

    constructor(fragment: AddToPlaylistFragment) : this(8, fragment)

    constructor(fragment: WebViewFragment) : this(9, fragment)

    /**
     * Values are cast per id. Ids 1 and 3 take Int?, 2 takes Boolean?, 4 and 6 take Event<*>?, 5
     * takes Pair<*, *>?, 7 takes PlaybackStateCompat?, and 8 and 9 take List<*>?. A null passes
     * every cast. A value of the wrong type throws ClassCastException, and any unmatched id falls
     * to the WebViewFragment branch.
     */
    override fun onChanged(value: Any?) {
        when (classId) {
            1 -> DownloadViaLinkBottomSheetDialogFragment.`$r8$lambda$m0wxdWNYuMaDI73TkPMBcJmSr7g`(
                target as DownloadViaLinkBottomSheetDialogFragment, value as Int?
            )
            2 -> DownloadFragment.`$r8$lambda$LVdGV3HvGEG_L_yp8aux0uLDto0`(
                target as DownloadFragment, value as Boolean?
            )
            3 -> NewMyFileFragment.`$r8$lambda$QgCroEP7t_7YjU32RQWAy4BkJEw`(
                target as NewMyFileFragment, value as Int?
            )
            4 -> Home5Fragment.`$r8$lambda$pH_pvb1Exm3bKJnLOHhCog14U5w`(
                target as Home5Fragment, value as Event<*>?
            )
            5 -> WatchLaterFragment.`$r8$lambda$zSeQN1V9cudGReV7AIefXj2roAo`(
                target as WatchLaterFragment, value as Pair<*, *>?
            )
            6 -> PipWatchPlayerFragment.`$r8$lambda$wkXHo8C10gvbaghnTVR83zZ26E0`(
                target as PipWatchPlayerFragment, value as Event<*>?
            )
            7 -> PlayerFragment.`$r8$lambda$00SFF9qet_gNVaZSpNgmHvgDNHg`(
                target as PlayerFragment, value as PlaybackStateCompat?
            )
            8 -> AddToPlaylistFragment.`$r8$lambda$uRLD2jDbkKSGvisNuACyRTX3OTo`(
                target as AddToPlaylistFragment, value as List<*>?
            )
            else -> WebViewFragment.`$r8$lambda$u9pHE79LUnYENobc0qVqoMhuLTA`(
                target as WebViewFragment, value as List<*>?
            )
        }
    }
}
