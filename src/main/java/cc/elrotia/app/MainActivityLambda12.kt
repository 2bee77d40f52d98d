/*
 * Delivers LiveData values to ten receivers: eight screens and two toolbar view bindings. As in
 * the related observer types, the constructor sets a tag alongside the target, and onChanged
 * switches on it to cast both the target and the value before calling the handler.
 */
package cc.elrotia.app

import androidx.lifecycle.Observer

import cc.elrotia.app.databinding.LayoutWebToolbar2Binding
import cc.elrotia.app.databinding.LayoutWebToolbarBinding
import cc.elrotia.app.dto.OfflineUpdateInfo
import cc.elrotia.app.ui.homeMusic.ui.WatchLaterFragment
import cc.elrotia.app.ui.homeNew.HomeTabTop20Fragment
import cc.elrotia.app.ui.homeNew.Top20UiState
import cc.elrotia.app.ui.me.MeFragment
import cc.elrotia.app.ui.pip.PipWatchPlayerFragment
import cc.elrotia.app.ui.player.PlayerFragment
import cc.elrotia.app.ui.playlist.dialog.CreatePlaylistDialogFragment
import cc.elrotia.app.ui.search.SearchFragment
import cc.elrotia.app.ui.webview.WebViewFragment
import cc.elrotia.app.util.Event
import cc.elrotia.app.util.Resource

// Shared LiveData observer; classId selects which target's handler receives the value.
class MainActivityLambda12 private constructor(val classId: Int, val target: Any) : Observer<Any?> {

    constructor(activity: MainActivity) : this(0, activity)

    constructor(fragment: WatchLaterFragment) : this(1, fragment)

    constructor(fragment: HomeTabTop20Fragment) : this(2, fragment)

    constructor(fragment: MeFragment) : this(3, fragment)

    constructor(fragment: PipWatchPlayerFragment) : this(4, fragment)

    constructor(fragment: PlayerFragment) : this(5, fragment)

    constructor(fragment: CreatePlaylistDialogFragment) : this(6, fragment)

    constructor(fragment: SearchFragment) : this(7, fragment)

    /**
     * Bindings are stored as the target so that the toolbar handlers, which are reached through
     * WebViewFragment rather than an instance, still get the binding to update.
     */
    constructor(binding: LayoutWebToolbarBinding) : this(8, binding)

    constructor(binding: LayoutWebToolbar2Binding) : this(9, binding)

    override fun onChanged(value: Any?) {
        when (classId) {
            0 -> (target as MainActivity).onBooleanUpdated(value as Boolean?)
            1 -> (target as WatchLaterFragment).onEventUpdated(value as Event<*>?)
            // Screen state objects such as Top20UiState and OfflineUpdateInfo pass through the
            // same untyped path, so a mismatch between the LiveData's type and this cast shows up
            // only at runtime.
            2 -> (target as HomeTabTop20Fragment).onTop20Changed(value as Top20UiState?)
            3 -> (target as MeFragment).onOfflineUpdateChanged(value as OfflineUpdateInfo?)
            4 -> (target as PipWatchPlayerFragment).onEventUpdated(value as Event<*>?)
            5 -> (target as PlayerFragment).onResourceChanged(value as Resource<*>?)
            6 -> (target as CreatePlaylistDialogFragment).onEventChanged(value as Event<*>?)
            7 -> (target as SearchFragment).onListChanged(value as List<*>?)
            // The binding goes in as the first argument and the Int value as the second; a null
            // value is passed through unchanged.
            8 -> WebViewFragment.onToolbarChanged(target as LayoutWebToolbarBinding, value as Int?)
            else -> WebViewFragment.onToolbar2Changed(target as LayoutWebToolbar2Binding, value as Int?)

        }
    }
}
