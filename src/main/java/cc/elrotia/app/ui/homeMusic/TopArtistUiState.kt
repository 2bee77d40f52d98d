/*
 * Holds one of three top-artist load outcomes: the artists, an error message, or a network-error
 * message.
 */
package cc.elrotia.app.ui.homeMusic

import cc.elrotia.app.dto.ArtistItem

sealed class TopArtistUiState {
    data class Success(val data: List<ArtistItem>): TopArtistUiState()
    data class Error(val msg: String): TopArtistUiState()
    data class NetworkError(val msg: String): TopArtistUiState()
}
