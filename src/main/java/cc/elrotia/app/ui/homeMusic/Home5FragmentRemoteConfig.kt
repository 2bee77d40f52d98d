/*
 * Returns a coroutine block that watches the main view model's remote-config flag and, on each
 * true value, sets up the fragment's ads.
 */
package cc.elrotia.app.ui.homeMusic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

import timber.log.Timber

fun createdBlock(fragment: Home5Fragment): suspend CoroutineScope.() -> Unit = {
    fragment.mainViewModel.remoteConfigInited
        .collectLatest { remoteConfigInited ->
            if (remoteConfigInited) {
                // False values do nothing, while every true emission reruns all three setup calls
                // below.
                Timber.d("remoteConfigInited receive")
                fragment.initInterstitialAD()
                fragment.initNativeAd()
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when a true value arrives.
                fragment.removeAdHelper.preloadAd(fragment.requireActivity())
            }
        }
}
