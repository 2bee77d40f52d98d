// Part of the youtube-dl replacement (README.md, "Stand-ins"). The served artifact unpacks an
// Android ffmpeg binary that no JVM host can run, and no served package converts audio on the JVM
// (none decodes AAC and encodes MP3), so this is a plain stand-in: init only records that it ran,
// and a run asked to extract audio as mp3 ("-x --audio-format mp3") keeps the downloaded audio
// stream as it is, AAC in the .m4a file the download worker names for an mp3 choice.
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
