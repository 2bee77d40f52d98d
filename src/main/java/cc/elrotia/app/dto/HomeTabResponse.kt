/*
 * Describes the home tab response envelope, renaming the JSON keys "data" and "err_code"; each
 * default applies only when its key is absent.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeTabResponse(
    @Json(name = "data") val payload: HomeTabList? = null,
    @Json(name = "err_code") val errorCode: Int? = 0,
    val message: String? = "",
    val status: Int? = 0
)
