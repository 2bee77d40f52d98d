package cc.elrotia.app.worker

import timber.log.Timber

/**
 * Save the id of the process downloading this media file to db.
 */
internal suspend fun YtDownloadWorker.updateProgressId(
    pid: String,
    url: String,
    formatId: String,
    videoHeight: String,
    asr: Int,
) {
    Timber.d("download worker process id: $pid")
    // Row keyed by url, format id, resolution and bitrate, same as progress updates.
    repoDownloadRecord.updateProgressId(
        urlId = url,
        formatId = formatId,
        videoHeightSize = videoHeight,
        abr = asr,
        pid = pid
    )
}
