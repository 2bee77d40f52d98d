/*
 * Combines four bodies in one class. Ids 0 to 2 capture an event time and a payload for `invoke`,
 * which forwards them with the listener argument to `a` or `DefaultAnalyticsCollector`. Id 3
 * captures a TaskCompletionSource and a Crashlytics report for `onSchedule`. The interface the
 * caller uses decides which method runs, and each method casts `f$0` and `f$1` back to the types
 * its constructor stored.
 */
package com.applovin.exoplayer2.callbacks

import com.applovin.exoplayer2.l.p
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender

class `a$$ExternalSyntheticLambda27` : p.a<Any?>, ListenerSet.Event<Any?>, TransportScheduleCallback {
    // Selects which of the merged lambda bodies this instance runs.
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?

    constructor(eventTime: b.a, exc: Exception) {
        `$r8$classId` = 0
        `f$0` = eventTime
        `f$1` = exc
    }

    constructor(time: AnalyticsListener.EventTime, mediaLoadData: MediaLoadData) {
        `$r8$classId` = 1
        `f$0` = time
        `f$1` = mediaLoadData
    }

    constructor(time: AnalyticsListener.EventTime, exc: Exception) {
        `$r8$classId` = 2
        `f$0` = time
        `f$1` = exc
    }

    constructor(taskCompletionSource: TaskCompletionSource<*>, crashlyticsReportWithSessionId: CrashlyticsReportWithSessionId) {
        `$r8$classId` = 3
        `f$0` = taskCompletionSource
        `f$1` = crashlyticsReportWithSessionId
    }

    /**
     * Turns the scheduling outcome into the completion of the stored source: a non-null exception
     * fails it, and otherwise it succeeds with the captured report.
     */
    override fun onSchedule(exc: Exception?) {
        @Suppress("UNCHECKED_CAST")
        val source = `f$0` as TaskCompletionSource<Any?>
        val reportWithSessionId = `f$1` as CrashlyticsReportWithSessionId
        val transform: CrashlyticsReportJsonTransform = DataTransportCrashlyticsReportSender.TRANSFORM
        // The `trySet*` calls leave an already completed source untouched and return false, where
        // the `set*` variants would throw an IllegalStateException.
        if (exc != null) {
            source.trySetException(exc)
        } else {
            source.trySetResult(reportWithSessionId)
        }
    }

    /**
     * Branch 1 expects MediaLoadData and the final branch expects an Exception, matching
     * constructor ids 1 and 2.
     */
    override fun invoke(p0: Any?) {
        when (`$r8$classId`) {
            0 -> a.`$r8$lambda$SPo_O6vBe9HHIM3b2K8KCiXIXzo`(
                `f$0` as b.a,
                `f$1` as Exception, p0 as b
            )
            1 -> DefaultAnalyticsCollector.`$r8$lambda$AjPkxgSoiTph_gqjd5T0fLX2oyA`(
                `f$0` as AnalyticsListener.EventTime,
                `f$1` as MediaLoadData, p0 as AnalyticsListener
            )
            else -> DefaultAnalyticsCollector.`$r8$lambda$LmP_HW46QAQkyArhZ5_MOrM8uEE`(
                `f$0` as AnalyticsListener.EventTime,
                `f$1` as Exception, p0 as AnalyticsListener
            )
        }
    }
}
