/*
 * Backs the download list screen. It exposes every stored download record as LiveData and turns
 * user actions on a record into repository updates, WorkManager jobs, process kills and commands
 * to the music service. Each action launches on viewModelScope through safeLaunch, so pending work
 * is tied to the view model's lifetime. A record is addressed by the tuple url, formatId,
 * videoHeightSize and abr, which is passed whole to the repository and also concatenated into the
 * unique work name.
 */
package cc.elrotia.app.ui.download

import android.app.Application
import android.content.Context

import androidx.core.os.bundleOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import cc.elrotia.app.exoplayer.MusicServiceConnection
import cc.elrotia.app.repository.DownloadRecordRepository
import cc.elrotia.app.repository.VideoParserRepository
import cc.elrotia.app.util.getFileFromRecord
import cc.elrotia.app.util.killProcess
import cc.elrotia.app.util.safeLaunch
import cc.elrotia.app.vo.DownloadRecord
import cc.elrotia.app.vo.DownloadStatus
import cc.elrotia.app.worker.YtDownloadWorker
import cc.elrotia.app.worker.YtGetInfoWorker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import timber.log.Timber

class DownloadViewModel constructor(
    application: Application,
    private val repoDownloadRecord: DownloadRecordRepository,
    private val repoVideoParser: VideoParserRepository,
    private val musicServiceConnection: MusicServiceConnection
) : AndroidViewModel(application) {
    /**
     * The repository flow is collected on Dispatchers.IO, and only while the LiveData has active
     * observers.
     */
    val allRecords: LiveData<List<DownloadRecord>> = repoDownloadRecord.allRecord.asLiveData(Dispatchers.IO)

    private val context: Context
        get() = getApplication<Application>()

    /**
     * Writes the new status in its own coroutine on viewModelScope and returns that Job. Callers
     * below do not join it, so the write is not ordered against the caller's later steps.
     * updatePauseCount is passed to the repository unchanged.
     */
    private fun updateStatus(
        record: DownloadRecord,
        status: Int,
        updatePauseCount: Boolean = false
    ): Job {
        return viewModelScope.safeLaunch {
            repoDownloadRecord.updateStatus(
                record.url,
                record.formatId,
                record.videoHeightSize,
                record.abr,
                status,
                updatePauseCount
            )
        }
    }

    /**
     * Marks the record paused with updatePauseCount set, then kills the process whose id is stored
     * on the record. The status write is a separate launch, so the kill can happen before the
     * write is stored.
     */
    fun pauseDownload(record: DownloadRecord): Job {
        return viewModelScope.safeLaunch {
            updateStatus(record, DownloadStatus.PAUSE.value, true)
            Timber.d("pauseDownload pid: ${record.processId}")
            killProcess(record.processId)
        }
    }

    /**
     * Starts the download again from the record's stored url, title, format, size, bitrate,
     * extension and source, using the WorkManager the caller supplies.
     */
    fun resumeDownload(worker: WorkManager, record: DownloadRecord): Job {
        return viewModelScope.safeLaunch {
            repoVideoParser.getVideo(
                worker,
                record.url,
                record.title,
                record.formatId,
                record.videoHeightSize,
                record.abr,
                record.fileExtension,
                record.downloadFrom
            )
            // Runs only after getVideo has returned, because both calls share this coroutine.
            updateStatus(record, DownloadStatus.DOWNLOADING.value)
        }
    }

    /**
     * The repository cancel runs first, then the stored process is killed, in that order within
     * one coroutine.
     */
    fun cancelDownload(record: DownloadRecord): Job {
        return viewModelScope.safeLaunch {
            repoDownloadRecord.cancelDownload(context, record)
            killProcess((record.processId))
        }
    }

    fun deleteDownload(record: DownloadRecord): Job {
        return viewModelScope.safeLaunch {
            repoDownloadRecord.deleteDownload(context, record)
            // The file path comes from getFileFromRecord, evaluated after the repository delete
            // has returned.
            musicServiceConnection.sendCommand(
                "REFRESH_REMOVE",
                bundleOf("REFRESH_REMOVE_URI" to getFileFromRecord(context, record).absolutePath)
            )
        }
    }

    /**
     * Refetches video info and then downloads, as a two-step WorkManager chain. Unlike the other
     * actions, it returns no Job.
     */
    fun updateExpireVideoInfoAndDownload(workerManager: WorkManager, record: DownloadRecord) {
        Timber.d("updateExpireVideoInfoAndDownload")
        viewModelScope.safeLaunch {
            // Sets CONVERTING directly, without the pause-count flag, before any work is enqueued.
            repoDownloadRecord.updateStatus(
                record.url,
                record.formatId,
                record.videoHeightSize,
                record.abr,
                DownloadStatus.CONVERTING.value
            )
            val infoWork = OneTimeWorkRequestBuilder<YtGetInfoWorker>()
                .setInputData(
                    YtGetInfoWorker.getInputData(
                        record.url,
                        record.formatId,
                        record.videoHeightSize,
                        record.abr
                    )
                ).build()

            val downloadWork = OneTimeWorkRequestBuilder<YtDownloadWorker>()
                .setInputData(
                    YtDownloadWorker.getInputData(
                        record.url, record.title, record.formatId,
                        record.videoHeightSize, record.abr,
                        record.fileExtension,
                        record.downloadFrom
                    )
                ).build()

            // For example, url "u", formatId "f", videoHeightSize 720 and abr 128 give
            // "uf720128_download".
            val workName = record.url + record.formatId + record.videoHeightSize + record.abr + "_download"
            Timber.d("workName: $workName")

            // With KEEP, an unfinished chain under the same name stays in place and this one is
            // dropped. downloadWork starts only after infoWork finishes successfully.
            workerManager.beginUniqueWork(workName, ExistingWorkPolicy.KEEP, infoWork)
                .then(downloadWork)
                .enqueue()
        }
    }

    /**
     * playlistId is sent as 0 when the caller passes none.
     */
    fun changeMusicPlayMode(mode: Int, playlistId: Long = 0) {
        Timber.d("changeMusicPlayMode:$mode")
        musicServiceConnection.sendCommand(
            "SWITCH_PLAY_MODE_KEY",
            bundleOf(
                "SWITCH_PLAY_MODE_VALUE" to mode,
                "SWITCH_PLAY_LIST_ID" to playlistId
            )
        )
    }
}
