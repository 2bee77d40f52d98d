package cc.elrotia.app.repository

import android.content.SharedPreferences
import android.os.Build
import androidx.core.content.edit

class SharedPreferencesRepository constructor(val pref: SharedPreferences) {
    /**
     * edit without commit applies asynchronously. true stores MP3 as the default format.
     */
    fun setDefaultDownloadFormat(isMP3: Boolean) = pref.edit { putBoolean("DEFAULT_DOWNLOAD_FORMAT", isMP3) }

    fun setDownloadInterstitialAdSongDownloadCount(count: Int) = pref.edit { putInt("DOWNLOAD_INTERSTITIAL_AD_SONG_DOWNLOAD_COUNT", count) }

    fun setUpdateDownloadReferenceId(id: Long) = pref.edit { putLong("DOWNLOAD_UPDATE_REFERENCE_ID", id) }

    fun setInitialized(initialized: Boolean) = pref.edit { putBoolean("IS_INITIALIZED", initialized) }

    fun setAppOpenAdClosed(isClosed: Boolean) = pref.edit { putBoolean("IS_APP_OPEN_AD_CLOSED", isClosed) }

    /**
     * Unset keys fall back to the defaults given here. For example, the spotlight shows until a
     * false value is stored.
     */
    fun isNeedShowSpotlight() = pref.getBoolean("NEED_SHOW_SPOTLIGHT", true)

    fun getDownloadInterstitialAdSongFirstCount() = pref.getInt("DOWNLOAD_INTERSTITIAL_AD_SONG_FIRST_COUNT", 0)

    val removeAdEnabled: Boolean
        get() = pref.getBoolean("REMOVE_AD_ENABLED", true)

    fun getPlayerInterstitialAdDisplayCount() = pref.getInt("PLAYER_INTERSTITIAL_AD_DISPLAY_COUNT_TODAY", 0)

    fun getDiscoverInterstitialAdDisplayCount() = pref.getInt("DISCOVER_INTERSTITIAL_AD_DISPLAY_COUNT_TODAY", 0)

    fun isPiPModeEnabled(): Boolean = pref.getBoolean("PIP_MODE", true)

    fun isDarkMode(): Boolean = pref.getBoolean("DARK_MODE", false)

    val showDarkModeTip: Boolean
        get() = pref.getBoolean("DARK_MODE_TIP_SHOW", Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)

    /**
     * Folder type 1 is used when nothing has been saved.
     */
    fun getCurrentDownloadFolderType(): Int = pref.getInt("DOWNLOAD_FOLDER_TYPE", 1)
}
