/*
 * Reads and writes tooltip and dark-mode tip flags in the repository's shared preferences and
 * exposes them to the UI. The home-page tooltip flag is published as LiveData and the dark-mode
 * tip as a StateFlow. Their setters save the flag with apply() and then publish the value, so
 * observers update without waiting for the disk write. The watch-later flag is only saved, never
 * exposed.
 */
package cc.elrotia.app.ui.homeMusic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.util.safeLaunch
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ShowToolTipViewModel(private val repoSharedPreference: SharedPreferencesRepository): ViewModel() {

    private val _showToolTip = MutableLiveData(false)
    val showToolTip: LiveData<Boolean> = _showToolTip

    private val _showDarkModeToast = MutableStateFlow(false)
    val showDarkModeToast: StateFlow<Boolean> = _showDarkModeToast

    /**
     * Copies the stored flag into the flow; until this runs, collectors see the initial false.
     */
    fun checkShowDarkModeToast(): Job = viewModelScope.launch {
        _showDarkModeToast.emit(repoSharedPreference.showDarkModeTip)
    }

    fun setShowDarkModeToast(value: Boolean): Job = viewModelScope.launch {
        repoSharedPreference.pref.edit().putBoolean("DARK_MODE_TIP_SHOW", value).apply()
        _showDarkModeToast.emit(value)
    }

    fun setShowToolTip(value: Boolean){
        // The same key is read in loadShowToolTip; renaming one side loses the saved choice.
        repoSharedPreference.pref.edit().putBoolean("HOME_PAGE_SHOW_TAP_2_DOWNLOAD", value).apply()
        // Assigning LiveData.value must happen on the main thread, so call this from the UI.
        _showToolTip.value = value
    }

    fun setShowWatchLaterToolTip(value: Boolean) {
        repoSharedPreference.pref.edit().putBoolean("WATCH_LATER_SHOW_TAP_2_DOWNLOAD", value).apply()
    }

    // Nothing is loaded while the spotlight still has to be shown.
    fun loadShowToolTip() {
        if (!repoSharedPreference.isNeedShowSpotlight()){
            // If the spotlight is still needed, showToolTip keeps its initial false and the
            // tooltip stays hidden.
            viewModelScope.safeLaunch {
                // With no saved choice the default true shows the tooltip.
                _showToolTip.value =
                    repoSharedPreference.pref.getBoolean(
                        "HOME_PAGE_SHOW_TAP_2_DOWNLOAD",
                        true
                    )
            }
        }
    }
}
