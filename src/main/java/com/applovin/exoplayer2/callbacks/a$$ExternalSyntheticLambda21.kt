/*
 * Captures one event-time object and one Float. `invoke` forwards both plus the listener argument:
 * id 0 goes to a static method on `a`, and any other id goes to `DefaultAnalyticsCollector`.
 */
package com.applovin.exoplayer2.callbacks

import com.applovin.exoplayer2.l.p
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.util.ListenerSet

class `a$$ExternalSyntheticLambda21` : p.a<Any?>, ListenerSet.Event<Any?> {
    // Selects which of the merged lambda bodies this instance runs.
    @JvmField val `$r8$classId`: Int
    /**
     * Typed `Any?` because the two constructors store different event-time types; each `invoke`
     * branch casts it back.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Float

    constructor(eventTime: b.a, f: Float) {
        `$r8$classId` = 0
        `f$0` = eventTime
        `f$1` = f
    }

    constructor(time: AnalyticsListener.EventTime, f: Float) {
        `$r8$classId` = 1
        `f$0` = time
        `f$1` = f
    }

    override fun invoke(p0: Any?) {
        when (`$r8$classId`) {
            0 -> a.`$r8$lambda$XbABpBJvc4sThuNlMo7Y_WI2BGM`(
                `f$0` as b.a,
                `f$1`, p0 as b
            )
            else -> DefaultAnalyticsCollector.`$r8$lambda$H8i5eaxigAX5z13Xx0tx2vc7pbo`(
                `f$0` as AnalyticsListener.EventTime,
                `f$1`, p0 as AnalyticsListener
            )
        }
    }
}
