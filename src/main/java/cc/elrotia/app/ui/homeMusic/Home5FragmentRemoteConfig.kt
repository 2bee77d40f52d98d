package cc.elrotia.app.ui.homeMusic

import kotlinx.coroutines.flow.collectLatest

import timber.log.Timber

suspend fun Home5Fragment.collectRemoteConfigInited() {
    mainViewModel.remoteConfigInited
        .collectLatest { remoteConfigInited ->
            if (remoteConfigInited) {
                Timber.d("remoteConfigInited receive")
                initInterstitialAD()
                initNativeAd()
                removeAdHelper.preloadAd(requireActivity())
            }
        }
}
