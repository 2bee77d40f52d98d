/*
 * Stores one int in SharedPreferences through apply(), which saves asynchronously without waiting
 * for disk.
 */
package cc.elrotia.app

import android.content.SharedPreferences

object PreferenceIntWriter {
    // 写 SharedPreferences int 值的方法
    fun putInt(preferences: SharedPreferences, key: String, value: Int) {
        preferences.edit().apply {
            putInt(key, value)
            apply()
        }
    }
}
