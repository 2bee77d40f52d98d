/*
 * Captures an event time, an Int and two position values. On `invoke` it passes all four plus the
 * listener argument to one static method: the one on `a` for id 0, the one on
 * `DefaultAnalyticsCollector` for any other id. Only `f$1` has a concrete type; the rest are cast
 * back in each branch.
 */
package com.applovin.exoplayer2.callbacks

import com.applovin.exoplayer2.an
import com.applovin.exoplayer2.l.p
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.util.ListenerSet

class `a$$ExternalSyntheticLambda23` : p.a<Any?>, ListenerSet.Event<Any?> {
    // Selects which of the merged lambda bodies this instance runs.
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Int
    /**
     * The two positions are kept and forwarded in constructor order; branch 0 casts them to
     * `an.e`, the other branch to `Player.PositionInfo`.
     */
    @JvmField val `f$2`: Any?
    @JvmField val `f$3`: Any?

    constructor(eventTime: b.a, i: Int, position: an.e, position2: an.e) {
        `$r8$classId` = 0
        `f$0` = eventTime
        `f$1` = i
        `f$2` = position
        `f$3` = position2
    }

    constructor(time: AnalyticsListener.EventTime, i: Int, positionInfo: Player.PositionInfo, positionInfo2: Player.PositionInfo) {
        `$r8$classId` = 1
        `f$0` = time
        `f$1` = i
        `f$2` = positionInfo
        `f$3` = positionInfo2
    }

    override fun invoke(p0: Any?) {
        when (`$r8$classId`) {
            0 -> a.`$r8$lambda$wfEBJyhtDaSSrdak3fwHyyM6VXY`(
                `f$0` as b.a,
                `f$1`, `f$2` as an.e, `f$3` as an.e, p0 as b
            )
            else -> DefaultAnalyticsCollector.`$r8$lambda$ZK4_AmILgQTSxRW19Njh1Wnnet0`(
                `f$0` as AnalyticsListener.EventTime,
                `f$1`, `f$2` as Player.PositionInfo, `f$3` as Player.PositionInfo, p0 as AnalyticsListener
            )
        }
    }
}
