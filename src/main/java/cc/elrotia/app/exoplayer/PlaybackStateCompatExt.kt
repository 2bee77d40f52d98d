/*
 * Reads a media session's playback state as simple flags for the UI and turns session metadata
 * into the app's Song value. The flags test only the state code and the actions bitmask. toSong
 * reads nothing but the metadata's description, so any field missing there ends up as an empty
 * string.
 */
package cc.elrotia.app.exoplayer

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import cc.elrotia.app.vo.Song

/**
 * Prepared means the player holds media: buffering, playing or paused.
 */
inline val PlaybackStateCompat.isPrepared: Boolean
    get() = state == PlaybackStateCompat.STATE_BUFFERING ||
            state == PlaybackStateCompat.STATE_PLAYING ||
            state == PlaybackStateCompat.STATE_PAUSED

/**
 * Buffering counts as playing.
 */
inline val PlaybackStateCompat.isPlaying: Boolean
    get() = state == PlaybackStateCompat.STATE_BUFFERING ||
            state == PlaybackStateCompat.STATE_PLAYING

/**
 * Play is allowed when the session offers ACTION_PLAY, or ACTION_PLAY_PAUSE while paused.
 */
inline val PlaybackStateCompat.isPlayEnabled: Boolean
    get() = (actions and PlaybackStateCompat.ACTION_PLAY != 0L) ||
            ((actions and PlaybackStateCompat.ACTION_PLAY_PAUSE != 0L) &&
                    state == PlaybackStateCompat.STATE_PAUSED)

/**
 * The media id is the file path; songUrl is the display description, which holds the source
 * page url or "library" for device files. Null when the metadata has no media id.
 */
fun MediaMetadataCompat.toSong(): Song? {
    val desc = description ?: return null
    val mediaId = desc.mediaId ?: return null
    // Every field but the id falls back to an empty string; for example, a description with only
    // an id and a title gives a Song whose subtitle, songUrl and imageUrl are all "".
    return Song(
        mediaId = mediaId,
        title = desc.title?.toString() ?: "",
        subtitle = desc.subtitle?.toString() ?: "",
        songUrl = desc.description?.toString() ?: "",
        imageUrl = desc.iconUri?.toString() ?: ""
    )
}
