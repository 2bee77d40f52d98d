/*
 * Describes a what's-new notice: a version code, read from the JSON key version_code, and its list
 * of messages.
 */
package cc.elrotia.app.vo

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class WhatsNew(

    @Json(name = "version_code")
    val versionCode: Int,

    val message: List<WhatsNewMessage>
)
