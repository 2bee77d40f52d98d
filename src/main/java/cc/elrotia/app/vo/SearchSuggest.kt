/*
 * Holds a suggestion title and whether it came from the database.
 */
package cc.elrotia.app.vo

import androidx.annotation.Keep

@Keep
data class SearchSuggest(val title: String, val fromDb: Boolean)
