/*
 * Bundles several unrelated callback bodies in one class. Each constructor captures two values in
 * `f$0` and `f$1` and fixes `$r8$classId`, and the interface method the caller invokes decides
 * which body runs. `execute`, `onResponse` and `then` read the pair directly. `invoke` branches on
 * `$r8$classId` to forward the pair plus the listener argument to a static method on `a` or
 * `DefaultAnalyticsCollector`. The fields are `Any?` and are cast back on use, so each entry point
 * depends on the instance having been built with the matching constructor.
 */
package com.applovin.exoplayer2.callbacks

import android.content.Context
import android.content.Intent
import android.util.Log
import com.android.volley.Response
import com.applovin.exoplayer2.c.e
import com.applovin.exoplayer2.l.p
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.firebase.messaging.`FcmBroadcastProcessor$$ExternalSyntheticLambda1`
import java.util.concurrent.Executor

class `a$$ExternalSyntheticLambda20` : p.a<Any?>, SynchronizationGuard.CriticalSection<Any?>, ListenerSet.Event<Any?>,
    Continuation<Any?, Any?>, Response.Listener<Any?> {
    // Selects which of the merged lambda bodies this instance runs.
    @JvmField val `$r8$classId`: Int
    /**
     * The runtime type depends on the constructor used, so a method that reads these fields under
     * another constructor's assumptions fails with a ClassCastException.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?

    constructor(eventTime: b.a, e0: e) {
        `$r8$classId` = 0
        `f$0` = eventTime
        `f$1` = e0
    }

    constructor(eventTime: b.a, exception: Exception) {
        `$r8$classId` = 1
        `f$0` = eventTime
        `f$1` = exception
    }

    constructor(uploader: Uploader, context: TransportContext) {
        `$r8$classId` = 2
        `f$0` = uploader
        `f$1` = context
    }

    constructor(time: AnalyticsListener.EventTime, counters: DecoderCounters) {
        `$r8$classId` = 3
        `f$0` = time
        `f$1` = counters
    }

    constructor(time: AnalyticsListener.EventTime, list: MutableList<*>) {
        `$r8$classId` = 4
        `f$0` = time
        `f$1` = list
    }

    constructor(context: Context, intent: Intent) {
        `$r8$classId` = 5
        `f$0` = context
        `f$1` = intent
    }

    constructor(url: String, doResponse: Function1<Any?, Unit?>) {
        `$r8$classId` = 6
        `f$0` = url
        `f$1` = doResponse
    }

    /**
     * Meant for the Uploader constructor; it returns what the uploader's event store reports about
     * pending events for the captured transport context.
     */
    override fun execute(): Any? {
        val uploader = `f$0` as Uploader
        val context = `f$1` as TransportContext
        return uploader.eventStore.hasPendingEventsFor(context)
    }

    /**
     * The response is cast to String before logging, so a null or non-String response throws
     * before the stored function is called with the text.
     */
    override fun onResponse(response: Any?) {
        val url = `f$0` as String
        @Suppress("UNCHECKED_CAST")
        val doResponse = `f$1` as Function1<Any?, Unit?>
        val responseText = response as String
        Log.d("NotixDebug", "(GET) url => $url | response => $responseText")
        doResponse.invoke(responseText)
    }

    override fun then(task: Task<Any?>): Any? {
        val context = `f$0` as Context
        val intent = `f$1` as Intent
        val lock = FcmBroadcastProcessor.lock
        // `task.result` is cast to Int only on API O or later, because `&&` short-circuits. On a
        // result of 402 the intent is rebound to the messaging service and the result is mapped by
        // `FcmBroadcastProcessor$$ExternalSyntheticLambda1` on the completing thread; otherwise
        // the original task passes through.
        return if (PlatformVersion.isAtLeastO() && (task.result as Int) == 402) {
            FcmBroadcastProcessor.bindToMessagingService(context, intent)
                .continueWith(Executor { it.run() }, `FcmBroadcastProcessor$$ExternalSyntheticLambda1`.INSTANCE)
        } else {
            task
        }
    }

    /**
     * Branches 0 and 1 expect the `b.a` constructors and a `b` listener. Branch 3 expects
     * DecoderCounters, and the final branch casts `f$1` to a List, which matches id 4.
     */
    override fun invoke(p0: Any?) {
        when (`$r8$classId`) {
            0 -> a.`$r8$lambda$_4uD87X_lFu9xw88ihjxvVuaWdQ`(
                `f$0` as b.a,
                `f$1` as e, p0 as b
            )
            1 -> a.`$r8$lambda$HuiGXFX69bRfJui_dODzUtREIeY`(
                `f$0` as b.a,
                `f$1` as Exception, p0 as b
            )
            3 -> DefaultAnalyticsCollector.`$r8$lambda$pxOnINyG0tiDw_vIl59rK9pEtt8`(
                `f$0` as AnalyticsListener.EventTime,
                `f$1` as DecoderCounters, p0 as AnalyticsListener
            )
            else -> DefaultAnalyticsCollector.`$r8$lambda$KF5ejdvWdyFupDOS9HtrOevJ5sI`(
                `f$0` as AnalyticsListener.EventTime,
                `f$1` as List<*>, p0 as AnalyticsListener
            )
        }
    }
}
