package cc.elrotia.app.ui.clipboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cc.elrotia.app.dto.UrlParseResult

import java.io.File

import k0.g_2

import og.h1_2

import q.a0_2
import q.z_2

import kotlinx.coroutines.launch

class ClipboardDownloadViewModel(
    private val repoVideoInfo: z_2,
    private val repoVideoParser: a0_2
) : ViewModel() {
    private val _videoInfo = MutableLiveData<g_2<UrlParseResult>>()
    val videoInfo: LiveData<g_2<UrlParseResult>>
        get() = _videoInfo

    /**
     * With updateLiveDataImmediately false nothing is posted; a parsed result is only stored.
     */
    fun getVideoInfo(
        url: String, outputFile: File, updateLiveDataImmediately: Boolean = true
    ): h1_2 {
        // Cancelled when the ViewModel is cleared.
        return viewModelScope.launch {
            var updated = false
            // Stored info is used as is; otherwise the url is parsed and the result stored.
            val cached = repoVideoInfo.b(url)
            if (cached != null) {
                val result = UrlParseResult(url, cached)
                g_2(result).also {
                    if (updateLiveDataImmediately) {
                        _videoInfo.postValue(it)
                        updated = true
                    }
                }
                return@launch
            }
            val newCache =
                repoVideoParser.b(url, outputFile) {
                }
            // Only non-null results are stored, so a failed parse is retried on the next call.
            newCache?.also {
                repoVideoInfo.a(it)
            }
            if (updated.not() && updateLiveDataImmediately)
                // A null parse result is still posted, paired with the url.
                _videoInfo.postValue(g_2(UrlParseResult(url, newCache)))
        }
    }
}
