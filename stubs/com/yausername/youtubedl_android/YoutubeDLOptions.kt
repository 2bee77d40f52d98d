// Part of the youtube-dl replacement (README.md, "Stand-ins"): the command-line options of one
// request, in order; a null value is an option without an argument.
package com.yausername.youtubedl_android

class YoutubeDLOptions {
    val options: MutableMap<String, String?> = LinkedHashMap()

    fun buildOptions(): List<String> = options.flatMap { (option, argument) ->
        if (argument == null) listOf(option) else listOf(option, argument)
    }
}
