/*
 * Starts a download for one chosen video format and reports whether the request went through as a
 * one-shot boolean event. getVideo hands the job to the parser repository and, once the returned
 * state stream reports success, inserts a DOWNLOADING record if none matches the URL, format ID,
 * height and abr. getVideoWithExpired writes a CONVERTING record itself, then chains an info
 * worker and a download worker under a unique work name and reports the outcome of the enqueue
 * operation. Both paths post their result from IO coroutines into the same LiveData, which the UI
 * reads through isOkToDownload.
 */
package cc.elrotia.app.ui.dialog

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Operation
import androidx.work.WorkManager

import cc.elrotia.app.repository.DownloadRecordRepository
import cc.elrotia.app.repository.VideoParserRepository
import cc.elrotia.app.util.Event
import cc.elrotia.app.util.createFilename
import cc.elrotia.app.util.getDownloadDir
import cc.elrotia.app.util.getFileFromRecord
import cc.elrotia.app.util.getQuality
import cc.elrotia.app.vo.DownloadRecord
import cc.elrotia.app.vo.DownloadStatus
import cc.elrotia.app.vo.VideoFormat
import cc.elrotia.app.vo.VideoInfo
import cc.elrotia.app.worker.YtDownloadWorker
import cc.elrotia.app.worker.YtGetInfoWorker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

