/*
 * Fetches search suggestions with one GET to complete/search, passing the output format, language
 * and query text as parameters and decoding the reply as SuggestQuery.
 */
package cc.elrotia.app.api

import cc.elrotia.app.dto.xml.SuggestQuery

import retrofit2.http.GET
import retrofit2.http.Query

interface SuggestQueryApi {

    @GET("complete/search")
    suspend fun search(
        @Query("output") output: String,
        @Query("hl") language: String,
        @Query("q") search: String
    ): SuggestQuery

}
