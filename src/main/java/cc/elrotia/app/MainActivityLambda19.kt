/*
 * Routes observer callbacks from one class to a handler on MainActivity or one of four fragments.
 * Each public constructor fixes classId at a number from 0 to 4. onChanged switches on that number
 * to cast target back to its owner and the value to the type that owner's handler takes.
 */
package cc.elrotia.app

import androidx.lifecycle.Observer
import cc.elrotia.app.ui.homeMusic.Home5Fragment
import cc.elrotia.app.ui.pip.PipWatchPlayerFragment
import cc.elrotia.app.ui.player.PlayerFragment
import cc.elrotia.app.ui.webview.WebViewFragment
import cc.elrotia.app.util.Event

// Shared observer; classId selects which owner's lambda receives the value.
class `MainActivity$$ExternalSyntheticLambda19` private constructor(private val classId: Int, private val target: Any) : Observer<Any?> {
  /**
   * The primary constructor is private, so these five overloads are the only way to build an
   * instance, and classId always matches the runtime class of target.
   */
  constructor(activity: MainActivity) : this(0, activity)

  constructor(fragment: Home5Fragment) : this(1, fragment)

  constructor(fragment: PipWatchPlayerFragment) : this(2, fragment)

  constructor(fragment: PlayerFragment) : this(3, fragment)

  constructor(fragment: WebViewFragment) : this(4, fragment)

  override fun onChanged(value: Any?) {
    when (classId) {
      0 -> MainActivity.`$r8$lambda$mKVZ3b_Wgv3XACpS78v9T_ARTY8`(target as MainActivity, value as Event<*>?)
      1 -> Home5Fragment.`$r8$lambda$lTmZSMhOIKGmA0T7yvVdzI_h_Ns`(target as Home5Fragment, value as Event<*>?)
      2 -> PipWatchPlayerFragment.`$r8$lambda$Jg1Kw8Ly5mXqAJY7zuhoV9buLGM`(target as
          PipWatchPlayerFragment, value as Event<*>?)
      // Case 3 passes a List and the else branch, which only classId 4 reaches, passes an Int.
      // Cases 0 to 2 pass an Event, and a value of any other type makes the cast throw.
      3 -> PlayerFragment.`$r8$lambda$xJkeUd_sSTdtiu6uSj5uFT6KonY`(target as PlayerFragment, value as
          List<*>?)
      else -> WebViewFragment.`$r8$lambda$k9HjnhJXxvx37DECzJRTUOD_pAI`(target as WebViewFragment, value as
          Int?)
    }
  }
}
