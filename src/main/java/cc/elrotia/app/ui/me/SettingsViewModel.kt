/*
 * Reads and writes five boolean settings in the shared preferences held by the injected
 * repository, with one getter and setter pair per key. Each getter supplies its own default when
 * the key is absent. Three settings therefore start enabled and two start disabled until a setter
 * first writes them.
 */
package cc.elrotia.app.ui.me

import androidx.core.content.edit
import androidx.lifecycle.ViewModel

import cc.elrotia.app.repository.SharedPreferencesRepository

class SettingsViewModel(
    private val repoSharedPref: SharedPreferencesRepository,
) : ViewModel() {

    /**
     * 允许推送
     */
    fun getAlarmPushNotification() =
        repoSharedPref.pref.getBoolean("ENABLE_ALARM_PUSH_NOTIFICATION", true)

    /**
     * The core-ktx edit block applies rather than commits. The in-memory value changes at once and
     * the disk write is queued, so a getter called right after already sees the new value.
     */
    fun setAlarmPushNotification(enable: Boolean) {
        repoSharedPref.pref.edit {
            putBoolean("ENABLE_ALARM_PUSH_NOTIFICATION", enable)
        }
    }

    /**
     * 默认下载格式
     */
    fun getDefaultFormat() =
        repoSharedPref.pref.getBoolean("DEFAULT_DOWNLOAD_FORMAT", false)

    /**
     * The key string must match the one in getDefaultFormat, or the setter writes a key the getter
     * never reads; the same holds for every pair here.
     */
    fun setDefaultFormat(enable: Boolean) {
        repoSharedPref.pref.edit {
            putBoolean("DEFAULT_DOWNLOAD_FORMAT", enable)
        }
    }

    /**
     * 音效开启
     */
    fun getDownloadCompleteSound() =
        repoSharedPref.pref.getBoolean("ENABLE_DOWNLOAD_COMPLETE_SOUND", true)

    fun setDownloadCompleteSound(enable: Boolean) {
        repoSharedPref.pref.edit {
            putBoolean("ENABLE_DOWNLOAD_COMPLETE_SOUND", enable)
        }
    }

    /**
     * 新媒体推送
     */
    fun getNewMediaPushNotification() =
        repoSharedPref.pref.getBoolean("ENABLE_NEW_MEDIA_PUSH_NOTIFICATION", true)

    fun setNewMediaPushNotification(enable: Boolean) {
        repoSharedPref.pref.edit {
            putBoolean("ENABLE_NEW_MEDIA_PUSH_NOTIFICATION", enable)
        }
    }

    /**
     * Like DEFAULT_DOWNLOAD_FORMAT, this key defaults to false, so it reads false until
     * setAlarmPushTriggered(true) has been stored.
     */
    fun isAlarmPushTriggered() =
        repoSharedPref.pref.getBoolean("TRIGGER_ALARM_PUSH", false)

    fun setAlarmPushTriggered(enable: Boolean) {
        repoSharedPref.pref.edit {
            putBoolean("TRIGGER_ALARM_PUSH", enable)
        }
    }

}
