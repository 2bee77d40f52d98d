/*
 * Wraps the week's items under a nullable result key that defaults to an empty list.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MusicNewWeekList(
    val result: List<MusicNewWeekItem>? = emptyList()
)
