/*
 * Captures an event time and a payload. On `invoke` it hands both, plus the listener argument, to
 * a static method chosen by `$r8$classId`: id 0 targets `a` with an Exception, and ids 1 and 2
 * target `DefaultAnalyticsCollector` with a PlaybackException or AudioAttributes.
 */
package com.applovin.exoplayer2.callbacks

import com.applovin.exoplayer2.l.p
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.util.ListenerSet

class `a$$ExternalSyntheticLambda25` : p.a<Any?>, ListenerSet.Event<Any?> {
    // Selects which of the merged lambda bodies this instance runs.
    @JvmField val `$r8$classId`: Int
    /**
     * Typed `Any?` because `b.a` values and `AnalyticsListener.EventTime` values share this field.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?

    constructor(eventTime: b.a, exc: Exception) {
        `$r8$classId` = 0
        `f$0` = eventTime
        `f$1` = exc
    }

    constructor(time: AnalyticsListener.EventTime, playbackException: PlaybackException) {
        `$r8$classId` = 1
        `f$0` = time
        `f$1` = playbackException
    }

    constructor(time: AnalyticsListener.EventTime, audioAttributes: AudioAttributes) {
        `$r8$classId` = 2
        `f$0` = time
        `f$1` = audioAttributes
    }

    /**
     * Each branch casts `f$0`, `f$1` and `p0` back to the types its constructor stored. Id 2 is
     * handled by the final branch, which expects AudioAttributes.
     */
    override fun invoke(p0: Any?) {
        when (`$r8$classId`) {
            0 -> a.`$r8$lambda$BnicUlr9Yi7qfE2SaCVH9oMi5kc`(
                `f$0` as b.a,
                `f$1` as Exception, p0 as b
            )
            1 -> DefaultAnalyticsCollector.`$r8$lambda$LLwqmorKNa_vYdh5viTvRKYmDa4`(
                `f$0` as AnalyticsListener.EventTime,
                `f$1` as PlaybackException, p0 as AnalyticsListener
            )
            else -> DefaultAnalyticsCollector.`$r8$lambda$ZOIU5_MIMk5pqXWrc2k1FMH9ZgA`(
                `f$0` as AnalyticsListener.EventTime,
                `f$1` as AudioAttributes, p0 as AnalyticsListener
            )
        }
    }
}
