/*
 * Suspend Retrofit calls that fetch music listings: tracks by artist, categories for a language,
 * the week's new items, the tracks in a category, and the top artists. Each is a single GET with
 * at most one query parameter.
 */
package cc.elrotia.app.api

import cc.elrotia.app.dto.MusicByArtistResponse
import cc.elrotia.app.dto.MusicCategoryResponse
import cc.elrotia.app.dto.MusicNewWeekResponse
import cc.elrotia.app.dto.MusicTrackResponse
import cc.elrotia.app.dto.TopArtistResponse

import retrofit2.http.GET
import retrofit2.http.Query

interface MusicApi {

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path
     * segment of the base URL. The same holds for every endpoint here.
     */
    @GET("/api/elrotia/getmusicbyartist")
    suspend fun getMusicByArtist(@Query("artist") artist: String): MusicByArtistResponse


    @GET("/api/elrotia/v2/musiccategory")
    suspend fun getMusicCategory(@Query("language") language: String): MusicCategoryResponse


    @GET("/api/elrotia/getnewweek")
    suspend fun getMusicNewWeek(): MusicNewWeekResponse

    @GET("/api/elrotia/getresource")
    suspend fun getMusicTrackList(@Query("category") category: String): MusicTrackResponse


    @GET("/api/elrotia/getmostartist")
    suspend fun getTopArtist(): TopArtistResponse

}
