/*
 * Wraps one captured object in `f$0` and serves six callback interfaces, with `$r8$classId` (0 to
 * 5) recording which constructor was used. The callbacks cover event dispatch, a dynamic-link
 * success handler for the download or player fragment, a toolbar menu click for the search
 * fragment, a critical section that reschedules work, and a script context action. Each method
 * casts `f$0` to its expected type, so the instance must be used only through the interface that
 * matches its constructor.
 */
package com.applovin.exoplayer2.callbacks

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import cc.elrotia.app.ui.download.DownloadFragment
import cc.elrotia.app.ui.player.PlayerFragment
import cc.elrotia.app.ui.search.Search2Fragment
import com.applovin.exoplayer2.l.p
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.ShortDynamicLink
import org.mozilla.javascript.Context
import org.mozilla.javascript.ContextAction
import org.mozilla.javascript.JavaAdapter
import org.mozilla.javascript.Script

@Suppress("unchecked_cast")
class `a$$ExternalSyntheticLambda31` : p.a, OnSuccessListener<Any>, Toolbar.OnMenuItemClickListener, SynchronizationGuard.CriticalSection<Any?>, ContextAction<Any?> {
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

    constructor(fragment: Search2Fragment) {
        `$r8$classId` = 3
        this.`f$0` = fragment
    }

    constructor(initializer: WorkInitializer) {
        `$r8$classId` = 4
        this.`f$0` = initializer
    }

    constructor(script: Script) {
        `$r8$classId` = 5
        this.`f$0` = script
    }

    /**
     * `$r8$classId` is ignored here: every call casts `f$0` to b.a, so only an instance built with
     * id 0 can be invoked.
     */
    override fun invoke(listener: Any) {
        a.`$r8$lambda$usqfZ_H0cB9mDleoop75CH_aY1w`(
            `f$0` as b.a,
            listener as b
        )
    }

    override fun onSuccess(result: Any?) {
        // Only id 1 routes to DownloadFragment. Any other id is handled as PlayerFragment.
        if (`$r8$classId` == 1) {
            DownloadFragment.handleLink(`f$0` as DownloadFragment, result as ShortDynamicLink)
        } else {
            PlayerFragment.handleLink(`f$0` as PlayerFragment, result as ShortDynamicLink)
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // The fragment handler's Boolean tells the toolbar whether it consumed the click.
        return Search2Fragment.handleMenuClick(`f$0` as Search2Fragment, item)
    }

    /**
     * Runs inside the synchronization guard. It loads each active transport context from the store
     * and asks the scheduler to schedule it, with 1 as the second argument. It returns null
     * because the section produces no value. An empty store schedules nothing.
     */
    override fun execute(): Any? {
        val workInitializer = `f$0` as WorkInitializer
        for (transportContext in workInitializer.store.loadActiveContexts()) {
            workInitializer.scheduler.schedule(transportContext, 1)
        }
        return null
    }

    override fun run(context: Context?): Any? {
        // Returns the adapter handler's result for the given context unchanged.
        return JavaAdapter.`$r8$lambda$jD16HtgOAwsZhTZ4dDuKKJahxQc`(`f$0` as Script, context)
    }
}
