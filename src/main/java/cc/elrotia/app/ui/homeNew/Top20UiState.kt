/*
 * Three outcomes of a top-20 load; because the class is sealed, a when over them needs no else
 * branch.
 */
package cc.elrotia.app.ui.homeNew

import cc.elrotia.app.dto.Top20ListItem

sealed class Top20UiState {
    data class Success(val data: List<Top20ListItem>): Top20UiState()
    data class NetworkError(val msg: String): Top20UiState()
    data class Error(val msg: String): Top20UiState()
}
