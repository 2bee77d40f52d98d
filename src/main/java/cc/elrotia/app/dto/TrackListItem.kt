/*
 * Holds one track's name, url and artist, each defaulting to empty.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrackListItem(
    var name: String = "",
    val url: String = "",
    val artist: String = ""
)
