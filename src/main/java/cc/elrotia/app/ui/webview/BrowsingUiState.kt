/*
 * Closed set of browsing-screen states: a `when` over BrowsingUiState can cover every case without
 * an else branch.
 */
package cc.elrotia.app.ui.webview

import cc.elrotia.app.vo.VideoInfo

sealed class BrowsingUiState {
    data class LoadingUrl(val url: String) : BrowsingUiState()
    data class GetVideoInfoOk(val url: String, val videoInfo: VideoInfo) : BrowsingUiState()
    data class GetVideoInfoError(val url: String, val errorMsg: String?) : BrowsingUiState()
    /**
     * These singleton states carry no URL or payload, unlike the data classes above.
     */
    object GetVideoOk : BrowsingUiState()
    object GetVideoError : BrowsingUiState()
    object Converting : BrowsingUiState()
    object Downloading : BrowsingUiState()
}
