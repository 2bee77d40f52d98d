package cc.elrotia.app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class RemoteConfigInitCollector(private val activity: MainActivity) {
    suspend fun collect(scope: CoroutineScope) {
        // collectLatest cancels the running handler when a newer value arrives, and suspends until
        // the flow ends.
        activity.viewModel.remoteConfigInited.collectLatest(RemoteConfigInitHandler(scope, activity))
    }
}
