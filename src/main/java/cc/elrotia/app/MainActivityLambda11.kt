/*
 * Dispatches LiveData values to nine possible receivers, pairing each constructor's target with a
 * tag that onChanged uses to pick the cast and the handler. It follows the same scheme as the
 * other observer types here but numbers its tags independently, so a given tag selects a different
 * receiver in each type, for example tag 2 is DownloadFragment here.
 */
package cc.elrotia.app

import androidx.lifecycle.Observer

import cc.elrotia.app.ui.download.DownloadFragment
import cc.elrotia.app.ui.download.NewMyFileFragment
import cc.elrotia.app.ui.home.HomeFragment
import cc.elrotia.app.ui.homeMusic.Home5Fragment
import cc.elrotia.app.ui.player.PlayerFragment
import cc.elrotia.app.ui.playlist.dialog.RenamePlaylistDialogFragment
import cc.elrotia.app.ui.webview.WebViewFragment
import cc.elrotia.app.util.Event

// Shared LiveData observer; classId selects which target's handler receives the value.
class MainActivityLambda11 private constructor(val classId: Int, val target: Any) : Observer<Any?> {

    constructor(activity: MainActivity) : this(0, activity)

    constructor(model: MainViewModel) : this(1, model)

    constructor(fragment: DownloadFragment) : this(2, fragment)

    constructor(fragment: NewMyFileFragment) : this(3, fragment)

    constructor(fragment: HomeFragment) : this(4, fragment)

    constructor(fragment: Home5Fragment) : this(5, fragment)

    constructor(fragment: PlayerFragment) : this(6, fragment)

    constructor(fragment: RenamePlaylistDialogFragment) : this(7, fragment)

    constructor(fragment: WebViewFragment) : this(8, fragment)

    /**
     * Tag 8, and any tag without its own branch, lands in else and goes to WebViewFragment's event
     * handler.
     */
    override fun onChanged(value: Any?) {
        when (classId) {
            0 -> (target as MainActivity).onListChanged(value as List<*>?)
            1 -> (target as MainViewModel).onIntegerUpdated(value as Int?)
            2 -> (target as DownloadFragment).onEventChanged(value as Event<*>?)
            3 -> (target as NewMyFileFragment).onListChanged(value as List<*>?)
            4 -> (target as HomeFragment).onEventUpdated(value as Event<*>?)
            // Home5Fragment takes a Boolean here, while the tag-7 branch of the other observer
            // type gives it an Event, so one fragment can own several observers of this family,
            // each for a different payload.
            5 -> (target as Home5Fragment).onBooleanChanged(value as Boolean?)
            6 -> (target as PlayerFragment).onLongUpdated(value as Long?)
            7 -> (target as RenamePlaylistDialogFragment).onEventChanged(value as Event<*>?)
            else -> (target as WebViewFragment).onEventChanged(value as Event<*>?)

        }
    }
}
