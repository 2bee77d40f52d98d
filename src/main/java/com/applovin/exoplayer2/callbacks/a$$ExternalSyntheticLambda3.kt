/*
 * Captures an event, a string and two longs and later replays them for each listener, using
 * `$r8$classId` to choose between two static handlers that take the same five arguments.
 */
package com.applovin.exoplayer2.callbacks

import com.applovin.exoplayer2.l.p

@Suppress("unchecked_cast")
class `a$$ExternalSyntheticLambda3`(event: b.a, text: String, first: Long, second: Long, val `$r8$classId`: Int) : p.a {
    val `f$0`: b.a
    val `f$1`: String
    val `f$2`: Long
    val `f$3`: Long

    /**
     * Only the four captured values are copied here; `$r8$classId` is already a constructor
     * property.
     */
    init {
        this.`f$0` = event
        this.`f$1` = text
        this.`f$2` = first
        this.`f$3` = second
    }

    override fun invoke(listener: Any) {
        when (`$r8$classId`) {
            0 -> {
                a.`$r8$lambda$EV16J3T_thJQd_E_yFydZrenRzU`(
                    `f$0`,
                    `f$1`,
                    `f$2`,
                    `f$3`,
                    listener as b
                )
            }
            else -> {
                // Every id other than 0 reaches this handler, so 0 is the only value that selects
                // the first one.
                a.`$r8$lambda$Q_u5EmMPG0eygi6YcmReqIxKFNI`(
                    `f$0`,
                    `f$1`,
                    `f$2`,
                    `f$3`,
                    listener as b
                )
            }
        }
    }
}
