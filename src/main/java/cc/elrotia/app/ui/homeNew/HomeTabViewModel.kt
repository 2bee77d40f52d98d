/*
 * Holds home-tab data for the UI: a paged stream per tab id and a one-shot top-20 load. getTop20
 * calls the repository inside viewModelScope and maps its ApiResultWrapper to a Top20UiState
 * posted to top20State.
 */
package cc.elrotia.app.ui.homeNew

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import cc.elrotia.app.di.DefaultDispatcher
import cc.elrotia.app.dto.HomeTabListItem
import cc.elrotia.app.repository.HomeTabSourceRepository
import cc.elrotia.app.util.ApiResultWrapper
import cc.elrotia.app.util.safeLaunch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

@HiltViewModel
class HomeTabViewModel @Inject constructor(
    private val repoHomeTabSource: HomeTabSourceRepository,
    @DefaultDispatcher private val ioDispatcher: CoroutineDispatcher
) : ViewModel()
{



    fun getHomeTabSourceStream(tabId: Int): Flow<PagingData<HomeTabListItem>> {
        // Each call builds a new flow, and cachedIn keeps its loaded pages alive for as long as
        // viewModelScope lasts.
        return repoHomeTabSource.getHomeTabSourceStream(tabId).cachedIn(viewModelScope)
    }

    // top20
    private val _top20State = MutableLiveData<Top20UiState>()
    val top20State: LiveData<Top20UiState> = _top20State

    /**
     * postValue allows the result to be published from any thread. The returned Job lets callers
     * cancel or await the load.
     */
    fun getTop20(): Job = viewModelScope.safeLaunch {
        when (val result = repoHomeTabSource.getTop20()) {
            is ApiResultWrapper.Success -> {
                // A null payload or result still counts as success and emits an empty list, which
                // clears the adapter.
                _top20State.postValue(Top20UiState.Success(result.value.payload?.result ?: emptyList()))
            }
            is ApiResultWrapper.NetworkError -> {
                _top20State.postValue(Top20UiState.NetworkError(result.toString()))
            }
            is ApiResultWrapper.Failure -> {
                // A null error becomes an empty message.
                _top20State.postValue(Top20UiState.Error(result.error ?: ""))
            }
        }
    }




}
