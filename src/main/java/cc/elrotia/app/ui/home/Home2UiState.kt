/*
 * Models the outcomes of a video-info lookup as a closed set of states: work in progress, success
 * carrying the url and its parsed info, or failure carrying a message. Because the class is
 * sealed, a when over these states can cover every case without an else.
 */
package cc.elrotia.app.ui.home

import cc.elrotia.app.vo.VideoInfo

sealed class Home2UiState {

    /**
     * Two instances are equal when both url and videoInfo are equal. hashCode mixes the same two
     * fields as 31 * url.hashCode() + videoInfo.hashCode(), so equal states hash alike.
     */
    class GetVideoInfoOk (val url: String, val videoInfo: VideoInfo): Home2UiState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GetVideoInfoOk) return false

            if (url != other.url) return false
            if (videoInfo != other.videoInfo) return false

            return true
        }

        override fun hashCode(): Int {
            var result = url.hashCode()
            result = 31 * result + videoInfo.hashCode()
            return result
        }

        override fun toString(): String {
            return "GetVideoInfoOk(url=$url, videoInfo=$videoInfo)"
        }
    }

    object Converting : Home2UiState()

    class GetVideoInfoError (val message: String) : Home2UiState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GetVideoInfoError) return false

            if (message != other.message) return false

            return true
        }

        override fun hashCode(): Int {
            return message.hashCode()
        }

        override fun toString(): String {
            return "GetVideoInfoError(message=$message)"
        }
    }
}
