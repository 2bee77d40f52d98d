/*
 * Drives the home screen: it records searches, resolves a url to its video info, and keeps small
 * flags and choices in shared preferences. The lookup outcome is exposed through LiveData wrapped
 * in Event. getVideoInfo checks the local cache before parsing, stores fresh results, then
 * publishes to both videoInfo and uiState.
 */
package cc.elrotia.app.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cc.elrotia.app.repository.SearchHistoryRepository
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.repository.VideoInfoRepository
import cc.elrotia.app.repository.VideoParserRepository
import cc.elrotia.app.util.Event
import cc.elrotia.app.util.safeLaunch
import cc.elrotia.app.vo.SearchHistory
import cc.elrotia.app.vo.VideoInfo

import java.io.File

import kotlinx.coroutines.Job

class HomeViewModel(
    private val repoVideoParser: VideoParserRepository,
    private val repoVideoInfo : VideoInfoRepository,
    private val repoSearchHistory: SearchHistoryRepository,
    private val repoSharedPref: SharedPreferencesRepository
) : ViewModel() {

    private val _uiState = MutableLiveData<Event<Home2UiState>>()
    val uiState = _uiState

    /**
     * Stored under PRESELECTED_FORMAT_HOME. A missing or null value reads as the empty string, and
     * writes go through apply, which persists in the background.
     */
    var preUserSelectedFormatHome: String
    get() = repoSharedPref.pref.getString("PRESELECTED_FORMAT_HOME", "") ?: ""
    set(url) = repoSharedPref.pref.edit().putString("PRESELECTED_FORMAT_HOME", url).apply()

    /**
     * The "How to use" button is never shown; changes are ignored
     */
    var howToUseButtonVisibility: Boolean
    get() = false
    set(isVisibility) {}

    /**
     * Whether the red dot on the Download Via Link should be shown
     */
    var downloadViaLinkRedDotShown: Boolean
        get() = repoSharedPref.pref.getBoolean("DOWNLOAD_VIA_LINK_RED_DOT_SHOWN", true)
        set(isVisibility) = repoSharedPref.pref.edit().putBoolean("DOWNLOAD_VIA_LINK_RED_DOT_SHOWN", isVisibility).apply()

    /**
     * Whether the red dot on the Feedback in Home tab should be shown
     */
    var homeFeedbackRedDotShown: Boolean
        get() = repoSharedPref.pref.getBoolean("IS_HOME_FEEDBACK_RED_DOT_SHOWN", true)
        set(isVisibility) = repoSharedPref.pref.edit().putBoolean("IS_HOME_FEEDBACK_RED_DOT_SHOWN", isVisibility).apply()

    /**
     * Carries null when parsing yields nothing, so observers get a failure signal here as well as
     * through uiState.
     */
    private val _videoInfo = MutableLiveData<Event<VideoInfo?>>()
    val videoInfo: LiveData<Event<VideoInfo?>>
        get() = _videoInfo

    private val _isOkToDownload = MutableLiveData<Event<Boolean>>()
    val isOkToDownload: LiveData<Event<Boolean>> get() = _isOkToDownload

    fun saveDownloadManagerReferenceId(id: Long) {
        repoSharedPref.pref.edit().putLong("DOWNLOAD_UPDATE_REFERENCE_ID", id).apply()
    }

    var preDownloadViaLink: String
        get() = repoSharedPref.pref.getString("PREDOWNLOAD_VIA_LINK", "") ?: ""
        set(link) = repoSharedPref.pref.edit().putString("PREDOWNLOAD_VIA_LINK", link).apply()

    /**
     * Only the raw input is stored, as the title, with an empty favicon and url. The returned Job
     * lets the caller wait for or cancel the insert.
     */
    fun doSearch(input: String): Job = viewModelScope.safeLaunch {
        // save search history to local database
        repoSearchHistory.insert(SearchHistory(favicon = "", title = input, url = ""))
    }

    /**
     * With needNotify false, the lookup, parse and cache write still happen but no LiveData
     * changes, so a url can be fetched quietly. The direct .value writes must run on the main
     * thread, as LiveData requires.
     */
    fun getVideoInfo(url: String, outputFile: File, needNotify: Boolean = true): Job = viewModelScope.safeLaunch {
        if (needNotify) {
            _uiState.value =  Event(Home2UiState.Converting)
        }
        // query data from database
        var videoInfo = repoVideoInfo.query(url)
        if (videoInfo != null) {
            if (needNotify) {
                // On a cache hit, videoInfo is posted to run later on the main thread while
                // uiState is set at once, so observers may see GetVideoInfoOk before the videoInfo
                // event.
                _videoInfo.postValue(Event(videoInfo))
                _uiState.value = Event(Home2UiState.GetVideoInfoOk(url, videoInfo))
            }
            // A cached result skips both the parser and the insert below.
            return@safeLaunch
        }

        // query fail to get data from database,
        // get video info on actual.
        videoInfo = repoVideoParser.getVideoInfo(url, outputFile) {
        }

        if (videoInfo == null) {
            if (needNotify) {
                _videoInfo.value = Event(null)
                _uiState.value = Event(Home2UiState.GetVideoInfoError("error: empty result"))
            }
            return@safeLaunch
        }

        // save result to database
        repoVideoInfo.insert(videoInfo)

        // The insert above runs before notifying, so a repeat call for this url is answered from
        // the cache.
        if(needNotify) {
            // notify with the video object
            // to initial the video info panel
            _videoInfo.value = Event(videoInfo)
            _uiState.value = Event(Home2UiState.GetVideoInfoOk(url, videoInfo))
        }
    }
}
