/*
 * Holds the state for the music home screen. Each loader method calls the music source repository
 * on a background dispatcher and posts a success, error or network-error state to its own
 * LiveData. The new-week list and the watch-later list are merged by a MediatorLiveData, which
 * reruns combineLatestData whenever either one emits, so the watch-later flags on the items are
 * set again from the latest values of both. Adding and removing watch-later entries goes through
 * the watch-later repository.
 */
package cc.elrotia.app.ui.homeMusic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import cc.elrotia.app.dto.MusicByArtistResponse
import cc.elrotia.app.dto.MusicCategoryResponse
import cc.elrotia.app.dto.MusicNewWeekItem
import cc.elrotia.app.dto.MusicNewWeekResponse
import cc.elrotia.app.dto.MusicTrackResponse
import cc.elrotia.app.dto.TopArtistResponse
import cc.elrotia.app.repository.WatchLaterRepository
import cc.elrotia.app.util.ApiResultWrapper
import cc.elrotia.app.util.Event
import cc.elrotia.app.util.Resource
import cc.elrotia.app.vo.WatchLater
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Only getMusicCategory runs on ioDispatcher; every other launch in this class uses Dispatchers.IO
 * directly.
 */
class HomeMusicViewModel(
    private val repoMusicSource: MusicSourceRepository,
    private val repoWatchLater: WatchLaterRepository,
    private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {
    /**
     * Only the category state is wrapped in Event; the track, artist and by-artist states are
     * posted as plain values.
     */
    private val _musicCategoryState =
        MutableLiveData<Event<MusicCategoryUiState>>()
    private val _musicTrackState =
        MutableLiveData<MusicTrackUiState>()
    private val _topArtistState =
        MutableLiveData<TopArtistUiState>()
    private val _musicByArtist =
        MutableLiveData<MusicByArtistUiState>()

    val musicCategoryState: LiveData<Event<MusicCategoryUiState>>
        get() = _musicCategoryState
    val musicTrackState: LiveData<MusicTrackUiState>
        get() = _musicTrackState
    val topArtistState: LiveData<TopArtistUiState>
        get() = _topArtistState
    val musicByArtist: LiveData<MusicByArtistUiState>
        get() = _musicByArtist

    /**
     * Filled only by getMusicNewWeekList through postValue, so the value arrives on the main
     * thread after the background call finishes.
     */
    private val musicNewWeekResult = MutableLiveData<List<MusicNewWeekItem>>()
    /**
     * Collects the repository's watch-later stream on IO while it has an active observer; through
     * the mediator, that happens only while homeMusicSource is observed.
     */
    val allWatchLater = repoWatchLater.allWatchLater.asLiveData(IO)
    val homeMusicSource =
        MediatorLiveData<Event<Resource<Pair<List<MusicNewWeekItem>, List<WatchLater>>>>>()

    /**
     * Each source reads the other's current value, so the first emission from either side sees
     * null for the other and produces a loading event.
     */
    init {
        homeMusicSource.addSource(allWatchLater) {
            homeMusicSource.value = combineLatestData(musicNewWeekResult.value, it)
        }

        homeMusicSource.addSource(musicNewWeekResult) {
            homeMusicSource.value = combineLatestData(it, allWatchLater.value)
        }
    }

    // Flags the new-week items whose title is already in the watch-later list;
    // stays loading until both sources have a value.
    private fun combineLatestData(
        topMusicList: List<MusicNewWeekItem>?,
        watchList: List<WatchLater>?
    ): Event<Resource<Pair<List<MusicNewWeekItem>, List<WatchLater>>>> {
        // Example: new-week titles "A" and "B" with watch-later titles ["B"] give A false and B
        // true.
        if (topMusicList != null && watchList != null) {
            topMusicList.forEach {
                // The items are changed in place and keep their flag between calls, so the flag is
                // reset first; otherwise an item removed from watch-later would stay true.
                it.isWatchLater = false
                watchList.forEach { content ->
                    if (it.title == content.title) {
                        it.isWatchLater = true
                        // This returns only from the inner lambda for the current entry, so the
                        // loop goes on to the next watch-later entry; the flag stays true either
                        // way.
                        return@forEach
                    }
                }
            }

            // The same list instances are passed on, now carrying the updated flags.
            return Event(Resource.success(Pair(topMusicList, watchList)))
        }

        Timber.d("Return Resource.loading")
        // A plain MutableLiveData with no value does not emit, so loading appears only once one
        // source has a value and the other does not.
        return Event(Resource.loading(null))
    }

    /**
     * Returns the launched Job; the insert runs on IO, and the merged source updates only if the
     * repository's stream emits again.
     */
    fun addWatchLater(data: WatchLater) = viewModelScope.launch(IO) {
        repoWatchLater.insert(data)
    }

    fun removeWatchLater(data: WatchLater) = viewModelScope.launch(IO) {
        repoWatchLater.delete(data)
    }

    /**
     * Failure and network error both post an empty list, so the merged result becomes a success
     * with no items, not an error. A null payload or result also gives an empty list.
     */
    fun getMusicNewWeekList() = viewModelScope.launch(IO) {
        val musicNewWeek = repoMusicSource.getMusicNewWeek()
        when (musicNewWeek) {
            is ApiResultWrapper.Success -> musicNewWeekResult.postValue(musicNewWeek.value.payload?.result
                ?: listOf())
            is ApiResultWrapper.Failure -> musicNewWeekResult.postValue(ArrayList())
            is ApiResultWrapper.NetworkError -> musicNewWeekResult.postValue(ArrayList())
        }
    }

    /**
     * A null error message becomes an empty string. For a network error, the message is the
     * wrapper's toString().
     */
    fun getMusicCategory() = viewModelScope.launch(ioDispatcher) {
        when (val musicCategories = repoMusicSource.getMusicCategory()) {
            is ApiResultWrapper.Success -> _musicCategoryState.postValue(
                Event(MusicCategoryUiState.Success(
                    musicCategories.value.categoryData
                ))
            )
            is ApiResultWrapper.Failure -> _musicCategoryState.postValue(
                Event(MusicCategoryUiState.Error(
                    musicCategories.error.orEmpty()
                ))
            )
            is ApiResultWrapper.NetworkError -> _musicCategoryState.postValue(
                Event(
                    MusicCategoryUiState.NetworkError(
                        musicCategories.toString()
                    )
                )
            )
        }
    }

    /**
     * A missing list or result posts Success with an empty list, not an error.
     */
    fun getMusicTrackList(category: String) = viewModelScope.launch(IO) {
        when (val musicTracks = repoMusicSource.getMusicTrackList(category)) {
            is ApiResultWrapper.Success -> _musicTrackState.postValue(
                MusicTrackUiState.Success(
                    musicTracks.value.list?.result.orEmpty()
                )
            )
            is ApiResultWrapper.Failure -> _musicTrackState.postValue(
                MusicTrackUiState.Error(
                    musicTracks.error.orEmpty()
                )
            )
            is ApiResultWrapper.NetworkError -> _musicTrackState.postValue(
                MusicTrackUiState.NetworkError(
                    musicTracks.toString()
                )
            )
        }
    }

    /**
     * Same mapping as for tracks: a null categoryData or list gives an empty success.
     */
    fun getTopArtistList() = viewModelScope.launch(IO) {
        when (val topArtistList = repoMusicSource.getTopArtist()) {
            is ApiResultWrapper.Success -> _topArtistState.postValue(
                TopArtistUiState.Success(
                    topArtistList.value.categoryData?.list.orEmpty()
                )
            )
            is ApiResultWrapper.Failure -> _topArtistState.postValue(
                TopArtistUiState.Error(
                    topArtistList.error.orEmpty()
                )
            )
            is ApiResultWrapper.NetworkError -> _topArtistState.postValue(
                TopArtistUiState.NetworkError(
                    topArtistList.toString()
                )
            )
        }
    }

    /**
     * A null musicByArtistData or list posts an empty success. Each call overwrites the previous
     * artist's state.
     */
    fun getMusicByArtist(artist: String) = viewModelScope.launch(IO) {
        when (val musicByArtist = repoMusicSource.getMusicByArtist(artist)) {
            is ApiResultWrapper.Success -> _musicByArtist.postValue(
                MusicByArtistUiState.Success(
                    musicByArtist.value.musicByArtistData?.list.orEmpty()
                )
            )
            is ApiResultWrapper.Failure -> _musicByArtist.postValue(
                MusicByArtistUiState.Error(
                    musicByArtist.error.orEmpty()
                )
            )
            is ApiResultWrapper.NetworkError -> _musicByArtist.postValue(
                MusicByArtistUiState.NetworkError(musicByArtist.toString())
            )
        }
    }
}
