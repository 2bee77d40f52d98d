/*
 * Wraps the video info DAO: reads pass straight through, and each insert runs on ioDispatcher,
 * followed by shrinkDbSize in the same block.
 */
package cc.elrotia.app.repository

import cc.elrotia.app.db.VideoInfoDao
import cc.elrotia.app.vo.VideoInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class VideoInfoRepository(
    private val videoInfoDao: VideoInfoDao,
    private val ioDispatcher: CoroutineDispatcher
) {
    val allVideoInfo: Flow<List<VideoInfo>> = videoInfoDao.getAll()

    /**
     * shrinkDbSize runs only after insertVideoInfo returns, on the same dispatcher.
     */
    suspend fun insert(videoInfo: VideoInfo) = withContext(ioDispatcher) {
        videoInfoDao.insertVideoInfo(videoInfo)
        videoInfoDao.shrinkDbSize()
    }

    suspend fun query(urlId: String): VideoInfo? = withContext(ioDispatcher) {
        videoInfoDao.getVideoInfo(urlId)
    }

}
