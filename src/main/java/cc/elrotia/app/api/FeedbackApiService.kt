/*
 * A Retrofit interface that posts feedback as form-encoded fields, with the caller supplying every
 * field name and value in the map.
 */
package cc.elrotia.app.api

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface FeedbackApiService {
    @FormUrlEncoded
    @POST("1FAIpQLSdXP521r6XTHNqEDmyNSBsC9eNP2ZNMd3tYkzK6rrA0ALjfbw/formResponse")
    fun submitFeedback(@FieldMap requestMap: Map<String, String>): Call<Void>
}
