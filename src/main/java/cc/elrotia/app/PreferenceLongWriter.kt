/*
 * Stores one long in SharedPreferences through apply(), which saves asynchronously without waiting
 * for disk.
 */
package cc.elrotia.app

import android.content.SharedPreferences

object PreferenceLongWriter {
    // 写 SharedPreferences long 值的方法
    fun putLong(preferences: SharedPreferences, key: String, value: Long) {
        preferences.edit().apply {
            putLong(key, value)
            apply()
        }
    }
}
