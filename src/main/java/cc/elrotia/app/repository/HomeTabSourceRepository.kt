package cc.elrotia.app.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import cc.elrotia.app.api.HomePageApi
import cc.elrotia.app.dto.HomeTabListItem
import cc.elrotia.app.ui.homeNew.HomeTabPagingSource
import cc.elrotia.app.util.safeApiCall

import java.util.Locale

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

class HomeTabSourceRepository(internal val homePageApi: HomePageApi,
                              private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * Runs on ioDispatcher and is wrapped by safeApiCall.
     */
    suspend fun getTop20() = safeApiCall(ioDispatcher) {
        // Country part of the default locale, for example US for en_US.
        val country = Locale.getDefault().country
        homePageApi.getTop20(country)
    }

    /**
     * The tab's list, paged by HomeTabPagingSource in pages of 10 items.
     */
    fun getHomeTabSourceStream(tabId: Int): Flow<PagingData<HomeTabListItem>> {
        return Pager(
            config = PagingConfig(pageSize = 10, enablePlaceholders = false),
            pagingSourceFactory = { HomeTabPagingSource(homePageApi, tabId) }
        ).flow
    }
}
