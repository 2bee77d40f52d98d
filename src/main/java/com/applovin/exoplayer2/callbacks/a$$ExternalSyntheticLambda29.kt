/*
 * Packages one of five captured argument pairs as a single object that can be passed to
 * listener-dispatch code or to a task completion callback. Each constructor stores its two
 * arguments in `f$0` and `f$1` and sets `$r8$classId` to a value from 0 to 4. invoke reads that
 * id, casts both fields back to the types its constructor took, and forwards them with the
 * listener to the matching static method. onComplete always casts the fields as the service and
 * intent pair. Each cast succeeds only when the callback used matches the constructor that built
 * the instance.
 */
package com.applovin.exoplayer2.callbacks

import android.content.Intent
import com.applovin.exoplayer2.l.p
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.EnhancedIntentService

@Suppress("unchecked_cast")
class `a$$ExternalSyntheticLambda29` : p.a, ListenerSet.Event<Any>, OnCompleteListener<Any> {
    // selects which captured callback this instance runs
    val `$r8$classId`: Int
    val `f$0`: Any
    val `f$1`: Any

    constructor(event: b.a, error: Exception) {
        `$r8$classId` = 0
        this.`f$0` = event
        this.`f$1` = error
    }


    constructor(eventTime: AnalyticsListener.EventTime, metadata: MediaMetadata) {
        `$r8$classId` = 1
        this.`f$0` = eventTime
        this.`f$1` = metadata
    }

    constructor(eventTime: AnalyticsListener.EventTime, error: PlaybackException) {
        // The ids do not follow constructor order: the PlaybackException pair gets 3 and the
        // String pair gets 2, and the branches in invoke follow these numbers.
        `$r8$classId` = 3
        this.`f$0` = eventTime
        this.`f$1` = error
    }

    constructor(eventTime: AnalyticsListener.EventTime, text: String) {
        `$r8$classId` = 2
        this.`f$0` = eventTime
        this.`f$1` = text
    }

    constructor(service: EnhancedIntentService, intent: Intent) {
        `$r8$classId` = 4
        this.`f$0` = service
        this.`f$1` = intent
    }

    /**
     * The listener is cast to b for id 0 and to AnalyticsListener for the other ids, so the caller
     * must pass the listener type that matches the captured pair.
     */
    override fun invoke(listener: Any) {
        when(`$r8$classId`) {
            0 -> {
                a.`$r8$lambda$eb25rHEyhz5HJDbsKHwTn2n__0c`(`f$0` as b.a, `f$1` as Exception, listener as b)
            }
            1 -> {
                DefaultAnalyticsCollector.`$r8$lambda$_xDQYmjr9lTsoa0f0ooXsXdD2M0`(`f$0` as AnalyticsListener.EventTime, `f$1` as MediaMetadata, listener as AnalyticsListener)
            }
            2 -> {
                DefaultAnalyticsCollector.`$r8$lambda$whbF4WDkAikzAfSMY63VrlCfois`(`f$0` as AnalyticsListener.EventTime, `f$1` as String, listener as AnalyticsListener)
            }
            else -> {
                // Every id not matched above, including 3, reaches this branch, which treats the
                // fields as an event time and a PlaybackException.
                DefaultAnalyticsCollector.`$r8$lambda$yRsWHcEy5NVVElHVU_xHPfDxr2s`(`f$0` as AnalyticsListener.EventTime, `f$1` as PlaybackException, listener as AnalyticsListener)
            }
        }
    }

    /**
     * The task's result and outcome are not read: success and failure both end in finishTask with
     * the captured intent.
     */
    override fun onComplete(task: Task<Any>) {
        val service = `f$0` as EnhancedIntentService
        val intent = `f$1` as Intent
        service.finishTask(intent)
    }
}
