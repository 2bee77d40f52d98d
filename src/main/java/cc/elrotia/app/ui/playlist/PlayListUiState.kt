/*
 * Result of a playlist action: SUCCESS with a nullable playlist, or the data-less EXISTED state.
 */
package cc.elrotia.app.ui.playlist

import cc.elrotia.app.vo.PlaylistEntity

sealed class PlayListUiState {

  data class SUCCESS(val playlistEntity: PlaylistEntity?) : PlayListUiState()

  object EXISTED : PlayListUiState()

}
