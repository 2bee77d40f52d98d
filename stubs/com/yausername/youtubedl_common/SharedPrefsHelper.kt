// Part of the youtube-dl replacement (README.md, "Stand-ins"): the library's own small store of
// settings, kept in the app's shared preferences.
package com.yausername.youtubedl_common

import android.content.Context

object SharedPrefsHelper {
    private const val PREFS_NAME = "youtubedl-android"

    @JvmStatic
    fun update(context: Context, key: String, value: String) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }
}
