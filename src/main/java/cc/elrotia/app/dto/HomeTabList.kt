/*
 * Wraps a nullable list of home tab items under the key result, defaulting to empty.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeTabList(
    val result: List<HomeTabListItem>? = listOf()
)
