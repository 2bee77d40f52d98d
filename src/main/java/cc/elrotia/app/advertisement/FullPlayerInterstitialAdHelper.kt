package cc.elrotia.app.advertisement

import cc.elrotia.app.advertisement.loader.AdDispatcher
import cc.elrotia.app.repository.FirebaseRemoteConfigRepository
import cc.elrotia.app.repository.SharedPreferencesRepository
import java.util.concurrent.TimeUnit

class FullPlayerInterstitialAdHelper(
    private val adDispatcher: AdDispatcher,
    private val remoteConfigRepository: FirebaseRemoteConfigRepository,
    private val repoSharedPref: SharedPreferencesRepository
) : BaseAdHelper() {

    /**
     * Built-in defaults of one minute (60,000 ms) between displays and at most ten displays per
     * day.
     */
    private var displayIntervalTime = TimeUnit.MINUTES.toMillis(1)

    private var displayCountLimit = 10

}
