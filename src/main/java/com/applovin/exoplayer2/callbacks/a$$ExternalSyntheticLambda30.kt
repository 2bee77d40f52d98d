/*
 * Holds one captured object in `f$0` and implements seven callback interfaces, with `$r8$classId`
 * (0 to 6) recording which constructor built the instance. Each callback casts `f$0` to the type
 * it expects and forwards it to a static handler. Event dispatch serves ids 0 and 4, failure
 * handling serves the download and player fragments, and success handling serves the playlist
 * fragment. Completion serves the scheduled future, and the script context action serves Global.
 * An instance works only when it is registered for the interface that matches its constructor.
 */
package com.applovin.exoplayer2.callbacks

import cc.elrotia.app.ui.download.DownloadFragment
import cc.elrotia.app.ui.player.PlayerFragment
import cc.elrotia.app.ui.playlist.PlaylistDetailsFragment
import com.applovin.exoplayer2.l.p
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.ShortDynamicLink
import java.util.concurrent.ScheduledFuture
import org.mozilla.javascript.Context
import org.mozilla.javascript.ContextAction
import org.mozilla.javascript.tools.shell.Global

@Suppress("unchecked_cast")
class `a$$ExternalSyntheticLambda30` : p.a, OnFailureListener, OnSuccessListener<Any>, ListenerSet.Event<Any>, OnCompleteListener<Any>, ContextAction<Any?> {
    // selects which captured callback this instance runs
    val `$r8$classId`: Int
    val `f$0`: Any

    constructor(event: b.a) {
        `$r8$classId` = 0
        this.`f$0` = event
    }

    constructor(fragment: DownloadFragment) {
        `$r8$classId` = 1
        this.`f$0` = fragment
    }

    constructor(fragment: PlayerFragment) {
        `$r8$classId` = 2
        this.`f$0` = fragment
    }

    constructor(fragment: PlaylistDetailsFragment) {
        `$r8$classId` = 3
        this.`f$0` = fragment
    }

    constructor(eventTime: AnalyticsListener.EventTime) {
        `$r8$classId` = 4
        this.`f$0` = eventTime
    }

    constructor(future: ScheduledFuture<*>) {
        `$r8$classId` = 5
        this.`f$0` = future
    }

    constructor(global: Global) {
        `$r8$classId` = 6
        this.`f$0` = global
    }

    override fun invoke(listener: Any) {
        when(`$r8$classId`) {
            0 -> {
                a.`$r8$lambda$Q9DgFUWwhqQhkKdvhOcZantVUBI`(`f$0` as b.a, listener as b)
            }
            else -> {
                // Every id except 0 falls through to here and is treated as an event time
                // dispatched to an AnalyticsListener.
                DefaultAnalyticsCollector.`$r8$lambda$vusRBBslR1dtrmCT_phbth2eqfc`(`f$0` as AnalyticsListener.EventTime, listener as AnalyticsListener)
            }
        }
    }

    override fun onFailure(e: Exception) {
        // Only id 1 goes to DownloadFragment. Any other id is cast to PlayerFragment.
        if (`$r8$classId` == 1) {
            DownloadFragment.handleFailure(`f$0` as DownloadFragment, e)
        } else {
            PlayerFragment.handleFailure(`f$0` as PlayerFragment, e)
        }
    }

    override fun onSuccess(result: Any?) {
        // The success result is cast to ShortDynamicLink, so the task this listens to must produce
        // a short dynamic link.
        PlaylistDetailsFragment.handleLink(`f$0` as PlaylistDetailsFragment, result as ShortDynamicLink)
    }

    /**
     * Any completion, successful or failed, cancels the captured future. The argument false lets a
     * run that is already in progress finish instead of interrupting it.
     */
    override fun onComplete(task: Task<Any>) {
        (`f$0` as ScheduledFuture<*>).cancel(false)
    }

    /**
     * Returns whatever the Global handler produces for the given context, which may be null.
     */
    override fun run(context: Context?): Any? {
        return Global.`$r8$lambda$QRMIKKwBvzpmLL1LluAGrzZ4Kjw`(`f$0` as Global, context)
    }
}
