/*
 * Carries the four strings that reportAlarmMessage sends as push_debug parameters.
 */
package cc.elrotia.app.report

data class PushNotificationItem(
    var alarmTime: String = "",
    var osVersion: String = "",
    var deviceModel: String = "",
    var pushType: String = ""
)
