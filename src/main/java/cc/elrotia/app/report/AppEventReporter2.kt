/*
 * Sends analytics events to two services at once. Each helper builds a small String-to-String map
 * under a fixed event name (or a key the caller chooses) and passes it to sendEvent. sendEvent
 * forwards the map to Flurry, copies it into a Bundle for Firebase Analytics, then writes one
 * debug line through Timber. The object holds no state, so its methods can be called in any order.
 */
package cc.elrotia.app.report

import android.os.Bundle
import com.flurry.android.FlurryAgent
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import org.json.JSONObject
import timber.log.Timber

object AppEventReporter2 {

    /**
     * Each call goes to Flurry first, then Firebase, then the log; nothing here catches
     * exceptions, so a throw from an earlier step skips the later ones.
     */
    fun sendEvent(eventName: String, params: Map<String?, String?>) {
        // Flurry receives the params map itself, with no conversion.
        FlurryAgent.logEvent(
            eventName,
            params
        )
        var str = ""
        val bundle = Bundle()
        val obj = JSONObject()
        // Firebase Analytics takes a Bundle, so each entry is copied in as a string parameter; for
        // maps built with mapOf, iteration follows insertion order.
        for (mutableEntry in params.entries) {
            val key = mutableEntry.key
            val value = mutableEntry.value
            bundle.putString(key, value)
            obj.put(key, value)
        }
        // This runs only after the loop, so the Bundle already holds every parameter when Firebase
        // records the event.
        Firebase.analytics.logEvent(eventName, bundle)
        // Logs the original map, e.g. "[ElroTiaReportItem] [Event:parse_end], [Params:
        // {time=120, domain=example.com}]".
        val stringBuilder = StringBuilder()
        stringBuilder.append("[ElroTiaReportItem] [Event:")
        stringBuilder.append(eventName)
        stringBuilder.append("], [Params: ")
        stringBuilder.append(params)
        stringBuilder.append(']')
        str = stringBuilder.toString()
        // Timber.d emits nothing unless a Tree has been planted, so this line appears only where
        // the app installs one.
        Timber.d(str)
    }

    /**
     * The event name and the parameter key are both "push"; callers vary only the value.
     */
    fun push(value: String?) {
        sendEvent(
            "push",
            mapOf("push" to value)
        )
    }

    fun tooltipEvent(value: String?) {
        sendEvent(
            "toast",
            mapOf("toast" to value)
        )
    }

    fun coachMark(value: String?) {
        sendEvent(
            "lead",
            mapOf("lead" to value)
        )
    }

    /**
     * This uses the same "push" key as push() but the event name "remind", so the two events
     * differ only by name.
     */
    fun appRemindPushEvent(value: String?) {
        sendEvent(
            "remind",
            mapOf("push" to value)
        )
    }

    fun popUpdateEvent(value: String?) {
        sendEvent(
            "pop_update",
            mapOf("update" to value)
        )
    }

    fun homeSceneView(value: String?) {
        sendEvent(
            "home_scene_view",
            mapOf("home_show" to value)
        )
    }

    fun homeSceneClick(value: String?) {
        sendEvent(
            "home_scene_click",
            mapOf("home_click" to value)
        )
    }

    fun meClick(value: String?) {
        sendEvent(
            "me_click",
            mapOf("me" to value)
        )
    }

    fun myFileClick(value: String?) {
        sendEvent(
            "myfile_click",
            mapOf("myfile" to value)
        )
    }

    fun defaultFormat(value: String?) {
        sendEvent(
            "default_format",
            mapOf("show" to value)
        )
    }

    /**
     * Unlike most helpers, this one takes a non-null String, so callers cannot pass null.
     */
    fun musicPlay(value: String) {
        sendEvent(
            "music_play",
            mapOf("from" to value)
        )
    }

    fun musicClick(value: String?) {
        sendEvent(
            "music_click",
            mapOf("music" to value)
        )
    }

    fun musicRecoClick(value: String) {
        sendEvent(
            "music_reco_click",
            mapOf("genre" to value)
        )
    }

    fun musicPlayListClick(value: String?) {
        sendEvent(
            "playlist",
            mapOf("click" to value)
        )
    }

