/*
 * Immutable record of a title string resource, a URL and an event parameter name.
 */
package cc.elrotia.app.vo

import androidx.annotation.Keep

@Keep
data class TopSearchItem(
    val titleRes: Int,
    val url: String,
    val eventParamName: String
)
