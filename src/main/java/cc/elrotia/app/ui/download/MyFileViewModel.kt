/*
 * Exposes the repository's count of downloading files to the UI as LiveData.
 */
package cc.elrotia.app.ui.download

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import cc.elrotia.app.repository.DownloadRecordRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers

@HiltViewModel
class MyFileViewModel @Inject internal constructor(
    private val repoDownloadRecord: DownloadRecordRepository,
) :
    ViewModel() {
    /**
     * The flow is collected on Dispatchers.IO while observed and stops after a timeout once
     * nothing observes it.
     */
    val isAnyFileDownloading: LiveData<Int> = repoDownloadRecord.isAnyFileDownloadingCount.asLiveData(Dispatchers.IO)
}
