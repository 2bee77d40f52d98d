/*
 * Holds one LiveData that a dialog sets and the hosting activity observes, with each value wrapped
 * in a new Event.
 */
package cc.elrotia.app

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cc.elrotia.app.util.Event

/**
 * Shared between MainActivity and the dialogs it hosts: the what's-new dialog asks the activity to
 * start the update download.
 */
class MainSharedViewModel : ViewModel() {
    private val _runUpdate = MutableLiveData<Event<Boolean>>()
    val runUpdate: LiveData<Event<Boolean>> = _runUpdate

    fun setRunUpdate(run: Boolean) {
        // This assigns value rather than posting it, so it must run on the main thread and
        // notifies active observers at once.
        _runUpdate.value = Event(run)
    }
}
