/*
 * Forwards LiveData updates to one of twelve receivers through a single Observer type. The chosen
 * public constructor fixes both the receiver and an integer tag, and onChanged switches on that
 * tag to cast the receiver and the incoming value to the types that receiver's handler takes. The
 * value arrives untyped, so each branch's cast encodes the payload the observed LiveData is
 * expected to carry.
 */
package cc.elrotia.app

import androidx.lifecycle.Observer

import cc.elrotia.app.ui.dialog.DownloadViaLinkDialogFragment
import cc.elrotia.app.ui.discover.TopArtistListFragment
import cc.elrotia.app.ui.download.DownloadFragment
import cc.elrotia.app.ui.download.NewMyFileFragment
import cc.elrotia.app.ui.home.HomeFragment
import cc.elrotia.app.ui.homeMusic.Home5Fragment
import cc.elrotia.app.ui.homeMusic.TopArtistUiState
import cc.elrotia.app.ui.homeMusic.ui.WatchLaterFragment
import cc.elrotia.app.ui.pip.PipWatchPlayerFragment
import cc.elrotia.app.ui.player.PlayerFragment
import cc.elrotia.app.ui.webview.WebViewFragment
import cc.elrotia.app.util.Event

// Shared LiveData observer; classId selects which target's handler receives the value.
class MainActivityLambda10 private constructor(val classId: Int, val target: Any) : Observer<Any?> {

    constructor(activity: MainActivity) : this(0, activity)

    /**
     * A view model can be a receiver too, so this type is not limited to UI components.
     */
    constructor(model: MainViewModel) : this(1, model)

    constructor(fragment: DownloadViaLinkDialogFragment) : this(2, fragment)

    constructor(fragment: TopArtistListFragment) : this(3, fragment)

    constructor(fragment: DownloadFragment) : this(4, fragment)

    constructor(fragment: NewMyFileFragment) : this(5, fragment)

    constructor(fragment: HomeFragment) : this(6, fragment)

    constructor(fragment: Home5Fragment) : this(7, fragment)

    constructor(fragment: WatchLaterFragment) : this(8, fragment)

    constructor(fragment: PipWatchPlayerFragment) : this(9, fragment)

    constructor(fragment: PlayerFragment) : this(10, fragment)

    constructor(fragment: WebViewFragment) : this(11, fragment)

    /**
     * Casts are to nullable types, so a null value reaches the handler as null, while a value of
     * another type throws ClassCastException; generic casts such as List<*> or Event<*> check only
     * the outer class.
     */
    override fun onChanged(value: Any?) {
        when (classId) {
            0 -> (target as MainActivity).onBooleanChanged(value as Boolean?)
            1 -> (target as MainViewModel).onIntegerChanged(value as Int?)
            2 -> (target as DownloadViaLinkDialogFragment).onEventChanged(value as Event<*>?)
            3 -> (target as TopArtistListFragment).onTopArtistChanged(value as TopArtistUiState?)
            4 -> (target as DownloadFragment).onListChanged(value as List<*>?)
            5 -> (target as NewMyFileFragment).onEventChanged(value as Event<*>?)
            6 -> (target as HomeFragment).onEventChanged(value as Event<*>?)
            7 -> (target as Home5Fragment).onEventChanged(value as Event<*>?)
            8 -> (target as WatchLaterFragment).onEventChanged(value as Event<*>?)
            9 -> (target as PipWatchPlayerFragment).onEventChanged(value as Event<*>?)
            // An Int value does not convert to Long here; the cast needs a boxed Long and fails
            // otherwise.
            10 -> (target as PlayerFragment).onLongChanged(value as Long?)
            else -> (target as WebViewFragment).onStringChanged(value as String?)

        }
    }
}