class BottomSheetDownloadViewModel(
    application: Application,
    private val repoDownloadRecord: DownloadRecordRepository,
    private val repoVideoParser: VideoParserRepository
) : AndroidViewModel(application) {

    /**
     * Written only from background coroutines, which is why every update uses postValue; each
     * result is wrapped in an Event.
     */
    private val _isOkToDownload = MutableLiveData<Event<Boolean>>()

    /**
     * Looked up from the Application on each access; used for the download directory and for
     * logging the file path.
     */
    private val context: Context
        get() = getApplication<Application>()

    /**
     * Returns the launched Job; the result arrives later through isOkToDownload, not as a return
     * value.
     */
    fun getVideo(
        worker: WorkManager,
        videoInfo: VideoInfo,
        videoFormat: VideoFormat,
        isFromIntent: Boolean = false,
        downloadSource: String
    ) = viewModelScope.launch(Dispatchers.IO) {
        val result = repoVideoParser.getVideo(
            worker = worker,
            url = videoInfo.originUrl,
            title = videoInfo.title,
            formatId = videoFormat.formatId,
            videoHeightSize = videoFormat.height.toString(),
            audioAsr = videoFormat.abr,
            fileExtension = videoFormat.ext,
            downloadSource = downloadSource
        )

        // IN_PROGRESS states are ignored; a success posts true and a failure posts false.
        result.collect {
            if (it is Operation.State.IN_PROGRESS) {
                // still running, wait for the final state
            } else if (it is Operation.State.SUCCESS) {
                // Quality is derived from height and abr and only feeds into the generated
                // filename.
                val quality = getQuality(videoFormat.height, videoFormat.abr)
                val record = repoDownloadRecord.getRecord(
                    url = videoInfo.originUrl,
                    formatId = videoFormat.formatId,
                    videoHeightSize = videoFormat.height.toString(),
                    abr = videoFormat.abr
                )

                // A record that already matches the four keys is left untouched, so repeating a
                // request does not create duplicate rows.
                if (record == null) {
                    val newRecord = DownloadRecord(
                        videoInfo.originUrl,
                        videoInfo.title,
                        videoInfo.thumbnail,
                        System.currentTimeMillis(),
                        0f,
                        DownloadStatus.DOWNLOADING.value,
                        videoFormat.formatId,
                        videoFormat.height.toString(),
                        videoFormat.abr,
                        videoFormat.ext,
                        isFromIntent = isFromIntent,
                        duration = videoInfo.duration,
                        fileFolder = getDownloadDir(context).absolutePath,
                        fileName = createFilename(videoInfo.title, videoFormat.ext, quality)
                    )

                    Timber.d("file name: ${getFileFromRecord(context, newRecord)}")

                    val insertResult = repoDownloadRecord.insert(newRecord)
                    Timber.d("WebView downloadinsert result $insertResult")
                }

                // Posted whether or not a new record was inserted, so true means the repository
                // call succeeded.
                _isOkToDownload.postValue(Event(true))

            } else if (it is Operation.State.FAILURE) {
                _isOkToDownload.postValue(Event(false))
            }
        }
    }

    fun getVideoWithExpired(
        workerManager: WorkManager,
        videoInfo: VideoInfo,
        videoFormat: VideoFormat,
        isFromIntent: Boolean = false,
        downloadSource: String
    ) {
        Timber.d("getVideoWithExpired formatId:${videoFormat.formatId}")
        val quality = getQuality(videoFormat.height, videoFormat.abr)
        // Unlike the record in getVideo, this one starts in CONVERTING status and carries
        // downloadFrom.
        val record = DownloadRecord(
            videoInfo.originUrl,
            videoInfo.title,
            videoInfo.thumbnail,
            System.currentTimeMillis(),
            0f,
            DownloadStatus.CONVERTING.value,
            videoFormat.formatId,
            videoFormat.height.toString(),
            videoFormat.abr,
            videoFormat.ext,
            downloadFrom = downloadSource,
            isFromIntent = isFromIntent,
            duration = videoInfo.duration,
            fileFolder = getDownloadDir(context).absolutePath,
            fileName = createFilename(videoInfo.title, videoFormat.ext, quality)
        )

        // The insert runs in its own coroutine and is not awaited, so the work below is enqueued
        // without waiting for the row to be written.
        viewModelScope.launch(Dispatchers.IO) {
            repoDownloadRecord.insert(record)
        }

        val getVideoInfo = OneTimeWorkRequestBuilder<YtGetInfoWorker>()
            .setInputData(
                YtGetInfoWorker.getInputData(
                    record.url,
                    record.formatId,
                    record.videoHeightSize,
                    record.abr
                )
            )
            .build()

        val downloadVideo = OneTimeWorkRequestBuilder<YtDownloadWorker>()
            .setInputData(
                YtDownloadWorker.getInputData(
                    record.url,
                    record.title,
                    record.formatId,
                    record.videoHeightSize,
                    record.abr,
                    record.fileExtension,
                    record.downloadFrom
                )
            )
            .build()

        // Plain concatenation with no separators; for example, url "u", formatId "22", height
        // "720" and abr "128" give "u22720128_download".
        val getInfoWorkerName = record.run {
            "${url + formatId + videoHeightSize + abr}_download"
        }

        Timber.d("getInfoWorkerName: $getInfoWorkerName")

        // With KEEP, a pending or running chain under the same name makes this new chain be
        // dropped; then() starts the download worker only after the info worker succeeds.
        val workContinuation = workerManager
            .beginUniqueWork(
                getInfoWorkerName,
                ExistingWorkPolicy.KEEP,
                getVideoInfo
            )
            .then(downloadVideo)

        // The operation tracks whether the chain was queued, not whether the download itself
        // finishes.
        val operation = workContinuation.enqueue()

        viewModelScope.launch(Dispatchers.IO) {
            // The state LiveData is turned into a flow so it can be collected on the IO
            // dispatcher; the results are mapped the same way as in getVideo.
            operation.state.asFlow().collect {
                if (it is Operation.State.IN_PROGRESS) {
                    // still running, wait for the final state
                } else if (it is Operation.State.SUCCESS) {
                    _isOkToDownload.postValue(Event(true))
                } else if (it is Operation.State.FAILURE) {
                    _isOkToDownload.postValue(Event(false))
                }
            }
        }
    }

    /**
     * Read-only view of the backing field for observers.
     */
    val isOkToDownload: LiveData<Event<Boolean>>
        get() = _isOkToDownload
}
