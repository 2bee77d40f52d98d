/*
 * Represents the result of loading an artist's tracks, which is either a track list, an error
 * message or a network-error message.
 */
package cc.elrotia.app.ui.homeMusic

import cc.elrotia.app.dto.TrackListItem

sealed class MusicByArtistUiState {
    data class Success(val data: List<TrackListItem>) : MusicByArtistUiState()

    data class Error(val msg: String) : MusicByArtistUiState()

    data class NetworkError(val msg: String) : MusicByArtistUiState()

}
