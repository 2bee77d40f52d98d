// Replacement for youtubedl-android (the served artifact runs an Android python binary that no
// JVM host can run; README.md, "Stand-ins"), written from the app's calls. getInfoRaw fetches a
// page or media URL over HTTP and answers youtube-dl's --dump-json form: the title, thumbnail and
// the media sources the page names, each with what its own headers tell (MediaProbe). execute
// picks the source that "-f" selects (youtube-dl's selector: alternatives "/", merges "+",
// "b", "ba", "bv*", "wa", a format id, filters like [ext=mp4][height<=720]) and downloads it to
// "-o", reporting real progress and the transfer's handle. Nothing is merged or converted here:
// a merge is taken when its first format carries its own audio, and "-x" keeps the audio stream
// as downloaded, under the --audio-format extension (com.yausername.ffmpeg.FFmpeg).
package com.yausername.youtubedl_android

import android.content.Context
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.File
import java.io.IOException
import java.util.Locale

object YoutubeDL {
    private const val CHUNK = 64 * 1024

    var initialized: Boolean = false
        private set

    @JvmStatic
    fun getInstance(): YoutubeDL = this

    /** Nothing to unpack: the replacement is code of the app's own process. */
    @Synchronized
    fun init(context: Context) {
        initialized = true
    }

    /** youtube-dl's --dump-json of the request's URL. The pid callback is never called (ProcessPidCallback). */
    fun getInfoRaw(request: YoutubeDLRequest, pidCallback: ProcessPidCallback?): String {
        checkInitialized()
        val page = MediaProbe.extract(request.url)
        val best = FormatSelector.select("b", page.formats)
        // Unlike youtube-dl's --dump-json, description is always empty and fps always 0, and
        // vcodec and acodec hold the file extension or "none" rather than codec names.
        return ObjectMapper().writeValueAsString(
            mapOf(
                "id" to page.id,
                "title" to page.title,
                "description" to "",
                "duration" to (page.formats.maxOfOrNull { it.duration } ?: 0.0).toInt(),
                "resolution" to best?.takeIf { it.hasVideo }?.let { "${it.width}x${it.height}" },
                "ext" to best?.ext,
                "thumbnail" to page.thumbnail,
                "url" to best?.url,
                "webpage_url" to request.url,
                "formats" to page.formats.map { f ->
                    mapOf(
                        "format_id" to f.id,
                        "format" to "${f.id} - " + if (f.hasVideo) "${f.width}x${f.height}" else "audio only",
                        "width" to f.width, "height" to f.height, "asr" to f.asr, "fps" to 0,
                        "filesize" to f.filesize, "url" to f.url, "ext" to f.ext, "abr" to f.abr,
                        "vcodec" to if (f.hasVideo) f.ext else "none",
                        "acodec" to if (f.hasAudio) f.ext else "none",
                    )
                },
            )
        )
    }

    /**
     * Downloads the selected format to "-o". A run whose handle is destroyed stops and returns
     * with exit code 143, leaving no file; an output that exists already is not fetched again.
     */
    fun execute(
        request: YoutubeDLRequest,
        callback: DownloadProgressCallback? = null,
        processCallback: ((Process) -> Unit)? = null,
    ): YoutubeDLResponse {
        checkInitialized()
        val startTime = System.currentTimeMillis()
        val options = request.options.options
        val page = MediaProbe.extract(request.url)
        val extractAudio = options.containsKey("-x")
        val format = FormatSelector.select(options["-f"] ?: if (extractAudio) "ba/b" else "b", page.formats)
            ?: throw YoutubeDLException("ERROR: [generic] ${page.id}: Requested format is not available")
        // Unlike youtube-dl, which fills "-o" as a template with fields such as %(title)s, the
        // stub takes its value as a plain file path.
        val output = File(options["-o"] ?: "${page.title} [${page.id}].${format.ext}")
        val out = StringBuilder("[info] ${page.id}: Downloading 1 format(s): ${format.id}\n")
        fun response(code: Int) =
            YoutubeDLResponse(request.buildCommand(), code, System.currentTimeMillis() - startTime, out.toString(), "")

        if (output.exists()) {
            out.append("[download] ${output.path} has already been downloaded\n")
            return response(0)
        }
        val process = TransferProcess()
        val code = download(format, output, process, processCallback, callback, out)
        process.finish(code)
        if (code == 0 && extractAudio) {
            // named as youtube-dl names the extracted audio: the output with the --audio-format extension
            val audio = options["--audio-format"]?.let { File(output.path.substringBeforeLast('.') + "." + it) } ?: output
            if (!output.renameTo(audio)) throw YoutubeDLException("ERROR: unable to rename file: ${output.path}")
            out.append("[ExtractAudio] Destination: ${audio.path}; not converted, the stream is kept as downloaded\n")
        }
        return response(code)
    }

