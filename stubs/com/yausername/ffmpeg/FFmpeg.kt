// Part of the youtube-dl replacement (the served artifact unpacks an Android ffmpeg binary that no
// JVM host can run; README.md, "Stand-ins"): yt-dlp finds ffmpeg on the PATH itself, so there is
// nothing to unpack and init only records that it ran.
package com.yausername.ffmpeg

import android.content.Context

object FFmpeg {
    var initialized: Boolean = false
        private set

    @JvmStatic
    fun getInstance(): FFmpeg = this

    @Synchronized
    fun init(context: Context) {
        initialized = true
    }
}
