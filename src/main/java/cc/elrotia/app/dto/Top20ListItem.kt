/*
 * Moshi-serializable record of five nullable fields, defaulting to empty strings and zero.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Top20ListItem(
    val title: String? = "",
    val source: String? = "",
    val score: Int? = 0,
    val duration: String? = "",
    val thumbnail: String? = ""
)
