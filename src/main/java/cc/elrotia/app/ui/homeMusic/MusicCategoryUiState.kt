/*
 * Models three loading outcomes, so a when expression over this sealed type needs no else branch.
 */
package cc.elrotia.app.ui.homeMusic

import cc.elrotia.app.dto.CategoryData

sealed class MusicCategoryUiState {
    /**
     * Success can still carry null data, so consumers must null-check it.
     */
    data class Success(val data: CategoryData?) : MusicCategoryUiState()

    data class Error(val msg: String?) : MusicCategoryUiState()

    data class NetworkError(val msg: String) : MusicCategoryUiState()
}
