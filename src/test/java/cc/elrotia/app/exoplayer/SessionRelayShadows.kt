/*
 * Robolectric shadows that connect media sessions and their controllers within the process, plus
 * an audio track that never advances. Every constructed controller registers in a shared list and
 * has its session binder swapped for a proxy. The proxy forwards calls to the latest registered
 * session with the same token. A session, on each metadata or queue set, runs the real method and
 * pushes the value to every registered controller of its token. Both registries are
 * companion-object lists shared by everything in the process.
 */
package cc.elrotia.app.exoplayer

import android.content.Context
import android.media.AudioTrack
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.os.Process
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * As the system's session service does on a device: the metadata a media session sets reaches
 * every controller of its token, and so does its queue; a controller's transport calls and
 * commands reach the session's callback. Robolectric's controllers hold only what a test gives them.
 */
@Implements(MediaController::class)
class RelayedMediaController : ShadowMediaController() {
    /**
     * The real MediaController that Robolectric injects for this shadow.
     */
    @RealObject
    private lateinit var controller: MediaController

    @Implementation
    override fun __constructor__(context: Context, token: MediaSession.Token) {
        // Registration and the binder swap happen after the real constructor, because token reads
        // the sessionToken the constructor has set.
        super.__constructor__(context, token)
        controllers += this
        relayTransport()
    }

    /** The controller's calls (play, next, commands...) reach the session's callback as the system would pass them. */
    private fun relayTransport() {
        // The private binder field is opened by reflection. The original binder is kept for calls
        // the proxy does not forward.
        val field = MediaController::class.java.getDeclaredField("mSessionBinder").apply { isAccessible = true }
        val original = field.get(controller)
        val type = field.type
        field.set(controller, Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            val all = args ?: emptyArray()
            // The session is looked up on every call, not at construction, so a session that
            // registers later is still found. A session registers only on its first setMetadata.
            val session = RelayedMediaSession.sessions.lastOrNull { it.session.sessionToken == token }?.session
            val stub = MediaSession::class.java.getDeclaredField("mCbStub").apply { isAccessible = true }.get(session)
            // Builds the callback-stub method name: play becomes onPlay, apart from the three
            // calls listed in renamed.
            val name = renamed[method.name] ?: ("on" + method.name.replaceFirstChar(Char::uppercase))
            // The stub method takes two more parameters than the controller call, because the
            // caller's pid and uid are inserted after the first argument.
            val target = stub.javaClass.methods.firstOrNull { it.name == name && it.parameterCount == all.size + 2 }
            // Forwarded only when a stub method matched and the first argument is a String. For
            // example, play(s) becomes onPlay(s, pid, uid). Any other call goes to the original
            // binder.
            if (target != null && all.firstOrNull() is String) {
                target.invoke(stub, all[0], Process.myPid(), Process.myUid(), *all.copyOfRange(1, all.size))
            } else {
                method.invoke(original, *all)
            }
        })
    }

    internal val token: MediaSession.Token get() = controller.sessionToken
    /**
     * Set by RelayedMediaSession.setQueue for controllers registered at that moment. It stays null
     * until a session sets a queue.
     */
    internal var queue: List<MediaSession.QueueItem>? = null

    @Implementation
    protected fun getQueue(): List<MediaSession.QueueItem>? = queue

    companion object {
        /**
         * Every controller built in the process, in construction order.
         */
        internal val controllers = mutableListOf<RelayedMediaController>()

        /** The session callbacks whose names are not the controller call's with "on" before it. */
        private val renamed = mapOf("sendCommand" to "onCommand", "sendCustomAction" to "onCustomAction", "skipToQueueItem" to "onSkipToTrack")
    }
}

@Implements(MediaSession::class)
class RelayedMediaSession : ShadowMediaSession() {
    @RealObject
    internal lateinit var session: MediaSession

    @Implementation
    fun setMetadata(metadata: MediaMetadata?) {
        // The @Direct reflector runs the real MediaSession.setMetadata, not this shadow again, so
        // the framework's own state still updates.
        reflector(SessionReflector::class.java, session).setMetadata(metadata)
        // Joining the registry here is what makes the session reachable from controller proxies.
        if (this !in sessions) sessions += this
        // Only controllers of this session's token are told, through the base shadow's metadata
        // callback.
        RelayedMediaController.controllers.filter { it.token == session.sessionToken }
            .forEach { it.executeOnMetadataChanged(metadata) }
    }

    @Implementation
    fun setQueue(queue: List<MediaSession.QueueItem>?) {
        reflector(SessionReflector::class.java, session).setQueue(queue)
        // Only controllers that already exist get the queue. A controller built later has none
        // until the next setQueue.
        RelayedMediaController.controllers.filter { it.token == session.sessionToken }.forEach { it.queue = queue }
    }

    companion object {
        internal val sessions = mutableListOf<RelayedMediaSession>()
    }

    @ForType(MediaSession::class)
    interface SessionReflector {
        @Direct
        fun setMetadata(metadata: MediaMetadata?)

        @Direct
        fun setQueue(queue: List<MediaSession.QueueItem>?)
    }
}

/**
 * Audio output whose playback head stays at the start: a song that is playing stays the current
 * one while a test looks at it, as a song of some minutes does on a device (Robolectric's track
 * would play every file to its end at once).
 */
@Implements(AudioTrack::class)
class HeldAudioTrack : ShadowAudioTrack() {
    /**
     * Always 0, so the player sees no audio consumed and the current item never reaches its end.
     */
    @Implementation
    override fun getPlaybackHeadPosition(): Int = 0
}
