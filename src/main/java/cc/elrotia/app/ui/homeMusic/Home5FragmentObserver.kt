/*
 * A single Observer type serves two streams, and classId decides how each emitted value is cast
 * and which fragment method receives it.
 */
package cc.elrotia.app.ui.homeMusic

import androidx.lifecycle.Observer

import cc.elrotia.app.util.Event

class Home5FragmentObserver(
    private val fragment: Home5Fragment,
    private val classId: Int
) : Observer<Any> {
    override fun onChanged(data: Any) {
        when (classId) {
            // Only the outer type is checked at runtime, so the element type of the list and the
            // Event payload are not verified here.
            0 -> fragment.updateList(data as List<Home5Fragment.HomeItem>)
            else -> fragment.handleEvent(data as Event<Int>)
        }
    }

}
