/*
 * URL checks on strings: whether a link is from a supported download site, and whether it is a
 * well-formed web URL.
 */
package cc.elrotia.app.util

import androidx.core.util.PatternsCompat
import cc.elrotia.app.regexList
import cc.elrotia.app.util.SourceUrlPrefix.FB_WATCH_SHORT_URL
import cc.elrotia.app.util.SourceUrlPrefix.SOUNDCLOUD
import cc.elrotia.app.util.SourceUrlPrefix.YOUTUBE
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Later rules win: any regexList match gives true, YouTube playlists and SoundCloud sets or
 * discover pages turn it false, and fb.watch forces true; youtube.com/playlist?list=a is false
 * even when a regex matches.
 */
fun String.isDownloadableWebsite(): Boolean {
    var isDownloadable = false
    try {
        for (regex in regexList) {
            if (regex.toRegex().containsMatchIn(this)) {
                isDownloadable = true
            }
        }
        if (contains(YOUTUBE.link) && contains("playlist"))
            isDownloadable = false

        if (contains(SOUNDCLOUD.link) && (endsWith("/soundcloud") || contains("/sets/") || endsWith("/discover"))) {
            isDownloadable = false
        }

        if (contains(FB_WATCH_SHORT_URL.link)) {
            isDownloadable = true
        }
    } catch (e: Exception) {
        // If anything above throws, only the regex check runs, over a copy of regexList.
        for (regex in CopyOnWriteArrayList(regexList)) {
            if (regex.toRegex().containsMatchIn(this))
                return true
        }
    }
    return isDownloadable
}

fun String.isValidUrl(): Boolean {
    return PatternsCompat.WEB_URL.matcher(this).matches()
}
