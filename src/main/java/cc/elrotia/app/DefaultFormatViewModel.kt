/*
 * Starts a download in a preset format for a ConvertItem and reports the outcome as one-shot UI
 * events. If cached video info exists for the URL, it picks an audio format not yet saved on disk
 * and asks the video parser repository to fetch it, inserting a download record once that
 * operation succeeds. If no info is cached, it stores a CONVERTING record and chains an info-fetch
 * worker and a download worker under one unique WorkManager name. A shared preference switches the
 * default-format behaviour on or off.
 */
package cc.elrotia.app

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Operation
import androidx.work.WorkManager
import androidx.work.workDataOf

import cc.elrotia.app.repository.DownloadRecordRepository
import cc.elrotia.app.repository.FirebaseRemoteConfigRepository
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.repository.VideoInfoRepository
import cc.elrotia.app.repository.VideoParserRepository
import cc.elrotia.app.util.Event
import cc.elrotia.app.util.checkMediaFile
import cc.elrotia.app.util.createFilename
import cc.elrotia.app.util.getDownloadDir
import cc.elrotia.app.util.getFileFromRecord
import cc.elrotia.app.util.getQuality
import cc.elrotia.app.util.isAudio
import cc.elrotia.app.util.isNewPipeLibraryEnabled
import cc.elrotia.app.util.safeLaunch
import cc.elrotia.app.vo.DownloadRecord
import cc.elrotia.app.vo.DownloadStatus
import cc.elrotia.app.vo.VideoFormat
import cc.elrotia.app.vo.VideoInfo
import cc.elrotia.app.worker.YtDownloadWorker
import cc.elrotia.app.worker.YtGetInfoWithDefaultFormatWorker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect

import timber.log.Timber

