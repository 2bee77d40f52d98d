/*
 * Builds and posts the download notifications, all on the id_download channel.
 * createForegroundInfo gives a worker its first silent, ongoing notification with an indeterminate
 * bar, and updateForegroundInfo reposts under the same id to show percentage progress. The two
 * completion helpers post tappable, auto-cancelling alerts. Notifications posted with the same id
 * replace each other, so the download-complete alert uses the next id to stand beside the progress
 * one.
 */
package cc.elrotia.app.util

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.ForegroundInfo
import cc.elrotia.R

/**
 * Posts nothing itself; it only returns the notification paired with its id as a WorkManager
 * ForegroundInfo.
 */
fun createForegroundInfo(context: Context, notificationId: Int, title: String, contentText: String?): ForegroundInfo {
    val notification = NotificationCompat.Builder(context, "id_download")
            .setContentTitle(title)
            .setTicker(title)
            .setSilent(true)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentText(contentText)
            .setOngoing(true)
            .setSound(null)
            .setVibrate(null)
            .setProgress(100, 0, true)
            .build()

    return ForegroundInfo(notificationId, notification)
}

fun showCommonPushNotification(context: Context, notificationId: Int, title: String?, content: String, intent: PendingIntent?) {
    // The sound URI points at the download_complete raw resource inside this app's own package.
    val soundUri = Uri.parse("android.resource://${context.packageName}/${R.raw.download_complete}")
    val builder = NotificationCompat.Builder(context, "id_download")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(content)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setContentIntent(intent)
            .setSound(soundUri)
            .setAutoCancel(true)

    val notificationManagerCompat = NotificationManagerCompat.from(context)
    notificationManagerCompat.notify(notificationId, builder.build())
}

fun showDownloadCompleteNotification(context: Context, notificationId: Int, title: String, contentText: String?, intent: PendingIntent?) {
    val builder = NotificationCompat.Builder(context, "id_download")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(contentText)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setContentIntent(intent)
            .setDefaults(Notification.DEFAULT_ALL)
            .setAutoCancel(true)

    val notificationManagerCompat = NotificationManagerCompat.from(context)
    // Posting at notificationId + 1 keeps this alert from replacing the progress notification that
    // uses notificationId; id 7, for example, gives 8.
    notificationManagerCompat.notify(notificationId + 1, builder.build())
}

fun updateForegroundInfo(context: Context, notificationId: Int, title: String, progress: Float) {

    // Ongoing only while progress is below 100, so at 100 the user can swipe it away; the bar
    // value is truncated, so 99.7 shows as 99.
    val builder = NotificationCompat.Builder(context, "id_download")
            .setContentTitle(title)
            .setSilent(true)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentText(String.format(context.getString(R.string.percentage), progress))
            .setOngoing(progress < 100f)
            .setSound(null)
            .setVibrate(null)
            .setProgress(100, progress.toInt(), false)

    val notification = builder.build()
    val notificationManager = NotificationManagerCompat.from(context)
    notificationManager.notify(notificationId, notification)
}
