/*
 * Handles the morning, afternoon and evening reminder alarms, which it tells apart by intent
 * action. For each alarm it builds a PendingIntent that opens MainActivity in a fresh task, with a
 * boolean extra naming the time slot. It then shows a notification and reports a display event,
 * followed by a record with the alarm time, OS version and device model. A null or unknown action
 * only gets logged. The action strings must match the ones ScheduleNotificationRepository uses
 * when it cancels these alarms.
 */
package cc.elrotia.app.push

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import cc.elrotia.R
import cc.elrotia.app.MainActivity
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.report.PushNotificationItem
import cc.elrotia.app.util.showCommonPushNotification
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Date
import timber.log.Timber

@AndroidEntryPoint(BroadcastReceiver::class)
class AlarmNotificationReceiver : Hilt_AlarmNotificationReceiver() {

    /**
     * Each slot has its own action, request code and notification id, so the three reminders never
     * share a PendingIntent or a notification id.
     */
    companion object {
        private const val MORNING_ALARM_ACTION = "cc.elrotia.alarm.morning.action"
        private const val EVENING_ALARM_ACTION = "cc.elrotia.alarm.evening.action"
        private const val AFTERNOON_ALARM_ACTION = "cc.elrotia.alarm.afternoon.action"

        /**
         * Distinct codes matter because PendingIntent matching ignores extras; with one shared
         * code, FLAG_UPDATE_CURRENT would overwrite the slot extra of an earlier reminder.
         */
        private const val MORNING_ALARM_REQUEST_CODE = 11
        private const val EVENING_ALARM_REQUEST_CODE = 12
        private const val AFTERNOON_ALARM_REQUEST_CODE = 13

        private const val MORNING_NOTIFICATION_ID = 10000
        private const val EVENING_NOTIFICATION_ID = 10001
        private const val AFTERNOON_NOTIFICATION_ID = 10002
    }

    /**
     * The intent is nullable, and a null action falls through every branch of the when.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        // The generated Hilt base class does its injection in this super call.
        super.onReceive(context, intent)
        Timber.d("AlarmNotificationReceiver onReceive action:${intent?.action}")
        val pushNotificationItem = PushNotificationItem()
        // Formatted with the device's default locale and time zone, to the second.
        pushNotificationItem.alarmTime =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        pushNotificationItem.osVersion = Build.VERSION.RELEASE
        pushNotificationItem.deviceModel = Build.MODEL
        when (intent?.action) {
            MORNING_ALARM_ACTION -> {
                val intentWithData =
                    Intent(context, MainActivity::class.java).apply {
                        // MainActivity reads this extra to learn which reminder opened it; the
                        // flags clear any existing task so the activity starts fresh.
                        putExtra("key_from_notification_morning", true)
                        flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                // FLAG_IMMUTABLE is required for PendingIntents on newer Android versions;
                // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent.
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    MORNING_ALARM_REQUEST_CODE,
                    intentWithData,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                val alarmMorningPushTitle = context.getString(R.string.alarm_morning_push_title)
                val alarmMorningPushContent = context.getString(R.string.alarm_morning_push_content)
                // The generic display event is reported before the notification is posted; the
                // detailed record follows once pushType is set.
                AppEventReporter2.appRemindPushEvent("push_show")
                showCommonPushNotification(
                    context,
                    MORNING_NOTIFICATION_ID,
                    alarmMorningPushTitle,
                    alarmMorningPushContent,
                    pendingIntent
                )
                // pushType is set only inside a branch, so no record is sent for unknown actions.
                pushNotificationItem.pushType = "morning"
                AppEventReporter2.reportAlarmMessage(pushNotificationItem)
            }
            // Same steps as the morning branch, with the evening extra, request code 12 and
            // notification id 10001.
            EVENING_ALARM_ACTION -> {
                val intentWithData =
                    Intent(context, MainActivity::class.java).apply {
                        putExtra("key_from_notification_evening", true)
                        flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    EVENING_ALARM_REQUEST_CODE,
                    intentWithData,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                val alarmEveningPushTitle = context.getString(R.string.alarm_evening_push_title)
                val alarmEveningPushContent = context.getString(R.string.alarm_evening_push_content)
                AppEventReporter2.appRemindPushEvent("push_show")
                showCommonPushNotification(
                    context,
                    EVENING_NOTIFICATION_ID,
                    alarmEveningPushTitle,
                    alarmEveningPushContent,
                    pendingIntent
                )
                pushNotificationItem.pushType = "evening"
                AppEventReporter2.reportAlarmMessage(pushNotificationItem)
            }
            // Same steps again, with the afternoon extra, request code 13 and notification id
            // 10002.
            AFTERNOON_ALARM_ACTION -> {
                val intentWithData =
                    Intent(context, MainActivity::class.java).apply {
                        putExtra("key_from_notification_afternoon", true)
                        flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    AFTERNOON_ALARM_REQUEST_CODE,
                    intentWithData,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                val alarmAfternoonPushTitle = context.getString(R.string.alarm_afternoon_push_title)
                val alarmAfternoonPushContent = context.getString(R.string.alarm_afternoon_push_content)
                AppEventReporter2.appRemindPushEvent("push_show")
                showCommonPushNotification(
                    context,
                    AFTERNOON_NOTIFICATION_ID,
                    alarmAfternoonPushTitle,
                    alarmAfternoonPushContent,
                    pendingIntent
                )
                pushNotificationItem.pushType = "afternoon"
                AppEventReporter2.reportAlarmMessage(pushNotificationItem)
            }
        }
    }
}
