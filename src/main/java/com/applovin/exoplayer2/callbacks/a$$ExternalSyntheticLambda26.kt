/*
 * Captures an event time, two load-related objects, a nullable IOException and a Boolean. On
 * `invoke` it forwards them in that order with the listener argument. Id 0 calls into `a` with `j`
 * and `m` values; any other id calls `DefaultAnalyticsCollector` with LoadEventInfo and
 * MediaLoadData.
 */
package com.applovin.exoplayer2.callbacks

import com.applovin.exoplayer2.h.j
import com.applovin.exoplayer2.h.m
import com.applovin.exoplayer2.l.p
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.util.ListenerSet
import java.io.IOException

class `a$$ExternalSyntheticLambda26` : p.a<Any?>, ListenerSet.Event<Any?> {
    // Selects which of the merged lambda bodies this instance runs.
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$2`: Any?
    @JvmField val `f$3`: IOException?
    @JvmField val `f$4`: Boolean

    constructor(eventTime: b.a, loadInfo: j, loadData: m, iOException: IOException?, z: Boolean) {
        `$r8$classId` = 0
        `f$0` = eventTime
        `f$1` = loadInfo
        `f$2` = loadData
        // Nullable and stored without a check, so a load without an exception reaches the target
        // method as null.
        `f$3` = iOException
        `f$4` = z
    }

    constructor(time: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData, iOException: IOException?, z: Boolean) {
        `$r8$classId` = 1
        `f$0` = time
        `f$1` = loadEventInfo
        `f$2` = mediaLoadData
        `f$3` = iOException
        `f$4` = z
    }

    /**
     * The branches differ only in the casts applied to `f$0` to `f$2` and to `p0`; `f$3` and `f$4`
     * keep their declared types and need no cast.
     */
    override fun invoke(p0: Any?) {
        when (`$r8$classId`) {
            0 -> a.`$r8$lambda$L15cx62wWbQHuYc7bB6p3SnrPDE`(
                `f$0` as b.a,
                `f$1` as j,
                `f$2` as m,
                `f$3`, `f$4`, p0 as b
            )
            else -> DefaultAnalyticsCollector.`$r8$lambda$_2m68kfdIY_EVEkeWtL2eVzp0Kw`(
                `f$0` as AnalyticsListener.EventTime,
                `f$1` as LoadEventInfo, `f$2` as MediaLoadData,
                `f$3`, `f$4`, p0 as AnalyticsListener
            )
        }
    }
}
