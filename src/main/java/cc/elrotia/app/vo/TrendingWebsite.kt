/*
 * Immutable record of title and logo resource IDs with a URL.
 */
package cc.elrotia.app.vo

import androidx.annotation.Keep

@Keep
data class TrendingWebsite(
    val titleRes: Int,
    val logoRes: Int,
    val url: String
)
