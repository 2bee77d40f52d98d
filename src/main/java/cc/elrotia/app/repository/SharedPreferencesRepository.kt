/*
 * Wraps a SharedPreferences instance as typed getters, setters and properties for settings, ad
 * counters and timestamps, player modes and update state. Each key is a string literal repeated
 * wherever it is read and written, so renaming it in one place makes the other place fall back to
 * its default. Writes use the androidx edit extension, which applies changes asynchronously by
 * default.
 */
package cc.elrotia.app.repository

import android.content.SharedPreferences
import android.os.Build
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.content.edit

class SharedPreferencesRepository constructor(val pref: SharedPreferences) {
    fun setDefaultDownloadFormat(isMP3: Boolean) = pref.edit { putBoolean("DEFAULT_DOWNLOAD_FORMAT", isMP3) }

    fun setDownloadInterstitialAdSongDownloadCount(count: Int) = pref.edit { putInt("DOWNLOAD_INTERSTITIAL_AD_SONG_DOWNLOAD_COUNT", count) }

    fun setUpdateDownloadReferenceId(id: Long) = pref.edit { putLong("DOWNLOAD_UPDATE_REFERENCE_ID", id) }

    fun setInitialized(initialized: Boolean) = pref.edit { putBoolean("IS_INITIALIZED", initialized) }

    fun setAppOpenAdClosed(isClosed: Boolean) = pref.edit { putBoolean("IS_APP_OPEN_AD_CLOSED", isClosed) }

    /**
     * Defaults to true, so the spotlight counts as needed until false is stored under this key.
     */
    fun isNeedShowSpotlight() = pref.getBoolean("NEED_SHOW_SPOTLIGHT", true)

    fun getDownloadInterstitialAdSongFirstCount() = pref.getInt("DOWNLOAD_INTERSTITIAL_AD_SONG_FIRST_COUNT", 0)

    /**
     * Defaults to true when the key has never been written.
     */
    val removeAdEnabled: Boolean
        get() = pref.getBoolean("REMOVE_AD_ENABLED", true)

    fun getPlayerInterstitialAdDisplayCount() = pref.getInt("PLAYER_INTERSTITIAL_AD_DISPLAY_COUNT_TODAY", 0)

    fun getDiscoverInterstitialAdDisplayCount() = pref.getInt("DISCOVER_INTERSTITIAL_AD_DISPLAY_COUNT_TODAY", 0)

    fun isPiPModeEnabled(): Boolean = pref.getBoolean("PIP_MODE", true)

    fun isDarkMode(): Boolean = pref.getBoolean("DARK_MODE", false)

    val showDarkModeTip: Boolean
        get() = pref.getBoolean("DARK_MODE_TIP_SHOW", Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)

    fun getCurrentDownloadFolderType(): Int = pref.getInt("DOWNLOAD_FOLDER_TYPE", 1)

    /**
     * The player's shuffle and repeat modes as MainViewModel stores them; repeat defaults to
     * REPEAT_MODE_ALL as in MusicServices.
     */
    val playerShuffleMode: Int
        get() = pref.getInt("PLAYER_SHUFFLE_MODE", PlaybackStateCompat.SHUFFLE_MODE_NONE)

    val playerRepeatMode: Int
        get() = pref.getInt("PLAYER_REPEAT_MODE", PlaybackStateCompat.REPEAT_MODE_ALL)

    /**
     * -1 when no update download is pending.
     */
    val updateDownloadReferenceId: Long
        get() = pref.getLong("DOWNLOAD_UPDATE_REFERENCE_ID", -1L)

    var appUpdateRedDotShown: Boolean
        get() = pref.getBoolean("APP_UPDATE_RED_DOT_SHOWN", false)
        set(value) = pref.edit { putBoolean("APP_UPDATE_RED_DOT_SHOWN", value) }

    var appUpdateVersionCode: Int
        get() = pref.getInt("APP_UPDATE_VERSION_CODE", 0)
        set(value) = pref.edit { putInt("APP_UPDATE_VERSION_CODE", value) }

    /**
     * The same count getPlayerInterstitialAdDisplayCount reads; the getter is renamed on the JVM
     * only so that the two do not clash.
     */
    var playerInterstitialAdDisplayCount: Int
        /**
         * Kotlin code uses the property name, while Java callers see
         * getPlayerInterstitialAdDisplayCountValue and setPlayerInterstitialAdDisplayCount.
         */
        @JvmName("getPlayerInterstitialAdDisplayCountValue")
        get() = getPlayerInterstitialAdDisplayCount()
        set(value) = pref.edit { putInt("PLAYER_INTERSTITIAL_AD_DISPLAY_COUNT_TODAY", value) }

    /**
     * Each of these three timestamps reads 0L until first written. No unit is enforced here; the
     * stored Long is whatever the caller writes.
     */
    var playerInterstitialAdAdDisplayTime: Long
        get() = pref.getLong("PLAYER_INTERSTITIAL_AD_AD_DISPLAY_TIME", 0L)
        set(value) = pref.edit { putLong("PLAYER_INTERSTITIAL_AD_AD_DISPLAY_TIME", value) }

    var topMusicNativeAdDisplayTime: Long
        get() = pref.getLong("TOP_MUSIC_NATIVE_AD_DISPLAY_TIME", 0L)
        set(value) = pref.edit { putLong("TOP_MUSIC_NATIVE_AD_DISPLAY_TIME", value) }

    var topMusicNativeAdCloseTime: Long
        get() = pref.getLong("TOP_MUSIC_NATIVE_AD_CLOSE_TIME", 0L)
        set(value) = pref.edit { putLong("TOP_MUSIC_NATIVE_AD_CLOSE_TIME", value) }
}
