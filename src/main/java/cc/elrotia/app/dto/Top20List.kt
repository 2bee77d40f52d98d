/*
 * Moshi-serializable wrapper holding an optional list of Top20ListItem entries.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Top20List(
    val result: List<Top20ListItem>? = emptyList()
)
