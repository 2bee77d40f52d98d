/*
 * Exposes the stored search history as a Flow from SearchHistoryDao. Each insert, single delete
 * and full clear runs on the injected IO dispatcher.
 */
package cc.elrotia.app.repository

import cc.elrotia.app.db.SearchHistoryDao
import cc.elrotia.app.vo.SearchHistory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class SearchHistoryRepository(
    val searchHistoryDao: SearchHistoryDao,
    private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * Read from the DAO once, when the repository is built, so every reader shares the same Flow
     * instance.
     */
    val allHistory: Flow<List<SearchHistory>> = searchHistoryDao.getAll()

    /**
     * The expression body returns whatever insertHistory returns.
     */
    suspend fun insert(searchHistory: SearchHistory) = withContext(ioDispatcher) {
        searchHistoryDao.insertHistory(searchHistory)
    }

    suspend fun delete(searchHistory: SearchHistory) {
        withContext(ioDispatcher) {
            searchHistoryDao.delete(searchHistory)
        }
    }

    suspend fun deleteAll() {
        withContext(ioDispatcher) {
            searchHistoryDao.deleteAll()
        }
    }

}
