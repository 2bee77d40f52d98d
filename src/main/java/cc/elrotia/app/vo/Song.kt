/*
 * Holds one song's id, title, subtitle and URLs, each defaulting to an empty string.
 */
package cc.elrotia.app.vo

import androidx.annotation.Keep

@Keep
data class Song(
    val mediaId: String = "",
    val title: String = "",
    val subtitle: String = "",
    val songUrl: String = "",
    val imageUrl: String = "",
)
