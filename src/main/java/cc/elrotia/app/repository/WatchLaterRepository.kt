/*
 * Exposes the watch-later list as a Flow straight from WatchLaterDao and runs each delete and
 * insert on the IO dispatcher, so callers can invoke the suspend methods from the main thread.
 */
package cc.elrotia.app.repository

import cc.elrotia.app.db.WatchLaterDao
import cc.elrotia.app.vo.WatchLater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class WatchLaterRepository constructor(
   val watchLaterDao: WatchLaterDao
) {
    /**
     * Read once when the repository is built; collectors get the DAO's emissions, with no extra
     * dispatcher switch here.
     */
    val allWatchLater: Flow<List<WatchLater>> = watchLaterDao.getAll()

    suspend fun delete(data: WatchLater) = withContext(Dispatchers.IO) {
        watchLaterDao.delete(data)
    }

    suspend fun delete(url: String) = withContext(Dispatchers.IO) {
        watchLaterDao.delete(url)
    }

    suspend fun insert(data: WatchLater) = withContext(Dispatchers.IO) {
        watchLaterDao.insert(data)
    }
}
