/*
 * Wraps ExoPlayer's PlayerNotificationManager for a media session. The constructor builds the
 * manager with a fixed notification id and channel and the caller's listener. It also adds an
 * adapter that reads the title, tap intent and artwork from a MediaControllerCompat bound to the
 * session token, so the notification shows what the session publishes. showNotification then
 * attaches the player whose state drives the notification. Each title lookup also calls
 * newSongCallback.
 */
package cc.elrotia.app.exoplayer

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat

import cc.elrotia.R
import cc.elrotia.app.GlideApp

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager

import timber.log.Timber

class MusicNotificationManager(
    val context: Context,
    sessionToken: MediaSessionCompat.Token,
    notificationListener: PlayerNotificationManager.NotificationListener,
    val newSongCallback: () -> Unit,
) {

    val notificationManager: PlayerNotificationManager

    init {
        // The controller reads the session's current metadata and session activity; the adapter
        // queries it each time the notification content is needed.
        val mediaController = MediaControllerCompat(context, sessionToken)
        notificationManager = PlayerNotificationManager.Builder(
            context,
            NOTIFICATION_ID,
            NOTIFICATION_CHANNEL_ID
        )
            .setChannelNameResourceId(R.string.app_name)
            .setChannelDescriptionResourceId(R.string.app_name)
            .setMediaDescriptionAdapter(DescriptionAdapter(mediaController))
            .setNotificationListener(notificationListener)
            .build()
        notificationManager.setSmallIcon(R.drawable.ic_notification)
        notificationManager.setMediaSessionToken(sessionToken)
    }

    /**
     * Hands the player to the manager, which then follows that player's state to post and update
     * the notification.
     */
    fun showNotification(player: Player) {
        notificationManager.setPlayer(player)
    }

    inner class DescriptionAdapter(val mediaController: MediaControllerCompat) :
        PlayerNotificationManager.MediaDescriptionAdapter {
        /**
         * Tapping the notification sends the PendingIntent the session set as its session
         * activity, or none when the session set none.
         */
        override fun createCurrentContentIntent(player: Player): PendingIntent? {
            Timber.e("TAG_MUSIC_PLAYER, createCurrentContentIntent, player: $player")
            return mediaController.sessionActivity
        }

        override fun getCurrentContentText(player: Player): CharSequence? {
            Timber.e("TAG_MUSIC_PLAYER, getCurrentContentText, player: $player")
            return ""
        }

        /**
         * The manager asks for the title each time it builds the notification, so newSongCallback
         * can run more than once per track.
         */
        override fun getCurrentContentTitle(player: Player): CharSequence {
            Timber.e("TAG_MUSIC_PLAYER, getCurrentContentTitle, player: $player")
            newSongCallback()
            return mediaController.metadata.description.title.toString()
        }

        override fun getCurrentLargeIcon(
            player: Player,
            callback: PlayerNotificationManager.BitmapCallback,
        ): Bitmap? {
            Timber.e("TAG_MUSIC_PLAYER, getCurrentLargeIcon, player: $player, callback: $callback")
            // The icon is delivered asynchronously through the callback once loaded.
            GlideApp.with(context).asBitmap()
                .load(mediaController.metadata.description.iconUri)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?,
                    ) {
                        callback.onBitmap(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}

                })

            // Null tells the manager that no icon is ready yet, so the notification first appears
            // without one.
            return null
        }
    }

    companion object {
        /**
         * A fixed id makes each update replace the same notification instead of posting a new one.
         */
        private const val NOTIFICATION_ID = 7788
        private const val NOTIFICATION_CHANNEL_ID = "music"
    }
}
