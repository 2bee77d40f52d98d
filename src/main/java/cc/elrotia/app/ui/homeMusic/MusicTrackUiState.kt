/*
 * Holds one of three track-list load outcomes: the items, an error message, or a network-error
 * message.
 */
package cc.elrotia.app.ui.homeMusic

import cc.elrotia.app.dto.TrackListItem

sealed class MusicTrackUiState {
    data class Success(val data: List<TrackListItem>): MusicTrackUiState()
    data class Error(val msg: String): MusicTrackUiState()
    data class NetworkError(val msg: String): MusicTrackUiState()
}
