/*
 * On boot completion, cancels the three reminder alarms through the injected repository; any other
 * action delivered here is only logged.
 */
package cc.elrotia.app.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import timber.log.Timber

@AndroidEntryPoint(BroadcastReceiver::class)
class BootCompleteReceiver : Hilt_BootCompleteReceiver() {

    @Inject
    lateinit var scheduleNotificationRepository: ScheduleNotificationRepository

    override fun onReceive(context: Context, intent: Intent) {
        // Hilt injects scheduleNotificationRepository in this super call, so it must run before
        // the lateinit field is read or an exception is thrown.
        super.onReceive(context, intent)
        Timber.d( "BootCompleteReceiver onReceive")
        if (Intent.ACTION_BOOT_COMPLETED == intent.action) {
            scheduleNotificationRepository.cancelAlarm()
        }
    }

}
