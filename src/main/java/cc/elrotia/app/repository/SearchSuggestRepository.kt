/*
 * Fetches search suggestions from SuggestQueryApi, always passing "toolbar" as the first argument
 * and wrapping the call in safeApiCall.
 */
package cc.elrotia.app.repository

import cc.elrotia.app.api.SuggestQueryApi
import cc.elrotia.app.util.safeApiCall
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class SearchSuggestRepository(
    private val searchSuggestApi: SuggestQueryApi,
    private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * ioDispatcher is given to both withContext and safeApiCall.
     */
    suspend fun suggest(lang: String, search: String) = withContext(ioDispatcher) {
        safeApiCall(ioDispatcher) {
            searchSuggestApi.search("toolbar", lang, search)
        }
    }
}
