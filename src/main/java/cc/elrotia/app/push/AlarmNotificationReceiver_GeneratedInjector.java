/*
 * Contract the Hilt component fulfils to inject an AlarmNotificationReceiver.
 */
package cc.elrotia.app.push;

public interface AlarmNotificationReceiver_GeneratedInjector {
    void injectAlarmNotificationReceiver(AlarmNotificationReceiver alarmNotificationReceiver);
}
