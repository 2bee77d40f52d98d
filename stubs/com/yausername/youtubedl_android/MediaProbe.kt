// Part of the youtube-dl replacement (README.md, "Stand-ins"): reads what a URL offers over HTTP.
// A web page gives its title (og:title, else <title>), its thumbnail (og:image, else a video's
// poster) and the media sources it names (src of <video>, <audio> and <source>, og:video and
// og:audio); a media file stands for itself. Each source is then probed: its Content-Length and
// Content-Type, and its own headers: the boxes of an MP4/M4A/MOV file (track sizes, sample rate,
// duration) or the first frame of an MP3 file (bitrate, sample rate).
package com.yausername.youtubedl_android

import java.io.DataInputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer

/** One media source, with what its headers tell. A 0 is unknown. */
internal class MediaFormat(
    val id: String,
    val url: String,
    val ext: String,
    val width: Int,
    val height: Int,
    val asr: Int,
    val abr: Int,
    val duration: Double,
    val filesize: Long,
    val hasVideo: Boolean,
    val hasAudio: Boolean,
)

internal class MediaPage(val id: String, val title: String, val thumbnail: String?, val formats: List<MediaFormat>)

internal object MediaProbe {
    /** Bytes read from a media file at most to find its headers. */
    private const val HEAD_LIMIT = 4L shl 20
    /**
     * youtube-dl reads the whole page, but this stub reads at most the first 2 MiB (2 shl 20
     * bytes), so media tags past that point are never found.
     */
    private const val PAGE_LIMIT = 2 shl 20

