/*
 * Holds one captured object in `f$0` across six constructors, with `$r8$classId` from 0 to 5.
 * Event dispatch covers ids 0 and 4. The remaining callbacks store the Crashlytics native
 * component once its provider is ready, pass a pending dynamic link to MainActivity, and load
 * client metrics inside a critical section. The last one handles a remote-config fetch. That
 * handler publishes the website URL and latest release, rebuilds the ad config cache, and then
 * signals whether initialization succeeded. Each callback casts `f$0` to the type of its own
 * constructor.
 */
package com.applovin.exoplayer2.callbacks

import android.util.Log
import cc.elrotia.app.MainActivity
import cc.elrotia.app.repository.FirebaseRemoteConfigRepository
import cc.elrotia.app.repository.`FirebaseRemoteConfigRepository$getAdConfig$listType$1`
import com.applovin.exoplayer2.l.p
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.gson.Gson
import java.lang.reflect.Type
import java.util.ArrayList
import timber.log.Timber

@Suppress("unchecked_cast")
class `a$$ExternalSyntheticLambda32` : p.a, OnSuccessListener<Any>, OnCompleteListener<Any>, SynchronizationGuard.CriticalSection<Any?>, ListenerSet.Event<Any>,
    Deferred.DeferredHandler<Any> {
    // selects which captured callback this instance runs
    val `$r8$classId`: Int
    val `f$0`: Any

    constructor(event: b.a) {
        `$r8$classId` = 0
        this.`f$0` = event
    }

    constructor(activity: MainActivity) {
        `$r8$classId` = 1
        this.`f$0` = activity
    }

    constructor(repository: FirebaseRemoteConfigRepository) {
        `$r8$classId` = 2
        this.`f$0` = repository
    }

    constructor(store: ClientHealthMetricsStore) {
        `$r8$classId` = 3
        this.`f$0` = store
    }

    constructor(eventTime: AnalyticsListener.EventTime) {
        `$r8$classId` = 4
        this.`f$0` = eventTime
    }

    constructor(proxy: CrashlyticsNativeComponentDeferredProxy) {
        `$r8$classId` = 5
        this.`f$0` = proxy
    }

    override fun invoke(listener: Any) {
        when(`$r8$classId`) {
            0 -> {
                a.`$r8$lambda$XV5kcqZ8tU4GDZrtPzi6GN2lVEs`(`f$0` as b.a, listener as b)
            }
            else -> {
                // Every id except 0 reaches this branch and is treated as an AnalyticsListener
                // event time.
                DefaultAnalyticsCollector.`$r8$lambda$J_0K_rlutXmxPZQhmpO4oO69OrI`(`f$0` as AnalyticsListener.EventTime, listener as AnalyticsListener)
            }
        }
    }

    /**
     * Called when the deferred provider becomes available. The component is stored in the proxy's
     * availableNativeComponent so later lookups through the proxy see it. The debug message is
     * written only when the Crashlytics tag is loggable at level 3, which is Log.DEBUG.
     */
    override fun handle(provider: Provider<Any>) {
        val proxy = `f$0` as CrashlyticsNativeComponentDeferredProxy
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }
        proxy.availableNativeComponent.set(provider.get() as CrashlyticsNativeComponent)
    }

    override fun onSuccess(result: Any?) {
        MainActivity.handleDynamicLink(`f$0` as MainActivity, result as PendingDynamicLinkData)
    }

    override fun execute(): Any? {
        // The loaded metrics become the critical section's return value.
        return (`f$0` as ClientHealthMetricsStore).loadClientMetrics()
    }

    override fun onComplete(task: Task<Any>) {
        val repository = `f$0` as FirebaseRemoteConfigRepository
        // Only a successful fetch changes the published values and the cache. A failed fetch skips
        // straight to emitting false.
        if (task.isSuccessful) {
            // postValue is used so these updates can run off the main thread.
            repository.websiteUrl.postValue(repository.instance.getString("website_url"))
            repository.latestRelease.postValue(repository.instance.getValue("latest_release").asString())
            // The cache is cleared before the new list is added, so old and new entries never mix.
            repository.adConfigsCache.clear()
            val adConfigsCache = repository.adConfigsCache
            // The two constant strings never match, so the key read is always
            // "elrotia_ad_config_new".
            val json = repository.instance.getString(
                if ("elrotia" == "none") "elrotia_ad_config_new_debug" else "elrotia_ad_config_new"
            )
            // The anonymous type token carries the full generic list type for Gson to use when
            // building the elements.
            val listType: Type = `FirebaseRemoteConfigRepository$getAdConfig$listType$1`().type
            // a config that cannot be parsed leaves the cache empty
            val adConfigs: ArrayList<*> = try {
                val list: ArrayList<*> = Gson().fromJson(json, listType)
                Timber.d("adconfig list size:${list.size}")
                list
            } catch (e: Exception) {
                e.printStackTrace()
                ArrayList<Any>()
            }
            // The parsed elements are added without checking their type.
            adConfigsCache.addAll(adConfigs as Collection<Nothing>)
        }
        // Runs whether or not the fetch succeeded, so observers always learn the outcome. tryEmit
        // does not suspend.
        repository._remoteConfigInited.tryEmit(task.isSuccessful)
    }
}
