/*
 * Cancels the reminder alarms that AlarmNotificationReceiver handles. It rebuilds matching
 * broadcast PendingIntents and hands them to AlarmManager.cancel.
 */
package cc.elrotia.app.push

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import cc.elrotia.app.repository.FirebaseRemoteConfigRepository
import cc.elrotia.app.repository.SharedPreferencesRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import timber.log.Timber

class ScheduleNotificationRepository @Inject constructor(
    @ApplicationContext val context: Context,
    firebaseRemoteConfigRepository: FirebaseRemoteConfigRepository,
    sharedPreferencesRepository: SharedPreferencesRepository
) {

    /**
     * Cancels the scheduled morning, afternoon and evening alarms.
     */
    fun cancelAlarm() {
        Timber.d("cancelAlarm")
        // Each request code and action pair must equal the one used when the alarm was set,
        // because AlarmManager only cancels a PendingIntent that matches.
        cancelAlarm(11, "cc.elrotia.alarm.morning.action")
        cancelAlarm(13, "cc.elrotia.alarm.afternoon.action")
        cancelAlarm(12, "cc.elrotia.alarm.evening.action")
    }


    /**
     * Cancels a single alarm identified by its request code and action.
     */
    fun cancelAlarm(requestCode: Int, action: String) {
        val intent = Intent(context, AlarmNotificationReceiver::class.java).apply {
            this.action = action
        }
        // getBroadcast with FLAG_UPDATE_CURRENT creates a new PendingIntent when none exists;
        // cancelling it then matches no alarm and does nothing.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        (context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager)?.cancel(
            pendingIntent
        )
    }
}
