/*
 * Retrofit calls for the home screen. One GET fetches a ranking for a location given as a path
 * segment, and one POST sends a request body and returns tab content. Both are suspend functions,
 * so they must be called from a coroutine.
 */
package cc.elrotia.app.api

import cc.elrotia.app.dto.HomeTabResponse
import cc.elrotia.app.dto.RequestHomeTabSource
import cc.elrotia.app.dto.Top20Response

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface HomePageApi {

    @GET("api/app/getrank/{location}")
    suspend fun getTop20(
        @Path("location")
        location: String,
    ): Top20Response

    @POST("api/app/getsource")
    suspend fun getHomeTabSource(@Body request: RequestHomeTabSource): HomeTabResponse
}
