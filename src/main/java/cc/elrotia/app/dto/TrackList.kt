/*
 * Holds a list of track items, empty when not given.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrackList(
    val result: List<TrackListItem> = listOf()
)
