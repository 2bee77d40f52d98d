// Part of the youtube-dl replacement (the served youtubedl-android runs an Android python binary
// that no JVM host can run; README.md, "Stand-ins"): a youtube-dl run that could not start or
// that failed.
package com.yausername.youtubedl_android

open class YoutubeDLException : Exception {
    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
}
