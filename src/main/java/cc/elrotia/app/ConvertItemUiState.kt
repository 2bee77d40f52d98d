/*
 * Sealed set of four singleton states, so a when over them needs no else branch.
 */
package cc.elrotia.app

sealed class ConvertItemUiState {
    object Downloading:ConvertItemUiState()
    object Converting:ConvertItemUiState()
    object AllFormatDownloaded:ConvertItemUiState()
    object GetVideoInfoError:ConvertItemUiState()
}
