// Part of the youtube-dl replacement (README.md, "Stand-ins"): what a download reports as it
// goes: percent done, seconds left and the progress line youtube-dl would print.
package com.yausername.youtubedl_android

fun interface DownloadProgressCallback {
    fun onProgressUpdate(progress: Float, etaInSeconds: Long, line: String)
}