public class DefaultFormatViewModel public constructor(
    application: Application,
    private val repoDownloadRecord: DownloadRecordRepository,
    private val repoVideoParser: VideoParserRepository,
    private val repoVideoInfo: VideoInfoRepository,
    private val repoSharedPref: SharedPreferencesRepository,
    private val remoteConfigRepository: FirebaseRemoteConfigRepository
) : AndroidViewModel(application) {

    /**
     * Resolved from the Application on every access, so the ViewModel holds no Activity context.
     */
    private val context: Context get() = getApplication<Application>()

    /**
     * Receives GetVideoInfoError, AllFormatDownloaded, Converting or Downloading; background code
     * posts these with postValue.
     */
    private val _uiState = MutableLiveData<Event<ConvertItemUiState>>()
    public val uiState: LiveData<Event<ConvertItemUiState>> = _uiState

    /**
     * Exposes the unique work name so observers can follow the chain enqueued by
     * startConvertAndDownloadWorker.
     */
    private val _currentWorkName = MutableLiveData<Event<String>>()
    public val currentWorkName: LiveData<Event<String>> = _currentWorkName

    /**
     * Builds a record with fixed values (format id "_10000", height "0", abr 320, mp3, duration
     * 0), and the info worker receives the same values as input keys.
     */
    private fun startConvertAndDownloadWorker(item: ConvertItem, isFromIntent: Boolean = false) {
        Timber.d("startConvertAndDownloadWorker title:${item.title}, url:${item.url}")
        val record = DownloadRecord(
            url = item.url,
            title = item.title,
            thumbnail = item.thumbnail,
            addTimestamp = System.currentTimeMillis(),
            progress = 0f,
            status = DownloadStatus.CONVERTING.value,
            formatId = "_10000",
            videoHeightSize = "0",
            abr = 320,
            fileExtension = "mp3",
            isFromIntent = isFromIntent,
            downloadFrom = "recommend",
            duration = 0
        )

        // The insert runs on IO without being awaited, so it is not ordered against the enqueue
        // below.
        viewModelScope.launch(Dispatchers.IO) {
            repoDownloadRecord.insert(record)
        }

        val getUrlWork =
            OneTimeWorkRequestBuilder<YtGetInfoWithDefaultFormatWorker>().setInputData(
                workDataOf(
                    "key_url" to record.url,
                    "key_format_id" to record.formatId,
                    "key_video_height_size" to record.videoHeightSize,
                    "key_audio_asr" to record.abr
                )
            ).build()

        // It has no input of its own; when chained with then(), WorkManager feeds it the output of
        // the info worker.
        val downloadVideoWork = OneTimeWorkRequestBuilder<YtDownloadWorker>().build()

        // For a URL U the name is "U_10000320_download"; with KEEP, a repeat call for U while that
        // chain is still unfinished is ignored.
        val workName = "${item.url}_10000320_download"
        // setValue must run on the main thread, unlike the postValue calls used elsewhere.
        _currentWorkName.value = Event(workName)
        WorkManager.getInstance(context).beginUniqueWork(
            workName, ExistingWorkPolicy.KEEP, getUrlWork
        ).then(downloadVideoWork).enqueue()
    }

    /**
     * Collects the Operation.State flow from getVideo on IO and acts only on SUCCESS; the returned
     * Job lets the caller see that a download was started.
     */
    private fun startDownloadWorker(
        workManager: WorkManager,
        videoInfo: VideoInfo,
        videoFormat: VideoFormat,
        isFromIntent: Boolean = false,
        downloadSource: String
    ): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            Timber.d("startDownloadWorker")

            repoVideoParser.getVideo(
                workManager,
                videoInfo.originUrl,
                videoInfo.title,
                videoFormat.formatId,
                videoFormat.height.toString(),
                videoFormat.abr,
                videoFormat.ext,
                downloadSource
            ).collect { workInfo ->
                when (workInfo) {
                    is Operation.State.IN_PROGRESS -> {
                        return@collect
                    }

                    is Operation.State.SUCCESS -> {
                        // Combines height and abr into the quality tag that becomes part of the
                        // file name.
                        val quality = getQuality(videoFormat.height, videoFormat.abr)
                        // Looks up by URL, format id, height string and abr, the same fields the
                        // new record stores, so the same format is not inserted twice.
                        val record = repoDownloadRecord.getRecord(
                            videoInfo.originUrl,
                            videoFormat.formatId,
                            videoFormat.height.toString(),
                            videoFormat.abr
                        )

                        // If the record already exists, nothing is inserted, but Downloading is
                        // still posted below.
                        if (record == null) {
                            val downloadRecord = DownloadRecord(
                                url = videoInfo.originUrl,
                                title = videoInfo.title,
                                thumbnail = videoInfo.thumbnail,
                                addTimestamp = System.currentTimeMillis(),
                                progress = 0f,
                                status = DownloadStatus.DOWNLOADING.value,
                                formatId = videoFormat.formatId,
                                videoHeightSize = videoFormat.height.toString(),
                                abr = videoFormat.abr,
                                fileExtension = videoFormat.ext,
                                isFromIntent = isFromIntent,
                                duration = videoInfo.duration,
                                fileFolder = getDownloadDir(context).absolutePath,
                                fileName = createFilename(
                                    videoInfo.title, videoFormat.ext, quality
                                )
                            )
                            Timber.d("file name: ${getFileFromRecord(context, downloadRecord)}")
                            repoDownloadRecord.insert(downloadRecord)
                        }
                        // Posted on every SUCCESS state, whether or not a record was inserted.
                        _uiState.postValue(Event(ConvertItemUiState.Downloading))
                    }

                    is Operation.State.FAILURE -> {
                        // Failures post no UI state, so observers hear nothing for a failed
                        // operation.
                        return@collect
                    }

                    else -> {
                        return@collect
                    }
                }
            }
        }
    }

    /**
     * Returns false when the key has never been written.
     */
    public val isDefaultFormatEnabled: Boolean
        get() = repoSharedPref.pref.getBoolean("DEFAULT_DOWNLOAD_FORMAT", false)

    public fun processDefaultFormat(
        convertItem: ConvertItem, isFromIntent: Boolean = false, downloadSource: String
    ) {
        viewModelScope.safeLaunch {
            // If the NewPipe path is enabled for this URL, everything from "&list" onward is cut,
            // so "v=abc&list=xyz" becomes "v=abc"; because convertItem is changed in place, the
            // convert path below also uses the shortened URL.
            if (isNewPipeLibraryEnabled(remoteConfigRepository, convertItem.url)) {
                val index = convertItem.url.indexOf("&list")
                if (index != -1) {
                    convertItem.url = convertItem.url.substring(0, index)
                }
            }
            Timber.d("default format filter url: ${convertItem.url}")
            // A null result means no cached info, which sends control to the convert-and-download
            // chain at the end.
            val videoInfo = repoVideoInfo.query(convertItem.url)
            if (videoInfo != null) {
                val formats = videoInfo.videoFormats
                // A null or empty format list posts an error and returns, so the convert branch
                // does not run either.
                if (formats.isNullOrEmpty()) {
                    _uiState.postValue(
                        Event(ConvertItemUiState.GetVideoInfoError)
                    )
                    return@safeLaunch
                }
                Timber.d("The video has videoInfo, start to download")
                // Searches formats from last to first, keeps those isAudio accepts and takes the
                // first with no existing file; for formats A, B and C where only A and C pass
                // isAudio, C is tried first, then A.
                val formatToDownload =
                    videoInfo.videoFormats?.reversed()?.filter { isAudio(it.ext) }
                        ?.firstOrNull { !checkMediaFile(context, videoInfo, it).exists() }

                var downloadJob: Job? = null
                if (formatToDownload != null) {
                    val workManager = WorkManager.getInstance(context)
                    downloadJob = startDownloadWorker(
                        workManager,
                        videoInfo,
                        formatToDownload,
                        isFromIntent,
                        downloadSource = downloadSource
                    )
                }
                // The job is also null when no format passes isAudio, which likewise ends in
                // AllFormatDownloaded.
                if (downloadJob == null) {
                    // if downloadJob is null, all format is downloaded
                    _uiState.postValue(
                        Event(ConvertItemUiState.AllFormatDownloaded)
                    )
                }
            }

            // Converting is posted before the chain is enqueued.
            if (videoInfo == null) {
                _uiState.postValue(
                    Event(ConvertItemUiState.Converting)
                )
                startConvertAndDownloadWorker(convertItem, isFromIntent)
            }
        }
    }

    /**
     * Writes the key read by isDefaultFormatEnabled; apply() saves it asynchronously.
     */
    public fun setDefaultFormatEnabled(isVisibility: Boolean) {
        val pref = repoSharedPref.pref
        pref.edit().putBoolean("DEFAULT_DOWNLOAD_FORMAT", isVisibility).apply()
    }

}
