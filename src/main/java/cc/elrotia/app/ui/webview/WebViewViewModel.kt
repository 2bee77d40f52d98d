/*
 * Resolves metadata for a browsed video URL and reports progress and results to the UI as
 * Event-wrapped BrowsingUiState values on uiState. getVideoInfo first checks the local VideoInfo
 * store, then tries the NewPipe extractor when it is enabled for the URL, and otherwise or on
 * failure hands off to getVideoInfoByDlp, which uses the parser repository. Both paths save new
 * results so later lookups hit the store. prevIsConverting and pidList are shared across calls:
 * killPreviousJob kills recorded process ids and clears the flag, which stops a pending NewPipe
 * result from being posted.
 */
package cc.elrotia.app.ui.webview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.repository.DownloadRecordRepository
import cc.elrotia.app.repository.FirebaseRemoteConfigRepository
import cc.elrotia.app.repository.VideoInfoRepository
import cc.elrotia.app.repository.VideoParserRepository
import cc.elrotia.app.util.Event
import cc.elrotia.app.util.addAudioMP3List
import cc.elrotia.app.util.filterFormatList
import cc.elrotia.app.util.isNewPipeLibraryEnabled
import cc.elrotia.app.util.killProcess
import cc.elrotia.app.util.safeLaunch
import cc.elrotia.app.vo.DownloadRecord
import cc.elrotia.app.vo.VideoInfo

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.stream.StreamInfo

import timber.log.Timber

