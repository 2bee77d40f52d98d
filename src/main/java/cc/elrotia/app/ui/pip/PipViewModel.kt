/*
 * Carries URL changes and enter-launcher signals from the picture-in-picture activity to observers
 * as Event-wrapped LiveData values.
 */
package cc.elrotia.app.ui.pip

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cc.elrotia.app.util.Event

class PipViewModel : ViewModel() {

    private val _enterLauncher = MutableLiveData<Event<Boolean>>()
    private val _changeUrl = MutableLiveData<Event<String>>()

    fun changeUrl(url: String) {
        // Setting value must happen on the main thread, as it does from the activity callbacks.
        _changeUrl.value = Event(url)
    }

    val changeUrl: LiveData<Event<String>>
        get() = _changeUrl


    val enterLauncher: LiveData<Event<Boolean>>
        get() = _enterLauncher

    fun setEnterLauncher(enter: Boolean) {
        _enterLauncher.value = Event(enter)
    }

}
