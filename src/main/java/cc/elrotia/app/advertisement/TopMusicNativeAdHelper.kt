/*
 * Gates a native ad placement. allowAd passes only when the cloud ad switch is on and isPremium
 * reports false, with no count or interval check. clearCache drops the manager's cached ad and
 * does nothing while no manager exists.
 */
package cc.elrotia.app.advertisement

import cc.elrotia.app.advertisement.loader.AdDispatcher
import cc.elrotia.app.repository.FirebaseRemoteConfigRepository
import cc.elrotia.app.repository.SharedPreferencesRepository
import timber.log.Timber
import java.util.concurrent.TimeUnit

class TopMusicNativeAdHelper(
    val adDispatcher: AdDispatcher,
    val remoteConfigRepository: FirebaseRemoteConfigRepository,
    private val repoSharedPref: SharedPreferencesRepository
) : BaseAdHelper() {

    private val intervalTime = TimeUnit.MINUTES.toMillis(1)

    fun allowAd(): Boolean {
        Timber.d("allowLoadAD")

        if (!remoteConfigRepository.isADEnabled()) {
            Timber.d("Cloud AD switch is disable.")
            return false
        }

        if (isPremium(repoSharedPref)) {
            Timber.d("Current is remove ad status")
            return false
        }
        return true
    }

    fun clearCache() {
        adManager?.clearCacheAd()
    }

}
