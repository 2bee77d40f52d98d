/*
 * Holds one JSON response with optional artist music data plus error code, message and status,
 * each defaulted when absent.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MusicByArtistResponse(
    @Json(name = "data") val musicByArtistData: MusicByArtistData? = null,
    @Json(name = "err_code") val errorCode: Int? = 0,
    val message: String? = "",
    val status: Int? = 0,
)
