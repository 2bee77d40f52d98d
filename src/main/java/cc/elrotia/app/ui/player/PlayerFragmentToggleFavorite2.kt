/*
 * Passes the song to the main view model's playlist refresh, switches the favorite button on, then
 * shows the success toast.
 */
package cc.elrotia.app.ui.player

import cc.elrotia.R
import cc.elrotia.app.util.toastPlaylist
import cc.elrotia.app.vo.SongEntity

fun PlayerFragment.showAddFavoriteToast(song: SongEntity) {
    mainViewModel.refreshPlayListAdd(song)
    updateFavoriteBtn(true)
    toastPlaylist(requireContext(), getString(R.string.add_to_favorites_successfully))
}
