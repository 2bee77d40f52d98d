/*
 * Artist entry parsed by Moshi and Parcelable for Android components; avatar and artist fall back
 * to their defaults when absent from the JSON.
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
data class ArtistItem(
    @Json(name = "avatar") val avatar: String = "",
    @Json(name = "artist") val artist: String = ""
) : Parcelable
