/*
 * Wraps the JSON "result" array as list, which falls back to an empty list when the key is
 * missing.
 */
package cc.elrotia.app.dto

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ArtistData(@Json(name = "result") val list: List<ArtistItem> = emptyList())
