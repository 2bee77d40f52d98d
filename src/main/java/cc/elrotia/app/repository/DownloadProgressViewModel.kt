/*
 * Tracks one DownloadManager download for the UI by polling its row on an IO coroutine and
 * publishing progress and status as DownloadItem values through downloadLiveData.
 * queryDownloadState starts the polling, and each call launches another loop. All of these loops
 * share the SupervisorJob that onCleared cancels. Progress is a percentage: 100 on success, and -1
 * when the download is paused, pending or failed, or its row is gone.
 */
package cc.elrotia.app.repository

import android.app.Application
import android.app.DownloadManager
import android.app.DownloadManager.Query
import android.content.Context
import android.database.Cursor

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import timber.log.Timber

class DownloadProgressViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Its SupervisorJob replaces viewModelScope's job as the parent of every coroutine launched
     * with this context, so cancelling viewModelScope alone would not stop the polling; onCleared
     * cancels those children explicitly.
     */
    private val coroutineContext = Dispatchers.IO + SupervisorJob()
    private val context
        get() = getApplication<Application>()
    private val _download = MutableLiveData<DownloadItem>()
    val downloadLiveData: LiveData<DownloadItem>
        get() = _download
    override fun onCleared() {
        super.onCleared()
        Timber.d("onCleared")
        coroutineContext[Job]?.children?.forEach {
            it.cancel()
        }
    }

    fun queryDownloadState(requestId: Long) {
        // -1L is treated as no download to watch, so nothing is launched and no value is posted.
        if (requestId == -1L)
            return
        val downloadManager =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Polls the download every 500 ms until it succeeds, fails or disappears
        viewModelScope.launch(coroutineContext) {
            while (isActive) {
                val query = Query().setFilterById(requestId)
                val cursor: Cursor = downloadManager.query(query)
                var progress = 0
                var status: Int = -1
                if (cursor.moveToFirst()) {
                    status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                    when (status) {
                        DownloadManager.STATUS_PAUSED, DownloadManager.STATUS_PENDING -> {
                            // postValue is used because this runs on an IO thread; -1 marks
                            // progress as unknown while the download waits.
                            _download.postValue(DownloadItem(-1, status))
                        }
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            _download.postValue(DownloadItem(100, status))
                        }
                        DownloadManager.STATUS_FAILED -> _download.postValue(
                            DownloadItem(
                                -1,
                                status
                            )
                        )
                        else -> {
                            val bytesSoFar = cursor.getFloat(
                                cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                            )
                            val totalSize = cursor.getFloat(
                                cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                            )
                            // Both columns are read as floats so the division keeps fractions: 512
                            // of 2048 bytes gives 0.25, times 100, truncated to 25.
                            progress = ((bytesSoFar / totalSize) * 100).toInt()
                            _download.postValue(
                                DownloadItem(
                                    progress,
                                    status
                                )
                            )
                        }
                    }
                    if (status == DownloadManager.STATUS_SUCCESSFUL ||
                        status == DownloadManager.STATUS_FAILED
                    ) {
                        // cancel() only marks the coroutine cancelled; the loop still closes the
                        // cursor, and the following delay then throws and ends it.
                        cancel()
                    }
                } else {
                    // A query that returns no row for this id is reported as a failed download.
                    _download.postValue(DownloadItem(-1, DownloadManager.STATUS_FAILED))
                    cancel()
                }
                cursor.close()
                delay(500)
            }
        }
    }
}
