/*
 * Host fragments that isDownloadableWebsite looks for by plain substring match, exposed through
 * link.
 */
package cc.elrotia.app.util

enum class SourceUrlPrefix(private val url: String) {
    YOUTUBE("youtube.com"),
    YOUTUBE_APP("youtu.be"),
    INSTAGRAM("instagram.com"),
    FB_WATCH_SHORT_URL("fb.watch"),
    FACEBOOK("facebook.com"),
    SOUNDCLOUD("soundcloud.com");

    val link get() = url
}
