// Part of the youtube-dl replacement (README.md, "Stand-ins"): one youtube-dl run: its options,
// then the URL.
package com.yausername.youtubedl_android

class YoutubeDLRequest(val url: String) {
    val options = YoutubeDLOptions()

    fun addOption(option: String, argument: String): YoutubeDLRequest = apply {
        options.options[option] = argument
    }

    fun addOption(option: String): YoutubeDLRequest = apply {
        options.options[option] = null
    }

    fun buildCommand(): List<String> = options.buildOptions() + url
}
