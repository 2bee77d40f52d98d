/*
 * Holds one entry of the weekly new-music list as read from JSON. Every property has a default, so
 * an absent key becomes an empty string, "0" for viewCount, 0 for createTime, false for both flags
 * or 3 for itemType.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MusicNewWeekItem(
    @Json(name = "video_id")val videoId: String    = "",
    val title: String          = "",
    val author: String         = "",
    @Json(name = "published_at")val publishedAt: String = "",
    val thumbnails: String     = "",
    val duration: String       = "",
    @Json(name = "view_count")val viewCount: String        = "0",
    @Json(name = "like_count")val likeCount: String         = "",
    @Json(name = "comment_count")val commentCount: String          = "",
    @Json(name = "create_time")val createTime: Long       = 0,
    var isDownloading: Boolean = false,
    var isWatchLater: Boolean  = false,
    var headerTitle: String    = "",
    var itemType: Int          = 3
)
