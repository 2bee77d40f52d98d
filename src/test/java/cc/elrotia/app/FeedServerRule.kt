/*
 * Runs a local FeedServer for each test and points the system properties the app reads for its
 * feed and update URLs at it, clearing them afterwards. idleMainUntil drains the main looper until
 * a condition holds.
 */
package cc.elrotia.app

import android.os.Looper
import feedserver.FeedServer
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/** The replacement feed server (stubs/feedserver) for one test, with the app's feed and update URLs pointed at it. */
class FeedServerRule : ExternalResource() {
    val server = FeedServer()

    override fun before() {
        server.start()
        System.setProperty("elrotia.feed.url", server.url)
        System.setProperty("elrotia.update.url", server.url + "app/update.json")
    }

    override fun after() {
        server.stop()
        System.clearProperty("elrotia.feed.url")
        System.clearProperty("elrotia.update.url")
    }
}

/** A wait on an answer of a test's server (the feed, a served page), which a busy machine may give late. */
const val FEED_ANSWER_WAIT = 30_000L

/** Runs the main looper until [done] holds (what the app fetches on other threads posts back to it). */
fun idleMainUntil(millis: Long = 10_000, done: () -> Boolean) {
    // The deadline is wall-clock time. Between checks the thread sleeps 20 ms so other threads can
    // post back, and past the deadline the assertion fails with "timed out".
    val end = System.currentTimeMillis() + millis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(20)
    }
}
