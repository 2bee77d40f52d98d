package cc.elrotia.app.vo

import cc.elrotia.app.dto.MusicNewWeekItem
import cc.elrotia.app.dto.NewSingleDataItem

/**
 * The new-week item's videoId already holds the video's url, which is the watch-later key.
 */
fun MusicNewWeekItem.toWatchLater(): WatchLater = WatchLater(
    videoUrl = videoId,
    title = title,
    thumbnail = thumbnails,
    duration = duration,
    artist = author,
    viewCount = viewCount
)

/**
 * A new single holds only its YouTube video id; the watch and thumbnail urls are built from it as
 * the discover screen does.
 */
fun NewSingleDataItem.toWatchLater(): WatchLater = WatchLater(
    videoUrl = "https://www.youtube.com/watch?v=$youtubeVid",
    title = name,
    thumbnail = "https://img.youtube.com/vi/$youtubeVid/maxresdefault.jpg",
    artist = artist
)
