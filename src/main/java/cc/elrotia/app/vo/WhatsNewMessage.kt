/*
 * Holds one what's-new message decoded from JSON: an optional language, plus a title and a list of
 * message lines for new features and for upcoming features.
 */
package cc.elrotia.app.vo

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class WhatsNewMessage(
        val language: String?,
        @Json(name = "new_feature_title")
        val newFeatureTitle: String,
        @Json(name = "new_feature_message")
        val newFeatureMsg: List<String>,
        @Json(name = "upcoming_feature_title")
        val upcomingFeatureTitle: String,
        @Json(name = "upcoming_feature_message")
        val upcomingFeatureMsg: List<String>
)
