/*
 * Wraps one captured object in `f$0` and serves seven callback roles chosen by constructor, with
 * `$r8$classId` from 0 to 6. The roles are event dispatch, a youtube-dl process id callback, a
 * popup menu click, a swipe refresh, resetting client health metrics in a critical section, and a
 * task continuation. The continuation turns a messaging RPC response into an id string or an
 * IOException. Each method casts `f$0` to the type its constructor took, so the instance must be
 * used only through the matching interface.
 */
package com.applovin.exoplayer2.callbacks

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cc.elrotia.app.ui.homeMusic.Home4Fragment
import cc.elrotia.app.ui.webview.WebViewFragment
import com.applovin.exoplayer2.l.p
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.GmsRpc
import com.yausername.youtubedl_android.ProcessPidCallback
import java.io.IOException
import timber.log.Timber

@Suppress("unchecked_cast")
class `a$$ExternalSyntheticLambda33` : p.a, ProcessPidCallback, PopupMenu.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener, SynchronizationGuard.CriticalSection<Any?>, ListenerSet.Event<Any>,
    Continuation<Any, String?> {
    // selects which captured callback this instance runs
    val `$r8$classId`: Int
    val `f$0`: Any

    constructor(event: b.a) {
        `$r8$classId` = 0
        this.`f$0` = event
    }

    constructor(pidCallback: (String)->Unit) {
        `$r8$classId` = 1
        this.`f$0` = pidCallback
    }

    constructor(fragment: Home4Fragment) {
        `$r8$classId` = 2
        this.`f$0` = fragment
    }

    constructor(fragment: WebViewFragment) {
        `$r8$classId` = 3
        this.`f$0` = fragment
    }


    constructor(uploader: Uploader) {
        `$r8$classId` = 4
        this.`f$0` = uploader
    }

    constructor(eventTime: AnalyticsListener.EventTime) {
        `$r8$classId` = 5
        this.`f$0` = eventTime
    }

    constructor(rpc: GmsRpc) {
        `$r8$classId` = 6
        this.`f$0` = rpc
    }

    override fun invoke(listener: Any) {
        when(`$r8$classId`) {
            0 -> {
                a.`$r8$lambda$9G3LHq0uif9mXM1I8O1P8uj8dkw`(`f$0` as b.a, listener as b)
            }
            else -> {
                // Every id except 0 falls through to here and is treated as an AnalyticsListener
                // event time.
                DefaultAnalyticsCollector.`$r8$lambda$lY5WpyiG_j3QUc13M55xlPKs8Yc`(`f$0` as AnalyticsListener.EventTime, listener as AnalyticsListener)
            }
        }
    }

    /**
     * Logs the process id and then passes it unchanged to the captured function.
     */
    override fun onGetProcessPid(pid: String) {
        val callback = `f$0` as (String)->Unit
        Timber.d("getVideoInfo, process id: $pid")
        callback.invoke(pid)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // The fragment handler's Boolean tells the popup menu whether the click was consumed.
        return Home4Fragment.handleMenuClick(`f$0` as Home4Fragment, item)
    }

    override fun onRefresh() {
        // Forwards the pull-to-refresh gesture to the web view fragment.
        WebViewFragment.handleRefresh(`f$0` as WebViewFragment)
    }

    /**
     * Clears the stored client health metrics inside the guard and returns null, because the
     * section produces no value.
     */
    override fun execute(): Any? {
        (`f$0` as Uploader).clientHealthMetricsStore.resetClientMetrics()
        return null
    }

    /**
     * Reads the response bundle in a fixed order. A "registration_id" value is returned first, and
     * an "unregistered" value is returned if that is missing. Failing both, an error of "RST"
     * becomes INSTANCE_ID_RESET, any other error text becomes the exception message, and no error
     * at all is logged and reported as SERVICE_NOT_AVAILABLE.
     */
    override fun then(task: Task<Any>): String? {
        // getResult rethrows a task failure of type IOException directly. A null bundle is treated
        // as the service being unavailable.
        val result = task.getResult(IOException::class.java) as Bundle?
            ?: throw IOException("SERVICE_NOT_AVAILABLE")
        var id = result.getString("registration_id")
        if (id == null) {
            id = result.getString("unregistered")
            if (id == null) {
                val error = result.getString("error")
                if ("RST" == error) {
                    throw IOException("INSTANCE_ID_RESET")
                }
                if (error != null) {
                    throw IOException(error)
                }
                // A new Throwable is passed only so the log entry carries a stack trace for the
                // unexpected bundle.
                Log.w("FirebaseMessaging", "Unexpected response: $result", Throwable())
                throw IOException("SERVICE_NOT_AVAILABLE")
            }
        }
        return id
    }
}
