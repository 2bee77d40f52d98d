// Replacement for the music and home feed API (MusicApi, HomePageApi), whose servers can't be had
// (README.md, "Stand-ins"): a small HTTP server on loopback that answers every endpoint from the
// catalogue it holds (feedserver/catalogue.json), filtering by artist, category, language and
// location and paging as each request asks. Add an endpoint with one more route(...) line.
// It also answers search suggestions (complete/search) and keeps the feedback form's posts.
// It also serves the app's update file and the APK it names, from the releases it holds.
package feedserver

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class FeedServer(port: Int = 0) {
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    @Suppress("UNCHECKED_CAST")
    private val catalogue = json.fromJson(
        FeedServer::class.java.getResource("catalogue.json")!!.readText()
    ) as Map<String, List<Map<String, Any?>>>
    private val tracks = catalogue.getValue("tracks")

    /** The base URL to point the app at, ending in '/'. */
    val url: String get() = "http://${server.address.address.hostAddress}:${server.address.port}/"

    init {
        route("/api/elrotia/getnewweek") {
            mapOf("result" to tracks.filter { it["new_week"] == true }
                .sortedByDescending { it.num("create_time") }.map { it.newWeekItem() })
        }
        route("/api/elrotia/getresource") { r ->
            val category = r.param("category")
            mapOf("result" to tracks.filter { category in it.list("category") }.byViews().map { it.trackItem() })
        }
        route("/api/elrotia/getmusicbyartist") { r ->
            val artist = r.param("artist")
            mapOf("result" to tracks.filter { it["artist"].toString().equals(artist, true) }.byViews().map { it.trackItem() })
        }
        route("/api/elrotia/getmostartist") {
            mapOf("result" to catalogue.getValue("artists").sortedByDescending { artist ->
                tracks.filter { it["artist"] == artist["artist"] }.sumOf { it.num("view_count") }
            })
        }
        route("/api/elrotia/v2/musiccategory") { r ->
            val language = r.param("language")
            fun List<Map<String, Any?>>.inLanguage() = filter { it["language"] == null || it["language"] == language }
            mapOf(
                "Genre" to catalogue.getValue("genres").inLanguage(),
                "Rank List" to catalogue.getValue("ranks").inLanguage(),
                "Banner" to catalogue.getValue("banners").inLanguage(),
                "New Single" to mapOf(
                    "display_name" to "New Singles",
                    "music_list" to tracks.inLanguage().filter { it["single"] == true }
                        .sortedByDescending { it.num("create_time") }.map {
                            mapOf("playlist_url" to it.watchUrl(), "ytb_id" to it["video_id"], "name" to it["title"], "artist" to it["artist"])
                        }
                )
            )
        }
        // Top 20 of a location: its tracks by views.
        route("/api/app/getrank/") { r ->
            val location = r.path.substringAfterLast('/').uppercase()
            mapOf("result" to tracks.filter { location in it.list("regions") }.byViews().take(20).map {
                mapOf("title" to it["title"], "source" to it.watchUrl(), "score" to it.num("view_count").toInt(),
                    "duration" to it["duration"], "thumbnail" to "")
            })
        }
        // One page of a home tab: `count` items from `offset`, newest first, in the region.
        route("/api/app/getsource") { r ->
            val request = json.fromJson(r.body) as Map<*, *>
            val tab = (request["category_id"] as Number).toLong()
            val region = request["region"]?.toString().orEmpty().uppercase()
            val offset = (request["offset"] as? Number)?.toInt() ?: 0
            val count = (request["count"] as? Number)?.toInt() ?: 10
            val items = tracks.filter { it.num("tab") == tab && (region.isEmpty() || region in it.list("regions")) }
                .sortedByDescending { it.num("create_time") }
            mapOf("result" to items.drop(offset).take(count).map {
                mapOf("title" to it["title"], "source" to it.watchUrl(), "duration" to it["duration"], "thumbnail" to "",
                    "viewCount" to it.num("view_count").toString(), "publishedAt" to it["published_at"],
                    "channelTitle" to it["artist"], "channelId" to it["artist"].toString().lowercase().replace(' ', '-'), "avatar" to "")
            })
        }
        // Search suggestions (SuggestQueryApi): the catalogue's titles, artists and genres that
        // start with `q`, as the XML of the suggestion service.
        bare("/complete/search", "text/xml; charset=utf-8") { r ->
            val q = r.param("q").lowercase()
            val words = tracks.flatMap { listOf(it["title"], it["artist"]) } + catalogue.getValue("genres").map { it["display_name"] }
            words.map { it.toString() }.distinct().filter { it.lowercase().startsWith(q) }.take(10)
                .joinToString("", "<?xml version=\"1.0\"?><toplevel>", "</toplevel>") {
                    "<CompleteSuggestion><suggestion data=\"${it.replace("&", "&amp;").replace("\"", "&quot;")}\"/></CompleteSuggestion>"
                }.toByteArray()
        }
        // The feedback form (FeedbackApiService): keeps each post's form and fields in `received`.
        bare("/forms/d/e/", "text/html; charset=utf-8") { r ->
            received += FormPost(r.path.removePrefix("/forms/d/e/").substringBefore('/'), decodeForm(r.body))
            "<html><body>Your response has been recorded.</body></html>".toByteArray()
        }
    }

    fun start(): FeedServer = apply { server.start() }

    fun stop() = server.stop(0)

    // The app's update file (UpdateRepository) and the APK it names: the newest release held.
    private val releases = catalogue.getValue("releases").toMutableList()
    private val apks = mutableMapOf<String, ByteArray>()

    init {
        bare("/app/update.json", "application/json") {
            val newest = synchronized(releases) { releases.maxByOrNull { it.num("version_code") } } ?: return@bare null
            json.toJson(mapOf("versionName" to newest["version_name"], "versionCode" to newest.num("version_code"),
                "forceUpdate" to newest.num("force_update"), "url" to "${url}app/${apkName(newest.num("version_code"))}")).toByteArray()
        }
        bare("/app/", "application/vnd.android.package-archive") { r -> synchronized(releases) { apks[r.path.substringAfterLast('/')] } }
    }

    /** Adds a release to the ones held; the update file then names the newest. */
    fun publish(versionName: String, versionCode: Int, forceUpdate: Boolean, apk: ByteArray) = synchronized(releases) {
        releases += mapOf("version_name" to versionName, "version_code" to versionCode, "force_update" to if (forceUpdate) 1 else 0)
        apks[apkName(versionCode.toLong())] = apk
    }

    private fun apkName(versionCode: Long) = "elrotia-$versionCode.apk"

    private class BadRequest(message: String) : Exception(message)

    private class Request(val query: Map<String, String>, val path: String, val body: String) {
        fun param(name: String) = query[name] ?: throw BadRequest("missing $name")
    }

    /** Answers `path` (and what lies below it) with the feed's envelope around what `answer` returns. */
    private fun route(path: String, answer: (Request) -> Any) {
        server.createContext(path) { exchange: HttpExchange ->
            val query = decodeForm(exchange.requestURI.rawQuery.orEmpty())
            val body = exchange.requestBody.readBytes().decodeToString()
            val (code, envelope) = try {
                200 to mapOf("data" to answer(Request(query, exchange.requestURI.path, body)), "err_code" to 0, "message" to "success", "status" to 1)
            } catch (e: BadRequest) {
                400 to mapOf("err_code" to 400, "message" to e.message, "status" to 0)
            }
            val bytes = json.toJson(envelope).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    /** One form post the server received: the form's id and its fields. */
    data class FormPost(val form: String, val fields: Map<String, String>)

    /** The form posts received so far, oldest first. */
    val received: MutableList<FormPost> = java.util.concurrent.CopyOnWriteArrayList()

    private fun decodeForm(raw: String) = raw.split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    /** Answers `path` (and what lies below it) with the bytes `answer` returns, of `type`, or 404 when it gives none. */
    private fun bare(path: String, type: String, answer: (Request) -> ByteArray?) {
        server.createContext(path) { exchange: HttpExchange ->
            val request = Request(decodeForm(exchange.requestURI.rawQuery.orEmpty()), exchange.requestURI.path,
                exchange.requestBody.readBytes().decodeToString())
            val (code, bytes) = try {
                answer(request)?.let { 200 to it } ?: (404 to ByteArray(0))
            } catch (e: BadRequest) {
                400 to e.message.orEmpty().toByteArray()
            }
            exchange.responseHeaders.add("Content-Type", type)
            exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    private fun Map<String, Any?>.num(key: String) = (get(key) as? Number)?.toLong() ?: 0L

    private fun Map<String, Any?>.list(key: String) = get(key) as? List<*> ?: emptyList<Any>()

    private fun List<Map<String, Any?>>.byViews() = sortedByDescending { it.num("view_count") }

    private fun Map<String, Any?>.watchUrl() = "https://www.youtube.com/watch?v=${get("video_id")}"

    private fun Map<String, Any?>.trackItem() = mapOf("name" to get("title"), "url" to watchUrl(), "artist" to get("artist"))

    private fun Map<String, Any?>.newWeekItem() = mapOf(
        "video_id" to watchUrl(), "title" to get("title"), "author" to get("artist"),
        "published_at" to get("published_at"), "thumbnails" to "", "duration" to get("duration"),
        "view_count" to num("view_count").toString(), "like_count" to num("like_count").toString(),
        "comment_count" to "0", "create_time" to num("create_time")
    )

    companion object {
        /** Runs the server on its own: `FeedServer [port]`. */
        @JvmStatic
        fun main(args: Array<String>) {
            println(FeedServer(args.firstOrNull()?.toInt() ?: 0).start().url)
        }
    }
}
