/*
 * Exposes watch-later entries to the UI and runs inserts and deletes on the IO dispatcher.
 * allWatchLater2 merges two sources into one pair: a tip flag read from preferences, and the
 * repository's list flow. Each source's update keeps the other half from the last emitted pair.
 * allWatchLater offers the list alone, and each write method returns its launched Job so callers
 * can join or cancel it.
 */
package cc.elrotia.app.ui.homeMusic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.repository.WatchLaterRepository
import cc.elrotia.app.vo.WatchLater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class WatchLaterViewModel(
    private val repoWatchLater: WatchLaterRepository,
    repoSharedPreferences: SharedPreferencesRepository
) : ViewModel() {

    val allWatchLater2 = MediatorLiveData<Pair<Boolean, List<WatchLater>>>()

    init {
        // The preference is read once at construction, and this StateFlow is never updated
        // afterwards, so the flag half changes only if the view model is recreated.
        val watchLaterTip = MutableStateFlow(
            repoSharedPreferences.pref.getBoolean(
                "WATCH_LATER_SHOW_TAP_2_DOWNLOAD",
                true
            )
        ).asLiveData(Dispatchers.IO)
        allWatchLater2.addSource(watchLaterTip) {
            // If the flag arrives before any list, the list half starts empty, for example
            // Pair(false, []).
            val last = allWatchLater2.value?.second ?: listOf()
            allWatchLater2.value = Pair(it, last)
        }
        allWatchLater2.addSource(repoWatchLater.allWatchLater.asLiveData(Dispatchers.IO)) {
            // If the list arrives first, the flag half defaults to true, matching the preference
            // default.
            val last = allWatchLater2.value?.first ?: true
            allWatchLater2.value = Pair(last, it)
        }
    }

    val allWatchLater: LiveData<List<WatchLater>> = repoWatchLater.allWatchLater.asLiveData(Dispatchers.IO)

    suspend fun addWatchLater(data: WatchLater): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            repoWatchLater.insert(data)
        }
    }

    suspend fun removeWatchLater(data: WatchLater): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            repoWatchLater.delete(data)
        }
    }

    suspend fun removeWatchLater(url: String): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            repoWatchLater.delete(url)
        }
    }
}
