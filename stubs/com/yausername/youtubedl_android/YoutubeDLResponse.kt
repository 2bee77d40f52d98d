// Part of the youtube-dl replacement (README.md, "Stand-ins"): what a finished youtube-dl run
// printed.
package com.yausername.youtubedl_android

class YoutubeDLResponse(
    val command: List<String>,
    val exitCode: Int,
    val elapsedTime: Long,
    val out: String,
    val err: String,
)
