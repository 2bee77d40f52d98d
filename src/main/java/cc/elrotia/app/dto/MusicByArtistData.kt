/*
 * Holds an artist's track list under the JSON key "result"; a missing key gives an empty list.
 */
package cc.elrotia.app.dto

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class MusicByArtistData(
    @Json(name = "result")
    val list: List<TrackListItem> = listOf()
)
