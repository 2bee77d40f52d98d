/*
 * Banner entry read by Moshi and Parcelable; its four non-null strings have no defaults, so a
 * missing or null key such as img_url fails parsing.
 */
package cc.elrotia.app.dto

import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Keep
@JsonClass(generateAdapter = true)
@Parcelize
data class CategoryBannerItem(
    @Json(name = "img_url") val imgUrl: String,
    @Json(name = "ytb_url") val youtubeUrl: String,
    @Json(name = "sc_url") val soundCloudUrl: String,
    @Json(name = "create_time") val createTime: String
) : Parcelable
