/*
 * Sets the favorite button to its off state and shows the removal toast.
 */
package cc.elrotia.app.ui.player

import cc.elrotia.R
import cc.elrotia.app.util.toastPlaylist

fun PlayerFragment.showRemoveFavoriteToast() {
    updateFavoriteBtn(false)
    toastPlaylist(requireContext(), getString(R.string.remove_from_my_favorite))
}
