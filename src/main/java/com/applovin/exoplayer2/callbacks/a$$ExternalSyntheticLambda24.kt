/*
 * Captures an event time and one payload. On `invoke` it forwards them with the listener argument
 * to the static method selected by `$r8$classId`. Id 0 goes to `a`; ids 1 to 3 go to separate
 * `DefaultAnalyticsCollector` methods for track selection parameters, metadata and media load
 * data. The constructor fixes the payload's type, and the matching branch recovers it with a cast.
 */
package com.applovin.exoplayer2.callbacks

import com.applovin.exoplayer2.c.e
import com.applovin.exoplayer2.l.p
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.util.ListenerSet

class `a$$ExternalSyntheticLambda24` : p.a<Any?>, ListenerSet.Event<Any?> {
    // Selects which of the merged lambda bodies this instance runs.
    @JvmField val `$r8$classId`: Int
    /**
     * Shared by all four bodies; `invoke` relies on `$r8$classId` to know its real type.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?

    constructor(eventTime: b.a, e0: e) {
        `$r8$classId` = 0
        `f$0` = eventTime
        `f$1` = e0
    }

    constructor(time: AnalyticsListener.EventTime, trackSelectionParameters: TrackSelectionParameters) {
        `$r8$classId` = 1
        `f$0` = time
        `f$1` = trackSelectionParameters
    }

    constructor(time: AnalyticsListener.EventTime, metadata: Metadata) {
        `$r8$classId` = 2
        `f$0` = time
        `f$1` = metadata
    }

    constructor(time: AnalyticsListener.EventTime, mediaLoadData: MediaLoadData) {
        `$r8$classId` = 3
        `f$0` = time
        `f$1` = mediaLoadData
    }

    /**
     * Id 3 reaches the final branch, which casts the payload to MediaLoadData. Because of the `p0`
     * cast, a listener of the wrong type throws a ClassCastException before the target runs.
     */
    override fun invoke(p0: Any?) {
        when (`$r8$classId`) {
            0 -> a.`$r8$lambda$E3odAXTXsFPvYAM2g9dgLo4Wr0E`(
                `f$0` as b.a,
                `f$1` as e, p0 as b
            )
            1 -> DefaultAnalyticsCollector.`$r8$lambda$9PcUfEE10y1wq2pg8zepwErgqQg`(
                `f$0` as AnalyticsListener.EventTime,
                `f$1` as TrackSelectionParameters,
                p0 as AnalyticsListener
            )
            2 -> DefaultAnalyticsCollector.`$r8$lambda$Ra2gm0EM2zPpFWo7eI17gUXR2UU`(
                `f$0` as AnalyticsListener.EventTime,
                `f$1` as Metadata,
                p0 as AnalyticsListener
            )
            else -> DefaultAnalyticsCollector.`$r8$lambda$QbgkE1Y9mPQW96MsF_Iq2KaWplE`(
                `f$0` as AnalyticsListener.EventTime,
                `f$1` as MediaLoadData, p0 as AnalyticsListener
            )
        }
    }
}
