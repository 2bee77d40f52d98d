/*
 * Base receiver that injects the AlarmNotificationReceiver subclass the first time onReceive runs,
 * taking the component from the context that comes with the broadcast.
 */
package cc.elrotia.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;

public abstract class Hilt_AlarmNotificationReceiver extends BroadcastReceiver {
    public volatile boolean injected = false;
    public final Object injectedLock = new Object();

    @CallSuper
    @Override
    public void onReceive(Context context, Intent intent) {
        // The volatile flag lets later broadcasts skip the lock. It is set only after injection
        // returns, so if injection throws, the next broadcast tries again.
        if (!injected) {
            synchronized (injectedLock) {
                if (!injected) {
                    ((AlarmNotificationReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context))
                            .injectAlarmNotificationReceiver((AlarmNotificationReceiver) this);
                    injected = true;
                }
            }
        }
    }
}
