/*
 * Helpers for turning bitrates and byte counts into display text, debouncing clicks, converting a
 * youtubedl VideoInfo into the app's VideoInfo, and wrapping coroutine launches and navigation
 * calls. The conversion builds the app's format list by filtering and de-duplicating the library's
 * formats. By default, safeLaunch passes the shared coroutineExceptionHandler, which prints the
 * stack trace of any failure.
 */
@file:JvmName("ExtKt")

package cc.elrotia.app.util

import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import cc.elrotia.app.vo.VideoInfo
import java.text.DecimalFormat
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

val coroutineExceptionHandler = CoroutineExceptionHandler { _, ex ->
    ex.printStackTrace()
}

fun abr2ReadableString(abr: Int): String {
    // Integer division drops the remainder, so 1500 gives "1K", while 1000 is not above the
    // threshold and gives "1000K".
    return if (abr > 1000) "${abr / 1000}K" else "${abr}K"
}

fun View.clickWithDebounce(
    debounceTimeInMs: Long = 1500L,
    action: (v: View) -> Unit
) {
    this.setOnClickListener(object : View.OnClickListener {
        // Each listener keeps its own timestamp, set only after action returns, so the debounce
        // window is measured from when the last accepted click finished.
        private var lastClickTime: Long = 0

        override fun onClick(v: View) {
            if (SystemClock.elapsedRealtime() - lastClickTime < debounceTimeInMs) {
                Timber.d("Click too fast, return.")
                return
            }
            action(v)
            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}

fun com.yausername.youtubedl_android.mapper.VideoInfo.convertToMyVideoInfo(originalUrl: String): VideoInfo {

    // Instagram titles get the id appended, e.g. "Clip [abc]"; a null or empty title becomes "".
    val properTitle = if (originalUrl.contains(SourceUrlPrefix.INSTAGRAM.link)) {
        "$title [$id]"
    } else if (!TextUtils.isEmpty(title)) {
        title
    } else ""

    // A null format list becomes an empty list, and expireTime is the "expire" query parameter of
    // contentUrls, or "" when either is missing.
    return VideoInfo(
        originalUrl, properTitle, description ?: "", duration,
        resolution ?: "", ext ?: "", thumbnail,
        formats?.asSequence()
            ?.filter {
                // A height of 0 marks an audio-only format, which is kept only when it has a
                // sample rate or bitrate and is not webm. Video formats must be 1080 or less in
                // width on Instagram, or in height elsewhere.
                if (it.height == 0) {
                    (it.asr != 0 || it.abr != 0) && it.ext != "webm"
                } else {
                    if (originalUrl.contains(SourceUrlPrefix.INSTAGRAM.link)) {
                        it.width <= 1080 && it.ext.isVideo()
                    } else {
                        it.height <= 1080 && it.ext.isVideo()
                    }
                }
            }?.distinctBy { if (it.height == 0) it.asr.takeIf { asr -> asr != 0 } ?: it.abr else it }
            ?.map {
                // Among audio-only formats, only the first per sample rate (bitrate when rate is 0)
                // survives; all with both 0 share one slot.
                cc.elrotia.app.vo.VideoFormat(
                    formatId = it.formatId,
                    format = it.format,
                    width = it.width,
                    height = it.height,
                    asr = it.asr,
                    fps = it.fps,
                    fileSize = it.filesize,
                    url = it.url,
                    manifestUrl = it.manifestUrl,
                    ext = it.ext,
                    abr = it.abr
                )
            }?.toMutableList() ?: mutableListOf(),
        expireTime = contentUrls?.let { Uri.parse(it).getQueryParameter("expire") } ?: ""
    )
}

fun Long.getHumanReadableFileSizeMb(): String {
    val df = DecimalFormat()
    df.maximumFractionDigits = 2
    // 1572864 bytes gives "1.5".
    return df.format(toDouble() / 1024.0 / 1024)
}

/**
 * Combining CoroutineExceptionHandler and CoroutineScope.launch to make launching suspend functions
 * more convenient and idiomatic for CoroutineScope objects (SafeLaunch).
 */
fun CoroutineScope.safeLaunch(
    exceptionHandler: CoroutineExceptionHandler = coroutineExceptionHandler,
    launchBody: suspend () -> Unit
): Job {
    return launch(exceptionHandler) {
        launchBody()
    }
}

fun NavController.safeNavigate(directions: NavDirections) {
    // Navigation happens only when the current destination defines the action, so a call made
    // after the screen has already changed is skipped.
    currentDestination?.getAction(directions.actionId)?.run {
        navigate(directions)
    }
}
