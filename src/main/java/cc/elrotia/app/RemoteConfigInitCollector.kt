package cc.elrotia.app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import timber.log.Timber

class RemoteConfigInitCollector(private val activity: MainActivity) {
    suspend fun collect(scope: CoroutineScope) {
        // collectLatest cancels the running handler when a newer value arrives, and suspends until
        // the flow ends.
        activity.viewModel.remoteConfigInited.collectLatest(RemoteConfigInitHandler(scope, activity))
    }
}

/**
 * Once the remote config is in, the ads are preloaded (startPreloadAds) when its ad switch is on.
 */
class RemoteConfigInitHandler(
    private val scope: CoroutineScope,
    private val activity: MainActivity
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(value: Boolean) {
        if (value) {
            Timber.d("remoteConfigInited receive")
            startPreloadAds(activity, scope, activity.remoteConfigRepository.isADEnabled())
        }
    }
}
