/*
 * Connects a search screen to a history repository and a suggestion repository. It exposes stored
 * history as LiveData, changes history rows in coroutines, and builds result URLs from the current
 * keyword. Each call to getSuggest does three things in turn: it reads matching history titles,
 * queries the remote source, and posts the merged list to suggest. Set the keyword before reading
 * either URL property, because both read it when accessed.
 */
package cc.elrotia.app.ui.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import cc.elrotia.app.repository.SearchHistoryRepository
import cc.elrotia.app.repository.SearchSuggestRepository
import cc.elrotia.app.util.ApiResultWrapper
import cc.elrotia.app.util.generateUrl
import cc.elrotia.app.util.safeLaunch
import cc.elrotia.app.vo.SearchHistory
import cc.elrotia.app.vo.SearchSuggest

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class SearchViewModel(
    private val repoSearchHistory: SearchHistoryRepository,
    private val repoSearchSuggest: SearchSuggestRepository,
) : ViewModel() {

    /**
     * The repository flow is collected on the IO dispatcher only while this LiveData is observed.
     */
    val allHistory = repoSearchHistory.allHistory.asLiveData(Dispatchers.IO)

    private val _suggest = MutableLiveData<List<SearchSuggest>>()
    val suggest: LiveData<List<SearchSuggest>> = _suggest

    /**
     * Starts empty, so a URL read before any keyword is set has an empty query.
     */
    private var _searchKeyword = ""
    var searchKeyword: String
        get() = _searchKeyword
        set(value) {
            _searchKeyword = value
        }
    val googleUrl: String
        get() = generateUrl(_searchKeyword)

    /**
     * This is recomputed on every read, so it follows later keyword changes.
     */
    val youtubeUrl: String
        get() = "https://m.youtube.com/results?search_query=$_searchKeyword"

    // A search closes this screen at once: the row is stored even when the screen's scope ends first.
    fun insert(history: SearchHistory) =
        viewModelScope.safeLaunch { withContext(NonCancellable) { repoSearchHistory.insert(history) } }
    fun delete(history: SearchHistory) =
        viewModelScope.safeLaunch { repoSearchHistory.delete(history) }

    fun deleteAll() =
        viewModelScope.safeLaunch { repoSearchHistory.deleteAll() }

    // Local history matches come first, followed by the remote suggestions.
    fun getSuggest(lang: String = Locale.getDefault().toString(), search: String): Job =
        viewModelScope.safeLaunch {
            val listHistory = mutableListOf<SearchSuggest>()
            val suggestHistoryRaw = withContext(viewModelScope.coroutineContext) {
                repoSearchHistory.searchHistoryDao.queryTitle(search)
            }
            val suggestHistory = suggestHistoryRaw.map {
                // History matches are built with true, and remote items are built with false
                // below.
                SearchSuggest(it, true)
            }
            listHistory.addAll(suggestHistory.toList())
            // Any result other than Success posts an empty list and discards the history matches
            // above. For example, two matching titles plus a network error still leave suggest
            // empty.
            when (val apiResult = repoSearchSuggest.suggest(lang, search)) {
                is ApiResultWrapper.Success -> {
                    val listValue = apiResult.value.suggestionItemList.map {
                        SearchSuggest(it.suggestion.data, false)
                    }
                    listHistory.addAll(listValue.toList())
                    // This posts a copy, so observers never hold the mutable list being built.
                    _suggest.postValue(listHistory.toList())
                }

                is ApiResultWrapper.Failure -> {
                    _suggest.postValue(emptyList())
                }

                is ApiResultWrapper.NetworkError -> {
                    _suggest.postValue(emptyList())
                }
            }
        }
}
