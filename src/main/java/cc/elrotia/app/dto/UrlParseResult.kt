/*
 * Pairs an origin URL with nullable video info; Keep protects it from code shrinking.
 */
package cc.elrotia.app.dto

import androidx.annotation.Keep
import cc.elrotia.app.vo.VideoInfo

@Keep
data class UrlParseResult(
    val originUrl: String,
    val videoInfo: VideoInfo?
)
