package cc.elrotia.app.util

import android.support.v4.media.MediaMetadataCompat
import cc.elrotia.app.vo.Song
import cc.elrotia.app.exoplayer.toSong as metadataToSong

/**
 * The same mapping as cc.elrotia.app.exoplayer.toSong, for the screens that import it from util.
 */
fun MediaMetadataCompat.toSong(): Song? = metadataToSong()
