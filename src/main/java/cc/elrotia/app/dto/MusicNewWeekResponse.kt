/*
 * Holds a response whose data, err_code, message and status fields each take a default when
 * missing from JSON.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MusicNewWeekResponse(
    @Json(name = "data") val payload: MusicNewWeekList? = null,
    @Json(name = "err_code") val errorCode: Int? = 0,
    val message: String? = "",
    val status: Int? = 0
)