    private fun download(
        format: MediaFormat,
        output: File,
        process: TransferProcess,
        processCallback: ((Process) -> Unit)?,
        callback: DownloadProgressCallback?,
        out: StringBuilder,
    ): Int {
        val connection = MediaProbe.open(format.url, "video data")
        val total = connection.contentLengthLong.takeIf { it > 0 } ?: format.filesize
        processCallback?.invoke(process)
        output.parentFile?.mkdirs()
        val part = File(output.path + ".part")
        val start = System.currentTimeMillis()
        var done = 0L
        try {
            connection.inputStream.use { input ->
                part.outputStream().use { sink ->
                    val buffer = ByteArray(CHUNK)
                    var percent = -1
                    while (!process.destroyed) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        sink.write(buffer, 0, n)
                        done += n
                        if (total <= 0 || (done * 100 / total).toInt() == percent) continue
                        percent = (done * 100 / total).toInt()
                        val progress = if (done >= total) 100f else done * 100f / total
                        val seconds = (System.currentTimeMillis() - start).coerceAtLeast(1) / 1000.0
                        val eta = ((total - done) / (done / seconds)).toLong().coerceAtLeast(0)
                        val line = String.format(
                            Locale.US, "[download] %5.1f%% of %.2fMiB at %.2fKiB/s ETA %02d:%02d",
                            progress, total / 1048576.0, done / seconds / 1024, eta / 60, eta % 60,
                        )
                        out.append(line).append('\n')
                        callback?.onProgressUpdate(progress, eta, line)
                    }
                }
            }
        } catch (e: IOException) {
            part.delete()
            throw YoutubeDLException("ERROR: unable to download video data: $e", e)
        }
        if (process.destroyed) {
            part.delete()
            return 143
        }
        if (total > 0 && done < total) {
            part.delete()
            throw YoutubeDLException("ERROR: content too short (expected $total bytes and served $done)")
        }
        if (total <= 0) callback?.onProgressUpdate(100f, 0, "[download] 100% of ${done}B")
        if (!part.renameTo(output)) throw YoutubeDLException("ERROR: unable to rename file: ${part.path}")
        out.append("[download] Destination: ${output.path}\n")
        return 0
    }

    private fun checkInitialized() {
        if (!initialized) throw YoutubeDLException("instance not initialized")
    }
}

/** youtube-dl's format selector, over what the headers tell of each format. */
internal object FormatSelector {
    private val TOKEN = Regex("""^([\w*-]*)((?:\[[^\]]*])*)$""")
    /**
     * Unlike youtube-dl, this pattern has no "?" after the operator (which keeps formats that lack
     * the field) and no string operators such as ^= or *=, so such a filter fails here and pick
     * throws "Invalid filter specification".
     */
    private val CONDITION = Regex("""^\s*(\w+)\s*(!=|<=|>=|=|<|>)\s*([\w.-]+)\s*$""")
    /**
     * youtube-dl ranks formats by its own sort order over many fields; here the rank is height,
     * then abr, asr and filesize, so formats of equal height go to the higher audio bitrate.
     */
    private val QUALITY = compareBy<MediaFormat>({ it.height }, { it.abr }, { it.asr }, { it.filesize })

    fun select(spec: String, formats: List<MediaFormat>): MediaFormat? {
        for (alternative in spec.split('/')) {
            val first = pick(alternative.split('+').first().trim(), formats) ?: continue
            // No merging on this host: a merge stands only when its first format has audio itself.
            if ('+' !in alternative || first.hasAudio) return first
        }
        return null
    }

    private fun pick(token: String, formats: List<MediaFormat>): MediaFormat? {
        val match = TOKEN.find(token) ?: return null
        val filters = match.groupValues[2].removePrefix("[").removeSuffix("]").split("][")
            .filter { it.isNotBlank() }
        filters.firstOrNull { !CONDITION.matches(it) }?.let { throw YoutubeDLException("ERROR: Invalid filter specification '$it'") }
        val candidates = formats.filter { f -> filters.all { matches(f, it) } }
        val full = candidates.filter { it.hasVideo && it.hasAudio }
        return when (match.groupValues[1]) {
            "b", "best", "" -> full.maxWithOrNull(QUALITY) ?: candidates.maxWithOrNull(QUALITY)
            "b*", "best*" -> candidates.maxWithOrNull(QUALITY)
            "w", "worst" -> full.minWithOrNull(QUALITY) ?: candidates.minWithOrNull(QUALITY)
            "ba", "bestaudio" -> candidates.filter { it.hasAudio && !it.hasVideo }.maxWithOrNull(QUALITY)
            "ba*", "bestaudio*" -> candidates.filter { it.hasAudio }.maxWithOrNull(QUALITY)
            "wa", "worstaudio" -> candidates.filter { it.hasAudio && !it.hasVideo }.minWithOrNull(QUALITY)
            "bv", "bestvideo" -> candidates.filter { it.hasVideo && !it.hasAudio }.maxWithOrNull(QUALITY)
            "bv*", "bestvideo*" -> candidates.filter { it.hasVideo }.maxWithOrNull(QUALITY)
            else -> candidates.firstOrNull { it.id == match.groupValues[1] }
        }
    }

    private fun matches(format: MediaFormat, condition: String): Boolean {
        val (key, op, value) = CONDITION.find(condition)?.destructured ?: return false
        val field: Any = when (key) {
            "ext" -> format.ext
            "format_id" -> format.id
            "height" -> format.height
            "width" -> format.width
            "abr" -> format.abr
            "asr" -> format.asr
            "filesize" -> format.filesize
            else -> return false
        }
        val compared = if (field is String) field.compareTo(value) else
            (field as Number).toDouble().compareTo(value.toDoubleOrNull() ?: return false)
        return when (op) {
            "=" -> compared == 0
            "!=" -> compared != 0
            "<" -> compared < 0
            "<=" -> compared <= 0
            ">" -> compared > 0
            else -> compared >= 0
        }
    }
}
