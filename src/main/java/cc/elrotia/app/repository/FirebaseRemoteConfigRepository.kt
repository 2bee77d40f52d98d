/*
 * Wraps the Firebase Remote Config singleton. After a fetch-and-activate completes,
 * onFetchAndActivateComplete publishes the website URL and latest release through LiveData,
 * refills an in-memory ad config list parsed from JSON, and signals completion through
 * remoteConfigInited. getAdConfig reads from that list, so it returns null until a successful
 * fetch has filled it.
 */
package cc.elrotia.app.repository

import androidx.lifecycle.MutableLiveData

import cc.elrotia.app.advertisement.AdConfig

import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import timber.log.Timber

class FirebaseRemoteConfigRepository {
    val instance = FirebaseRemoteConfig.getInstance()
    val latestRelease: MutableLiveData<String?> = MutableLiveData()
    val vpnAct: MutableLiveData<Boolean?> = MutableLiveData()
    val websiteUrl: MutableLiveData<String?> = MutableLiveData()

    /**
     * 缓存广告配置
     */
    private val adConfigsCache :MutableList<AdConfig> = mutableListOf()

    private val _remoteConfigInited = MutableStateFlow(false)
    val remoteConfigInited: StateFlow<Boolean>
        get() = _remoteConfigInited

    companion object {
        private const val KEY_AD_ENABLED: String = "elrotia_ad_enabled"

    }

    fun getAdConfig(placement: String): AdConfig? {
        Timber.d("getAdConfig placement:$placement")
        // Takes the last matching entry, so a later duplicate placement wins, and returns its
        // copy() instead of the cached entry.
        return adConfigsCache.findLast { it.placement==placement }?.copy()
    }

    fun isADEnabled():Boolean{
        return instance.getBoolean(KEY_AD_ENABLED)
    }

    /**
     * The fetch has ended. On failure the cached values and ad configs stay as they were; on
     * success the ad config cache is refilled. Emitted on both outcomes.
     */
    fun onFetchAndActivateComplete(task: Task<Boolean>) {
        if (task.isSuccessful) {
            websiteUrl.postValue(instance.getString("website_url"))
            latestRelease.postValue(instance.getValue("latest_release").asString())
            adConfigsCache.clear()
            // The two literals differ, so the non-debug key is always read.
            val json = instance.getString(if ("elrotia" == "none") "elrotia_ad_config_new_debug" else "elrotia_ad_config_new")
            // a config that cannot be parsed leaves the cache empty
            val adConfigs: ArrayList<AdConfig> = try {
                val list: ArrayList<AdConfig> = Gson().fromJson(json, AdConfigListType().type)
                Timber.d("adconfig list size:${list.size}")
                list
            } catch (e: Exception) {
                e.printStackTrace()
                ArrayList()
            }
            adConfigsCache.addAll(adConfigs)
        }
        // A StateFlow ignores a value equal to its current one, so a failure while the flow is
        // still false is not seen by collectors; tryEmit never fails on a StateFlow.
        _remoteConfigInited.tryEmit(task.isSuccessful)
    }
}
