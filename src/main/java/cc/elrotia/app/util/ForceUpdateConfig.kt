/*
 * Moshi-serializable pair of title and message strings, each defaulting to empty when absent from
 * the JSON; @Keep protects the class from shrinking.
 */
package cc.elrotia.app.util

import androidx.annotation.Keep

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ForceUpdateConfig(
    @Json(name = "title") val title: String = "",
    @Json(name = "message") val message: String = "",
)
