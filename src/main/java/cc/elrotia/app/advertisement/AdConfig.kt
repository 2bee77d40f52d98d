/*
 * Describes one ad placement's settings, filled by Gson from JSON whose snake_case keys the
 * SerializedName annotations map onto the Kotlin properties.
 */
package cc.elrotia.app.advertisement

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and keys missing from the
 * JSON keep these defaults, such as enable = true.
 */
@Keep
data class AdConfig(
    @SerializedName("placement")
    val placement: String = "",
    @SerializedName("placement_id")
    val placementId: String = "",
    @SerializedName("ad_unit_id")
    val unitId: String = "",
    @SerializedName("interval_time")
    val intervalTime: Int = 0,
    @SerializedName("display_count_limit")
    val displayCountLimit: Int = 0,
    @SerializedName("interval_song_count")
    val intervalSongCount: Int = 0,
    @SerializedName("first_time_count")
    val firstTimeCount: Int = 0,
    @SerializedName("ad_load_time_out")
    val adLoadTimeout: Long = 0L,
    @SerializedName("enable")
    val enable: Boolean = true,
    @SerializedName("auto_refresh")
    val autoRefresh: Boolean = false  // default is false
)
