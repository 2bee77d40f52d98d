/*
 * Bundles several callback bodies behind one class. `invoke` serves ids 0 to 3 by forwarding an
 * event time, a payload and the listener argument to `a` or `DefaultAnalyticsCollector`. `then`
 * serves id 4 by recording a Remote Config fetch outcome, and `run` serves id 5 by executing a
 * script through OptRuntime. Each constructor fixes `$r8$classId` and stores two values whose
 * types the called method recovers by casts, so the method called must match the constructor used.
 */
package com.applovin.exoplayer2.callbacks

import com.applovin.exoplayer2.c.e
import com.applovin.exoplayer2.l.p
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient
import java.util.Date
import org.mozilla.javascript.Context
import org.mozilla.javascript.ContextAction
import org.mozilla.javascript.Script
import org.mozilla.javascript.optimizer.OptRuntime

class `a$$ExternalSyntheticLambda28` : p.a<Any?>, ListenerSet.Event<Any?>, Continuation<Any?, Any?>, ContextAction<Any?> {
    // Selects which of the merged lambda bodies this instance runs.
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?

    constructor(eventTime: b.a, e0: e) {
        `$r8$classId` = 0
        `f$0` = eventTime
        `f$1` = e0
    }

    constructor(time: AnalyticsListener.EventTime, mediaMetadata: MediaMetadata) {
        `$r8$classId` = 1
        `f$0` = time
        `f$1` = mediaMetadata
    }

    constructor(time: AnalyticsListener.EventTime, tracks: Tracks) {
        `$r8$classId` = 2
        `f$0` = time
        `f$1` = tracks
    }

    constructor(time: AnalyticsListener.EventTime, cueGroup: CueGroup) {
        `$r8$classId` = 3
        `f$0` = time
        `f$1` = cueGroup
    }

    constructor(handler: ConfigFetchHandler, date: Date) {
        `$r8$classId` = 4
        `f$0` = handler
        `f$1` = date
    }

    constructor(args: Array<String>, script: Script) {
        `$r8$classId` = 5
        `f$0` = args
        `f$1` = script
    }

    /**
     * Stores the fetch outcome in the handler's metadata and returns the task unchanged, so later
     * continuations still see the original result or failure. Each write holds `frcInfoLock`,
     * which serialises it with any other code that takes the same lock.
     */
    override fun then(task: Task<Any?>): Any? {
        val configFetchHandler = `f$0` as ConfigFetchHandler
        val date = `f$1` as Date
        val backoffDurations = ConfigFetchHandler.BACKOFF_TIME_DURATIONS_IN_MINUTES
        // Success writes last_fetch_status -1 and the captured Date's epoch milliseconds as the
        // last fetch time; for example, a Date of 5000 ms stores 5000.
        if (task.isSuccessful) {
            val frcMetadata: ConfigMetadataClient = configFetchHandler.frcMetadata
            synchronized(frcMetadata.frcInfoLock) {
                frcMetadata.frcMetadata.edit().putInt("last_fetch_status", -1)
                    .putLong("last_fetch_time_in_millis", date.time).apply()
            }
        } else {
            val exception = task.exception
            // A failed task with a null exception writes nothing. A throttling exception writes
            // status 2 and any other exception writes status 1; neither updates the last fetch
            // time.
            if (exception != null) {
                if (exception is FirebaseRemoteConfigFetchThrottledException) {
                    val frcMetadata: ConfigMetadataClient = configFetchHandler.frcMetadata
                    synchronized(frcMetadata.frcInfoLock) {
                        frcMetadata.frcMetadata.edit().putInt("last_fetch_status", 2).apply()
                    }
                } else {
                    val frcMetadata: ConfigMetadataClient = configFetchHandler.frcMetadata
                    synchronized(frcMetadata.frcInfoLock) {
                        frcMetadata.frcMetadata.edit().putInt("last_fetch_status", 1).apply()
                    }
                }
            }
        }
        return task
    }

    /**
     * Id 3 reaches the final branch, which expects a CueGroup; ids 1 and 2 expect MediaMetadata
     * and Tracks.
     */
    override fun invoke(p0: Any?) {
        when (`$r8$classId`) {
            0 -> a.`$r8$lambda$zeNs1pa9CCAFp2pgbDaQgsPwNsM`(
                `f$0` as b.a,
                `f$1` as e, p0 as b
            )
            1 -> DefaultAnalyticsCollector.`$r8$lambda$LiRVRN83WTguze2Ve3xPeEDez7A`(
                `f$0` as AnalyticsListener.EventTime,
                `f$1` as MediaMetadata, p0 as AnalyticsListener
            )
            2 -> DefaultAnalyticsCollector.`$r8$lambda$ngVZDNrELPlWsCVmG7J5GWL7oCA`(
                `f$0` as AnalyticsListener.EventTime,
                `f$1` as Tracks, p0 as AnalyticsListener
            )
            else -> DefaultAnalyticsCollector.`$r8$lambda$_hWNWhzoUNOsm5ugG__dJjiB7SQ`(
                `f$0` as AnalyticsListener.EventTime,
                `f$1` as CueGroup, p0 as AnalyticsListener
            )
        }
    }

    /**
     * Passes the captured argument array and Script, plus the Context the caller supplies, to
     * OptRuntime and returns its result unchanged.
     */
    override fun run(context: Context): Any? {
        @Suppress("UNCHECKED_CAST")
        return OptRuntime.`$r8$lambda$nkcl7ufBnCixh_eNHP8jiz3N5n8`(`f$0` as Array<String>, `f$1` as Script, context)
    }
}
