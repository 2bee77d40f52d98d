/*
 * Loads one home tab's items from the API page by page. The key is a row offset that goes up by
 * ten for each page, and Paging uses it to append, prepend and refresh the list.
 */
package cc.elrotia.app.ui.homeNew

import androidx.paging.PagingSource
import androidx.paging.PagingState
import cc.elrotia.app.api.HomePageApi
import cc.elrotia.app.dto.HomeTabListItem
import cc.elrotia.app.dto.HomeTabResponse
import cc.elrotia.app.dto.RequestHomeTabSource
import java.util.Locale

class HomeTabPagingSource(
    private val homePageApi: HomePageApi,
    private val tabId: Int
) : PagingSource<Int, HomeTabListItem>() {
    override fun getRefreshKey(state: PagingState<Int, HomeTabListItem>): Int? {
        // Gets back the anchor page's own offset. For example, a page with prevKey 10 gives 20,
        // and the first page (prevKey null, nextKey 10) gives 0.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(10)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(10)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, HomeTabListItem> {
        return try {
            // A null key means the first load, so paging starts at offset 0. Each request asks for
            // 10 items.
            val nextPageNumber = params.key ?: 0
            val response: HomeTabResponse = homePageApi.getHomeTabSource(RequestHomeTabSource(tabId, nextPageNumber,
                Locale.getDefault().country, 10))
            // A status other than 1, or a missing payload or result, gives an empty page. An empty
            // page has a null nextKey, which ends appending.
            val result = if (response.status == 1) response.payload?.result ?: emptyList() else emptyList()
            LoadResult.Page(
                data = result,
                nextKey = if (result.isNotEmpty()) nextPageNumber + 10 else null,
                prevKey = if (nextPageNumber == 0) null else nextPageNumber - 10
            )
        } catch (e: Exception){
            // Any exception from the call becomes an Error result, so Paging reports it and does
            // not rethrow it.
            LoadResult.Error(e)
        }
    }
}
