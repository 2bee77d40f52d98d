/*
 * Holds one home tab entry as nullable strings keyed by property name; viewCount defaults to "0"
 * and every other field to an empty string.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeTabListItem(
    val title: String? = "",
    val source: String? = "",
    val duration: String? = "",
    val thumbnail: String? = "",
    val viewCount: String? = "0",
    val publishedAt: String? = "",
    val channelTitle: String? = "",
    val channelId: String? = "",
    val avatar: String? = ""
)
