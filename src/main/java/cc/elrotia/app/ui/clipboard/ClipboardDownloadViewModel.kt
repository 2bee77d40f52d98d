/*
 * Looks up video info for a URL, using stored info when present and otherwise parsing the URL and
 * storing the result, then posts it to observers as a one-shot Event wrapping a UrlParseResult.
 */
package cc.elrotia.app.ui.clipboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cc.elrotia.app.dto.UrlParseResult
import cc.elrotia.app.repository.VideoInfoRepository
import cc.elrotia.app.repository.VideoParserRepository
import cc.elrotia.app.util.Event

import java.io.File

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ClipboardDownloadViewModel(
    private val repoVideoInfo: VideoInfoRepository,
    private val repoVideoParser: VideoParserRepository
) : ViewModel() {
    private val _videoInfo = MutableLiveData<Event<UrlParseResult>>()
    val videoInfo: LiveData<Event<UrlParseResult>>
        get() = _videoInfo

    /**
     * Returns the launched Job so callers can wait on or cancel the lookup; when
     * updateLiveDataImmediately is false, no value is posted on either path.
     */
    fun getVideoInfo(
        url: String, outputFile: File, updateLiveDataImmediately: Boolean = true
    ): Job {
        return viewModelScope.launch {
            var updated = false
            // Stored info is used as is; otherwise the url is parsed and the result stored.
            val cached = repoVideoInfo.query(url)
            if (cached != null) {
                val result = UrlParseResult(url, cached)
                Event(result).also {
                    if (updateLiveDataImmediately) {
                        _videoInfo.postValue(it)
                        updated = true
                    }
                }
                // Returning here keeps a stored entry from being parsed again or inserted a second
                // time.
                return@launch
            }
            val newCache =
                repoVideoParser.getVideoInfo(url, outputFile) {
                }
            // A null parse result is not stored, yet it is still posted below as a UrlParseResult
            // with null info.
            newCache?.also {
                repoVideoInfo.insert(it)
            }
            if (updated.not() && updateLiveDataImmediately)
                _videoInfo.postValue(Event(UrlParseResult(url, newCache)))
        }
    }
}