    private val MEDIA_TAG = Regex("""<(?:video|audio|source)\b[^>]*>""", RegexOption.IGNORE_CASE)
    private val VIDEO_TAG = Regex("""<video\b[^>]*>""", RegexOption.IGNORE_CASE)
    private val META_TAG = Regex("""<meta\b[^>]*>""", RegexOption.IGNORE_CASE)
    private val TITLE = Regex("""<title[^>]*>(.*?)</title>""", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))
    private val EXTENSIONS = setOf("mp4", "m4a", "m4v", "mov", "webm", "mp3", "ogg", "opus", "3gp")
    private val TYPES = mapOf(
        "video/mp4" to "mp4", "audio/mp4" to "m4a", "audio/x-m4a" to "m4a", "video/quicktime" to "mov",
        "video/webm" to "webm", "audio/webm" to "webm", "audio/mpeg" to "mp3", "audio/ogg" to "ogg",
    )

    fun open(url: String, what: String): HttpURLConnection {
        val connection = try {
            (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = 15_000
                readTimeout = 30_000
                setRequestProperty("User-Agent", "Mozilla/5.0")
                connect()
            }
        } catch (e: IOException) {
            throw YoutubeDLException("ERROR: Unable to download $what: <urlopen error $e>", e)
        } catch (e: IllegalArgumentException) {
            throw YoutubeDLException("ERROR: Unsupported URL: $url", e)
        }
        val code = connection.responseCode
        if (code >= 400) {
            connection.disconnect()
            throw YoutubeDLException("ERROR: Unable to download $what: HTTP Error $code: ${connection.responseMessage}")
        }
        return connection
    }

    fun extract(url: String): MediaPage {
        val connection = open(url, "webpage")
        val type = connection.contentType.orEmpty().lowercase()
        // Unlike youtube-dl's generic id, the last path segment is not percent-decoded here:
        // /a%20b.mp4 gives the id a%20b.
        val id = URL(url).path.substringAfterLast('/').substringBeforeLast('.').ifEmpty { URL(url).host }
        if (!type.startsWith("text/html") && !type.contains("xhtml")) {
            val format = connection.inputStream.use { probe("0", url, connection, it) }
            val name = connection.getHeaderField("Content-Disposition")
                ?.substringAfter("filename=", "")?.trim('"', ' ')?.substringBeforeLast('.')
            return MediaPage(id, name?.ifEmpty { null } ?: id, null, listOf(format))
        }
        val charset = Regex("charset=([\\w-]+)").find(type)?.groupValues?.get(1) ?: "UTF-8"
        val html = connection.inputStream.use { String(it.readNBytesCompat(PAGE_LIMIT), charset(charset)) }
        val meta = META_TAG.findAll(html).mapNotNull { tag ->
            val key = attr(tag.value, "property") ?: attr(tag.value, "name")
            val content = attr(tag.value, "content")
            if (key != null && content != null) key.lowercase() to content else null
        }.toList()
        fun meta(vararg keys: String) = meta.filter { it.first in keys }.map { it.second }

        val title = meta("og:title").firstOrNull()
            ?: TITLE.find(html)?.groupValues?.get(1)?.trim()?.let(::unescape) ?: id
        val thumbnail = meta("og:image").firstOrNull()
            ?: VIDEO_TAG.find(html)?.let { attr(it.value, "poster") }
        val sources = (MEDIA_TAG.findAll(html).mapNotNull { attr(it.value, "src") } +
            meta("og:video", "og:video:url", "og:video:secure_url", "og:audio", "og:audio:url"))
            .map { URL(URL(url), unescape(it)).toString() }
            .distinct().toList()
        if (sources.isEmpty()) throw YoutubeDLException("ERROR: Unsupported URL: $url")
        val formats = sources.mapIndexed { index, source ->
            val media = open(source, "media")
            media.inputStream.use { probe(index.toString(), source, media, it) }
        }
        return MediaPage(id, unescape(title), thumbnail?.let { URL(URL(url), unescape(it)).toString() }, formats)
    }

    private fun attr(tag: String, name: String): String? =
        Regex("""\s$name\s*=\s*(?:"([^"]*)"|'([^']*)'|([^\s>]+))""", RegexOption.IGNORE_CASE).find(tag)
            ?.groupValues?.drop(1)?.firstOrNull { it.isNotEmpty() }

    /**
     * youtube-dl decodes any named or numeric HTML entity, but this stub decodes only these five;
     * any other entity stays as written in titles and URLs.
     */
    private fun unescape(text: String) = text.replace("&quot;", "\"").replace("&#39;", "'")
        .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")

    private class Track(var handler: String = "", var width: Int = 0, var height: Int = 0, var asr: Int = 0)

    private class Headers(var duration: Double = 0.0, val tracks: MutableList<Track> = mutableListOf(), var bitrate: Int = 0)

    private fun probe(id: String, url: String, connection: HttpURLConnection, body: InputStream): MediaFormat {
        val size = connection.contentLengthLong.coerceAtLeast(0)
        val type = connection.contentType.orEmpty().substringBefore(';').trim().lowercase()
        val pathExt = URL(url).path.substringAfterLast('/').substringAfterLast('.', "").lowercase()
        val ext = pathExt.takeIf { it in EXTENSIONS } ?: TYPES[type] ?: "unknown_video"
        val headers = Headers()
        val input = DataInputStream(body.buffered())
        try {
            input.mark(16)
            val start = ByteArray(10).also { input.readFully(it) }
            input.reset()
            when {
                String(start, 4, 4, Charsets.ISO_8859_1) == "ftyp" -> readMp4(input, headers)
                String(start, 0, 3, Charsets.ISO_8859_1) == "ID3" || start[0] == 0xFF.toByte() -> readMp3(input, headers, size)
            }
        } catch (e: EOFException) {
            // the headers end early: what was read stands
        }
        val video = headers.tracks.firstOrNull { it.handler == "vide" }
        val audio = headers.tracks.firstOrNull { it.handler == "soun" }
        val known = headers.tracks.isNotEmpty() || headers.bitrate > 0
        val hasVideo = if (known) video != null else type.startsWith("video/") || ext in setOf("mp4", "m4v", "mov", "webm", "3gp")
        val hasAudio = if (known) audio != null || headers.bitrate > 0 else true
        // An audio-only file's bitrate is its size over its duration when its frames don't tell.
        val abr = headers.bitrate.takeIf { it > 0 }
            ?: if (!hasVideo && headers.duration > 0 && size > 0) (size * 8 / headers.duration / 1000).toInt() else 0
        return MediaFormat(
            id, url, ext, video?.width ?: 0, video?.height ?: 0, audio?.asr ?: 0, abr,
            headers.duration, size, hasVideo, hasAudio,
        )
    }

    /** Walks the top-level boxes up to "moov" and reads it; a file whose "moov" lies past HEAD_LIMIT stays unknown. */
    private fun readMp4(input: DataInputStream, headers: Headers) {
        var read = 0L
        while (read < HEAD_LIMIT) {
            val size32 = input.readInt().toLong() and 0xffffffffL
            val type = String(ByteArray(4).also { input.readFully(it) }, Charsets.ISO_8859_1)
            val headerSize = if (size32 == 1L) 16 else 8
            val size = if (size32 == 1L) input.readLong() else size32
            if (type == "moov") {
                val body = ByteArray((size - headerSize).toInt()).also { input.readFully(it) }
                readBoxes(ByteBuffer.wrap(body), headers, null)
                return
            }
            if (size32 == 0L) return
            var left = size - headerSize
            while (left > 0) {
                val skipped = input.skip(left)
                if (skipped <= 0) throw EOFException()
                left -= skipped
            }
            read += size
        }
    }

    private fun readBoxes(buffer: ByteBuffer, headers: Headers, track: Track?) {
        while (buffer.remaining() >= 8) {
            val size = buffer.int
            val type = String(ByteArray(4).also { buffer.get(it) }, Charsets.ISO_8859_1)
            if (size < 8 || size - 8 > buffer.remaining()) return
            val box = buffer.slice().also { it.limit(size - 8) }
            buffer.position(buffer.position() + size - 8)
            val version = if (box.limit() > 0) box.get(0).toInt() else 0
            when (type) {
                "trak" -> readBoxes(box, headers, Track().also { headers.tracks += it })
                "mdia", "minf", "stbl" -> readBoxes(box, headers, track)
                "mvhd" -> headers.duration = if (version == 1) box.getLong(24).toDouble() / box.getInt(20)
                else (box.getInt(16).toLong() and 0xffffffffL).toDouble() / box.getInt(12)
                "tkhd" -> track?.apply {
                    val at = if (version == 1) 88 else 76
                    width = box.getInt(at) ushr 16
                    height = box.getInt(at + 4) ushr 16
                }
                "hdlr" -> track?.handler = String(ByteArray(4).also { box.position(8); box.get(it) }, Charsets.ISO_8859_1)
                // stsd: version and count, then the first sample entry; an audio entry keeps its
                // 16.16 sample rate 24 bytes into its body.
                "stsd" -> if (track?.handler == "soun" && box.limit() >= 44) track.asr = box.getShort(40).toInt() and 0xffff
            }
        }
    }

    private val MPEG1_L3 = intArrayOf(0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320)
    private val MPEG2_L3 = intArrayOf(0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160)

    /** Skips an ID3v2 tag, then reads the first MPEG audio frame header. */
    private fun readMp3(input: DataInputStream, headers: Headers, size: Long) {
        val first = ByteArray(10).also { input.readFully(it) }
        if (String(first, 0, 3, Charsets.ISO_8859_1) == "ID3") {
            val tag = (6..9).fold(0) { acc, i -> (acc shl 7) or (first[i].toInt() and 0x7f) }
            input.skipBytes(tag)
            input.readFully(first, 0, 4)
        }
        val header = ByteBuffer.wrap(first, 0, 4).int
        if (header ushr 21 != 0x7ff || (header ushr 17) and 3 != 1) return
        val version = (header ushr 19) and 3
        val index = (header ushr 12) and 15
        val rateIndex = (header ushr 10) and 3
        if (index == 15 || rateIndex == 3) return
        headers.bitrate = (if (version == 3) MPEG1_L3 else MPEG2_L3)[index]
        val rate = intArrayOf(44100, 48000, 32000)[rateIndex] shr (if (version == 3) 0 else if (version == 2) 1 else 2)
        headers.tracks += Track("soun", asr = rate)
        if (headers.bitrate > 0 && size > 0) headers.duration = size * 8.0 / (headers.bitrate * 1000)
    }

    private fun InputStream.readNBytesCompat(limit: Int): ByteArray {
        val out = java.io.ByteArrayOutputStream()
        val buffer = ByteArray(8192)
        while (out.size() < limit) {
            val n = read(buffer, 0, minOf(buffer.size, limit - out.size()))
            if (n < 0) break
            out.write(buffer, 0, n)
        }
        return out.toByteArray()
    }
}
