/*
 * Turns incoming Firebase Cloud Messaging notification messages into a system notification that
 * opens MainActivity. onMessageReceived ignores messages without a notification payload, copies
 * the data entry "page" into the launch intent, reports a push_show event, and builds the
 * notification from the payload's title and body. If the payload has an image URL, Glide fetches
 * it synchronously and shows it as big picture and large icon. onNewToken only logs the token.
 */
package cc.elrotia.app.push

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import cc.elrotia.R
import cc.elrotia.app.MainActivity
import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import cc.elrotia.app.report.AppEventReporter2
import timber.log.Timber

class CloudMessageService : FirebaseMessagingService() {

    companion object {
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.apply {
            d("RemoteMessage from:${remoteMessage.from}")
            d("RemoteMessage data payload:${remoteMessage.data}")
            // Check if message contains a notification payload.
        }
        // Data-only messages stop here, so they produce no notification and no push_show report.
        val push = remoteMessage.notification ?: return
        val pageKey = "page"
        val intent = Intent(this@CloudMessageService, MainActivity::class.java).apply {
            // SINGLE_TOP lets a MainActivity already on top receive this intent instead of a new
            // instance being created.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        val data = remoteMessage.data
        if (data.isNotEmpty()) {
            data.forEach {
                Timber.d("key:${it.key}, value:${it.value}")
                if (it.key == pageKey) {
                    intent.putExtra(pageKey, it.value)
                }
            }
        }
        AppEventReporter2.push("push_show")
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every push, so the
        // latest page extra replaces any earlier one; Android 12 and later require an explicit
        // mutability flag, hence FLAG_IMMUTABLE there.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            else PendingIntent.FLAG_UPDATE_CURRENT
        )
        // Posts to channel id_download, which must already exist on Android 8 and later for the
        // notification to appear.
        val notification =
            NotificationCompat.Builder(this@CloudMessageService, "id_download")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(push.title)
                .setContentText(push.body)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                // Set the intent that fires when the user taps the notification.
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
        try {
            val picUrl = push.imageUrl
            if (picUrl != null) {
                Glide.with(this)
                    .asBitmap()
                    .load(picUrl)
                    .let {
                        val futureTarget = it.submit()
                        // get() blocks until the bitmap arrives; onMessageReceived is called on a
                        // background thread, where this wait is allowed.
                        futureTarget.get().let { resource ->
                            val style =
                                NotificationCompat.BigPictureStyle()
                                    .bigPicture(resource)
                            notification.setStyle(
                                style
                            )
                            notification.setLargeIcon(resource)
                        }
                    }
            }
        } catch (e: Exception) {
            // A failed download leaves the builder without a style, and the text notification is
            // still posted with the fixed id 50000, so each new push replaces the previous
            // notification.
            Timber.e("exception:$e")
        }
        // notificationId is a unique int for each notification that you must define.
        NotificationManagerCompat.from(this@CloudMessageService)
            .notify(50000, notification.build())
    }

    override fun onNewToken(token: String) {
        // The token is only logged; nothing here stores or sends it.
        Timber.d("onNewToken token:$token")
    }
}