    fun musicBackgroundClick(value: String?) {
        sendEvent(
            "music_background_click",
            mapOf("music_background" to value)
        )
    }

    /**
     * The caller picks the key as well as the value; the map type allows a null key, and it is
     * passed on unchanged.
     */
    fun reportAppLaunchEvent(key: String?, value: String?) {
        sendEvent(
            "app_launch",
            mapOf(key to value)
        )
    }

    /**
     * The url argument goes under "domain" exactly as given; nothing here reduces it to a host.
     */
    fun reportParseEndEvent(parsingTime: String, url: String) {
        sendEvent(
            "parse_end",
            mapOf(
                "time" to parsingTime,
                "domain" to url
            )
        )
    }

    fun reportFloatingWindowEvent(key: String?, value: String?) {
        sendEvent(
            "floating_window",
            mapOf(key to value)
        )
    }

    fun reportRemoveAdEntranceEvent(key: String?, value: String?) {
        sendEvent(
            "remove_ads_entrance",
            mapOf(key to value)
        )
    }

    /**
     * This is the first of the ad helpers that share the keys action and error_msg and differ only
     * in event name; both strings must be supplied on every call.
     */
    fun reportRemoveAdEvent(action: String, error_msg: String) {
        sendEvent(
            "remove_ads_reward_ad",
            mapOf(
                "action" to action,
                "error_msg" to error_msg
            )
        )
    }

    /**
     * Unlike the other remove-ads helpers, this one lets the caller choose the key, and both
     * arguments are non-null.
     */
    fun reportRemoveAdWindowEvent(paramKey: String, value: String) {
        sendEvent(
            "remove_ads_window",
            mapOf(paramKey to value)
        )
    }

    fun reportMainAdEvent(action: String, error_msg: String) {
        sendEvent(
            "main_ad",
            mapOf(
                "action" to action,
                "error_msg" to error_msg
            )
        )
    }

    fun reportExitAppAdEvent(action: String, error_msg: String) {
        sendEvent(
            "exit_native_ad",
            mapOf(
                "action" to action,
                "error_msg" to error_msg
            )
        )
    }

    fun reportSongAdEvent(action: String, error_msg: String) {
        sendEvent(
            "song_ad",
            mapOf(
                "action" to action,
                "error_msg" to error_msg
            )
        )
    }

    fun reportMinPlayerBannerAdEvent(action: String, error_msg: String) {
        sendEvent(
            "miniplayer_banner",
            mapOf(
                "action" to action,
                "error_msg" to error_msg
            )
        )
    }

    fun reportDownloadAdEvent(action: String, error_msg: String) {
        sendEvent(
            "download_ad",
            mapOf(
                "action" to action,
                "error_msg" to error_msg
            )
        )
    }

    fun reportDiscoverAdEvent(action: String, errorMsg: String) {
        sendEvent(
            "discover_ad",
            mapOf(
                "action" to action,
                "error_msg" to errorMsg
            )
        )
    }

    /**
     * The splash helper reports under "launch_inter_ad", not under a name containing "splash".
     */
    fun reportSplashAdEvent(action: String, errorMsg: String) {
        sendEvent(
            "launch_inter_ad",
            mapOf(
                "action" to action,
                "error_msg" to errorMsg,
            )
        )
    }

    fun reportSplashAdShowRateEvent(action: String, errorMsg: String) {
        sendEvent(
            "splash_inter_ad_show_rate",
            mapOf(
                "action" to action,
                "error_msg" to errorMsg,
            )
        )
    }

    fun reportNewPipeLibraryEvent(error: String) {
        sendEvent(
            "newpipe_library",
            mapOf(
                "error_msg" to error
            )
        )
    }

    /**
     * The four item fields map onto snake_case keys; any field left at its data-class default
     * arrives as an empty string, not as null.
     */
    fun reportAlarmMessage(item: PushNotificationItem) {
        sendEvent(
            "push_debug",
            mapOf(
                "alarm_time" to item.alarmTime,
                "os_version" to item.osVersion,
                "device_model" to item.deviceModel,
                "push_type" to item.pushType,
            )
        )
    }

    fun reportCustomYoutubePageEvent(key: String?, value: String?) {
        sendEvent(
            "custom_youtube_page",
            mapOf(key to value)
        )
    }

}