class WebViewViewModel(
    private val repoVideoParser: VideoParserRepository,
    private val repoVideoInfo: VideoInfoRepository,
    private val repoDownloadRecord: DownloadRecordRepository,
    private val remoteConfigRepository: FirebaseRemoteConfigRepository
) : ViewModel() {

    /**
     * Holds only the job started by getVideoInfoByDlp, so isGetInfoActive reflects that path and
     * not the NewPipe path launched by getVideoInfo.
     */
    private var getInfoJob: Job? = null
    /**
     * True while a notifying lookup is in flight and reset to false once its result is posted; the
     * NewPipe path posts only if this is still true at the end.
     */
    var prevIsConverting = false
        private set

    private val _uiState = MutableLiveData<Event<BrowsingUiState>>()
    val uiState: MutableLiveData<Event<BrowsingUiState>>
        get() = _uiState

    private var _fabState: WebViewFragment.FabState = WebViewFragment.FabState.NORMAL
    val fabState: WebViewFragment.FabState
        get() = _fabState

    val isAnyFileDownloading: LiveData<Int> = repoDownloadRecord.isAnyFileDownloadingCount.asLiveData(Dispatchers.IO)

    /**
     * WhileSubscribed(3000) keeps the repository flow running for 3 s after the last collector
     * leaves, so a brief detach does not restart it.
     */
    val allDownloadingVideo: SharedFlow<List<DownloadRecord>> =
        repoDownloadRecord.allDownloadingVideo.shareIn(
            viewModelScope, started = SharingStarted.WhileSubscribed(3000L)
        )

    val isAnyFileConverting: LiveData<Int> = repoDownloadRecord.isAnyFileConvertingCount.asLiveData(Dispatchers.IO)

    suspend fun checkUrlDownloading(url: String): Int = repoDownloadRecord.checkUrlDownloading(url)

    /**
     * With needNotify false this is a silent prefetch: results are stored but nothing is posted
     * and prevIsConverting is left false.
     */
    fun getVideoInfo(originUrl: String, outputFile: File, needNotify: Boolean = true) = viewModelScope.launch(Dispatchers.IO) {
        prevIsConverting = needNotify
        if (needNotify) {
            _uiState.postValue(Event(BrowsingUiState.Converting))
        }

        // youtube media需要过滤URL 参数
        // original URL:https://m.youtube.com/watch?v=5qH4VhPNQ5A&feature=youtu.be&list=PLYGOWfnHyPsWhEyQ-MtHKq9e3iKpvJkLC&app=desktop
        // filter URL: https://m.youtube.com/watch?v=5qH4VhPNQ5A
        var filterUrl = originUrl
        if (isNewPipeLibraryEnabled(remoteConfigRepository, originUrl)) {
            val index = originUrl.indexOf("&list", ignoreCase = false)
            if (index != -1) {
                filterUrl = originUrl.substring(0, index)
            }
        }

        Timber.d("originUrl:$originUrl" + ", filterUrl:$filterUrl")

        // 1. Find stored video info
        val info = repoVideoInfo.query(filterUrl)

        // 1.1 video info has been found, return VideoInfo directly
        if (info != null) {
            if (needNotify) {
                _uiState.postValue(Event(BrowsingUiState.GetVideoInfoOk(originUrl, info)))
                // The flag is reset only when a result was posted, matching how it was set above.
                prevIsConverting = false
            }
            return@launch
        }

        // 1.2 video info has not been found, use 'NewPipe Library' or 'youtube-dl library' to get video info.
        val startTime = System.currentTimeMillis()
        // Checked against the filtered URL, which is also the cache key used from here on.
        if (!isNewPipeLibraryEnabled(remoteConfigRepository, filterUrl)) {
            getVideoInfoByDlp(filterUrl, outputFile, needNotify)
            return@launch
        }

        // 2. Use 'NewPipe Library' to get video info
        val streamInfo = try {
            // Any exception from extraction is logged, reported and turned into null, which routes
            // the request to the parser path below.
            StreamInfo.getInfo(NewPipe.getService(0), filterUrl)
        } catch (e: Exception) {
            Timber.e("getVideoInfo exception:$e")
            AppEventReporter2.reportNewPipeLibraryEvent(e.toString())
            null
        }

        // 2.1 Use 'youtubedl library' to get video info
        if (streamInfo == null) {
            Timber.d("StreamInfo is null, then use dlp library.")
            getVideoInfoByDlp(filterUrl, outputFile, needNotify)
            return@launch
        }

        // 2.2 stream info has been able to found, return VideoInfo
        val formatList = filterFormatList(streamInfo)
        // Stored under filterUrl, so the next query with the same filtered URL returns this
        // object; duration is narrowed from Long to Int.
        val info2 = VideoInfo(
            filterUrl,
            streamInfo.name,
            "",
            streamInfo.duration.toInt(),
            "",
            "",
            streamInfo.thumbnailUrl,
            formatList.toMutableList()
        )

        // Applied before insert so whatever it adds to info2 is saved with it.
        addAudioMP3List(info2)
        repoVideoInfo.insert(info2)

        val convertTime = System.currentTimeMillis() - startTime
        Timber.d("Library convert time:$convertTime")

        // If killPreviousJob ran during extraction, prevIsConverting is false and this result is
        // saved but not posted.
        if (prevIsConverting && needNotify) {
            _uiState.postValue(Event(BrowsingUiState.GetVideoInfoOk(filterUrl, info2)))
            prevIsConverting = false
        }
    }

    // Use 'youtubedl library' to get video info.
    private fun getVideoInfoByDlp(url: String, outputFile: File, needNotify: Boolean = true) = viewModelScope.safeLaunch {
        if (needNotify) {
            _uiState.postValue(Event(BrowsingUiState.Converting))
        }
        prevIsConverting = needNotify

        // 1.2 search video info in local db
        var isOk = false
        val cachedVideoInfo = repoVideoInfo.query(url)
        if (cachedVideoInfo != null) {
            if (needNotify) {
                _uiState.postValue(Event(BrowsingUiState.GetVideoInfoOk(url, cachedVideoInfo)))
                isOk = true
                prevIsConverting = false
            }
            return@safeLaunch
        }

        // 1.3 use library to get the video info
        val startTime = System.currentTimeMillis()
        // Each process id reported by the parser is recorded so killPreviousJob and onCleared can
        // kill it.
        val info = repoVideoParser.getVideoInfo(url, outputFile) { pid ->
            pidList.add(pid)
        }

        // A null result is posted as GetVideoInfoError with the message "empty VideoInfo" and
        // nothing is stored.
        if (info == null) {
            if (needNotify) {
                _uiState.postValue(Event(BrowsingUiState.GetVideoInfoError(url, "empty VideoInfo")))
                prevIsConverting = false
            }
            return@safeLaunch
        }
        repoVideoInfo.insert(info)
        val convertTime = System.currentTimeMillis() - startTime

        Timber.d("Dlp convert Time:$convertTime")
        if (!isOk && needNotify) {
            _uiState.postValue(Event(BrowsingUiState.GetVideoInfoOk(url, info)))
            isOk = true
            prevIsConverting = false
        }
    }.also { job ->
        getInfoJob = job
    }

    /**
     * Returns false when no parser job has been started yet.
     */
    fun isGetInfoActive(): Boolean = getInfoJob?.isActive ?: false

    private val pidList = mutableListOf<String>()

    /**
     * Kills recorded processes and clears the list but does not cancel the coroutines themselves.
     */
    fun killPreviousJob() {
        pidList.forEach { killProcess(it) }
        pidList.clear()
        prevIsConverting = false
    }

    /**
     * Kills any parser processes still recorded before the ViewModel is torn down.
     */
    override fun onCleared() {
        pidList.forEach { killProcess(it) }
        super.onCleared()
    }

    fun setUrl(url: String) {
        _uiState.postValue(Event(BrowsingUiState.LoadingUrl(url)))
    }

    /**
     * fabState is a plain property, not observable, so readers see a change only when they next
     * read it.
     */
    fun updateFabState(state: WebViewFragment.FabState) {
        _fabState = state
    }
}
