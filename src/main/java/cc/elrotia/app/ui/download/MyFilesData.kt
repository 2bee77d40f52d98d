/*
 * Mutable holder for a file section: titles, song and downloading counts, type and an optional
 * playlist.
 */
package cc.elrotia.app.ui.download

import androidx.annotation.Keep
import cc.elrotia.app.vo.PlaylistWithSongs

@Keep
data class MyFilesData(
    var titleRes: Int,
    var title: String,
    var totalSongCount: Int,
    var downloadingCount: Int,
    var type: Int,
    var playlistWithSongs: PlaylistWithSongs? = null,
)
