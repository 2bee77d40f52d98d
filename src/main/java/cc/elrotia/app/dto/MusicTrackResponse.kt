/*
 * Holds a response with a TrackList under data; err_code, message and status default when missing.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MusicTrackResponse(
    @Json(name = "data") val list: TrackList? = null,
    @Json(name = "err_code") val errorCode: Int? = 0,
    val message: String? = "",
    val status: Int? = 0
)
