/*
 * Moshi envelope mapping JSON keys data and err_code onto payload and errorCode, alongside message
 * and status.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Top20Response(
    @Json(name = "data")
    val payload: Top20List? = null,
    @Json(name = "err_code")
    val errorCode: Int? = 0,
    val message: String? = "",
    val status: Int? = 0
)
