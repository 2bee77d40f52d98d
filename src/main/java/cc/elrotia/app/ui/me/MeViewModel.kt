/*
 * Holds state for the me screen. It loads offline update info on the IO dispatcher and posts it to
 * LiveData. It also passes reads and writes of update-related preferences straight to
 * SharedPreferencesRepository: the download reference id, the red-dot flag and the update version
 * code.
 */
package cc.elrotia.app.ui.me

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cc.elrotia.app.dto.OfflineUpdateInfo
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.repository.UpdateRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MeViewModel(
    private val repoUpdate: UpdateRepository,
    private val repoSharedPref: SharedPreferencesRepository
): ViewModel() {
    private val _offlineUpdateInfo = MutableLiveData<OfflineUpdateInfo>()
    val offlineUpdateInfo: LiveData<OfflineUpdateInfo>
        get() = _offlineUpdateInfo

    /**
     * Returns the Job so callers can wait for it or cancel it; each call starts a new load, and
     * observers see the value posted last.
     */
    fun checkOfflineUpdate(): Job = viewModelScope.launch(Dispatchers.IO) {
        val offlineInfo = repoUpdate.getOfflineUpdateInfo()
        _offlineUpdateInfo.postValue(offlineInfo)
    }

    fun getUpdateDownloadReferenceId(): Long {
        return repoSharedPref.updateDownloadReferenceId
    }

    fun clearUpdateDownloadReferenceId() {
        // Clearing goes through the same repository setter that saveDownloadManagerReferenceId
        // uses, with -1L as the value.
        repoSharedPref.setUpdateDownloadReferenceId(-1L)
    }

    fun getAppUpdateRedDotShown(): Boolean {
        return repoSharedPref.appUpdateRedDotShown
    }

    fun setAppUpdateRedDotShown(isVisibility: Boolean) {
        repoSharedPref.appUpdateRedDotShown = isVisibility
    }

    fun getAppUpdateVersionCode(): Int {
        return repoSharedPref.appUpdateVersionCode
    }

    fun saveAppUpdateVersionCode(versionCode: Int) {
        repoSharedPref.appUpdateVersionCode = versionCode
    }

    fun saveDownloadManagerReferenceId(id: Long) {
        repoSharedPref.setUpdateDownloadReferenceId(id)
    }
}
