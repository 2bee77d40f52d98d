/*
 * Turns one raw progress callback into the stored record's progress and the foreground
 * notification, both keyed by the same url, format, height and rate. The Ref holders belong to the
 * caller and persist across calls, so the audio-phase flag and last computed value carry over from
 * one callback to the next for a single download.
 */
package cc.elrotia.app.worker

import android.content.Context

import cc.elrotia.app.util.updateForegroundInfo

import kotlin.jvm.internal.Ref

import timber.log.Timber

/**
 * Update notification and db download progress
 *
 * YouTube Mp4:
 * - first part video stream 0% ~ 50% progress
 * - second part audio stream 50% ~ 100% progress
 * Otherwise:
 * - total progress 0% ~ 100%
 */
internal suspend fun YtDownloadWorker.updateResponseProgress(
    progress: Float,
    isYoutubeSource: Boolean,
    fileExtension: Ref.ObjectRef<String>,
    realProgress: Ref.FloatRef,
    startAudioDownload: Ref.BooleanRef,
    url: String,
    formatId: String,
    videoHeight: String,
    asr: Int,
    id: Int,
    title: String,
) {
    Timber.d("current progress: $progress")
    if (isYoutubeSource && fileExtension.element == "mp4") {
        // For example, a raw 40 becomes 20 during the video pass and 70 once the audio pass has
        // begun.
        realProgress.element = if (startAudioDownload.element) {
            (progress / 2).plus(50)
        } else {
            progress / 2
        }
        // video stream download completed, start audio stream download
        if (progress == 100.0f) {
            // The flag is set after this call's value is computed, so the raw 100 that ends the
            // video pass still reports 50.
            startAudioDownload.element = true
        }
        // save progress to db
        repoDownloadRecord.updateProgress(
            urlId = url,
            formatId = formatId,
            videoHeightSize = videoHeight,
            abr = asr,
            progress = realProgress.element,
        )
        updateForegroundInfo(
            applicationContext,
            notificationId = id,
            title = title,
            progress = realProgress.element
        )
    } else {
        // save progress to db
        realProgress.element = progress
        // Other sources pass through unchanged except for the cap, so a raw 100.4 is stored as
        // 100.
        if (realProgress.element >= 100f) {
            realProgress.element = 100f
        }
        repoDownloadRecord.updateProgress(
            urlId = url,
            formatId = formatId,
            videoHeightSize = videoHeight,
            abr = asr,
            progress = realProgress.element
        )
        updateForegroundInfo(
            applicationContext,
            notificationId = id,
            title = title,
            progress = realProgress.element
        )
    }
}
