package cc.elrotia.app.repository

import android.content.Context
import cc.elrotia.app.dto.OfflineUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import timber.log.Timber
import java.net.URL

class UpdateRepository(
    context: Context,
    private val ioDispatcher: CoroutineDispatcher
) {
    private val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(context)
    /**
     * Runs on ioDispatcher because reading the URL blocks on the network. The system property
     * "elrotia.update.url" points it elsewhere (the tests and the start command: the replacement
     * server in stubs/feedserver).
     */
    suspend fun getOfflineUpdateInfo(): OfflineUpdateInfo = withContext(ioDispatcher) {
        try {
            val url = URL(System.getProperty("elrotia.update.url") ?: "https://cdn.updates.example/app/update.json").readText()
            Json.decodeFromString<OfflineUpdateInfo>(url).let {
                Timber.d("UpdateInfo: $it")
                return@withContext OfflineUpdateInfo(it.versionName, it.versionCode, it.forceUpdate, it.url)
            }
        } catch (e: Exception) {
            // Any network or parse failure returns this empty value instead of throwing.
            // versionCode 0 and an empty url mark that case.
            return@withContext OfflineUpdateInfo("", 0, 0, "")
        }
    }


}
