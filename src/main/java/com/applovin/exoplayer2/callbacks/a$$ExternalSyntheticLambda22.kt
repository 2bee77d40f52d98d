/*
 * Captures one event-time object and two Ints. On `invoke` it forwards them with the listener
 * argument to `a` for id 0, or to `DefaultAnalyticsCollector` for any other id.
 */
package com.applovin.exoplayer2.callbacks

import com.applovin.exoplayer2.l.p
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.util.ListenerSet

class `a$$ExternalSyntheticLambda22` : p.a<Any?>, ListenerSet.Event<Any?> {
    // Selects which of the merged lambda bodies this instance runs.
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Int
    /**
     * Both Ints are forwarded in constructor order, so swapping the arguments at construction
     * swaps them at the receiving method.
     */
    @JvmField val `f$2`: Int

    constructor(eventTime: b.a, i: Int, i2: Int) {
        `$r8$classId` = 0
        `f$0` = eventTime
        `f$1` = i
        `f$2` = i2
    }

    constructor(time: AnalyticsListener.EventTime, i: Int, i2: Int) {
        `$r8$classId` = 1
        `f$0` = time
        `f$1` = i
        `f$2` = i2
    }

    override fun invoke(p0: Any?) {
        when (`$r8$classId`) {
            0 -> a.`$r8$lambda$IHmpP30l0YmPK3gAyA5nVycpikA`(
                `f$0` as b.a,
                `f$1`, `f$2`, p0 as b
            )
            else -> DefaultAnalyticsCollector.`$r8$lambda$NdBPAXdPfjuofkLwBdfhXC5LLuY`(
                `f$0` as AnalyticsListener.EventTime,
                `f$1`, `f$2`, p0 as AnalyticsListener
            )
        }
    }
}
