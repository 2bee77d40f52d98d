/*
 * Shows the add-favorite interstitial toast at most once per calendar day, and only while the
 * favorites list is empty.
 */
package cc.elrotia.app.ui.player

import android.content.SharedPreferences

import cc.elrotia.app.util.isSameDay

import timber.log.Timber

fun PlayerFragment.showAddFavoriteToastIfNeeded() {
    if (favoriteList.isEmpty()) {
        // The stored default of 0 never falls on today, so a first run shows the toast.
        if (!isSameDay(System.currentTimeMillis(), pref.pref.getLong("ADD_FAVORITE_TOAST_DISPLAY_TIME", 0L))) {
            try {
                showInterstitialAddFavoriteToast()
                // The timestamp is written only after the show returns, so a throwing show leaves
                // the preference unchanged and the next call tries again.
                val currentTimeMillis = System.currentTimeMillis()
                val editor: SharedPreferences.Editor = pref.pref.edit()
                editor.putLong("ADD_FAVORITE_TOAST_DISPLAY_TIME", currentTimeMillis)
                editor.apply()
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }
}
