// Replacement for youtubedl-android (the served artifact runs an Android python binary that no
// JVM host can run; README.md, "Stand-ins"): it runs a `yt-dlp` or `youtube-dl` executable found
// on the PATH, reports its process and its download progress, and hands back what it printed.
// With no such executable a run throws YoutubeDLException; init has nothing to unpack.
package com.yausername.youtubedl_android

import android.content.Context
import java.io.File
import java.io.InputStream

object YoutubeDL {
    private val EXECUTABLES = listOf("yt-dlp", "youtube-dl")

    /** "[download]  42.3% of 10.00MiB at 1.00MiB/s ETA 00:05"; the ETA may be missing. */
    private val PROGRESS = Regex("""\[download]\s+(\d+(?:\.\d+)?)%(?:.*?ETA\s+(?:(\d+):)?(\d+):(\d+))?""")

    var initialized: Boolean = false
        private set

    @JvmStatic
    fun getInstance(): YoutubeDL = this

    /** Nothing to unpack: the executable is looked up on the PATH at each run. */
    @Synchronized
    fun init(context: Context) {
        initialized = true
    }

    /** Runs the request with --dump-json and returns the video's JSON. */
    fun getInfoRaw(request: YoutubeDLRequest, pidCallback: ((String) -> Unit)?): String {
        request.addOption("--dump-json")
        return run(request, pidCallback, null, null).out
    }

    fun execute(request: YoutubeDLRequest, callback: ((Float, Long) -> Unit)?): YoutubeDLResponse =
        run(request, null, callback?.let { { progress: Float, eta: Long, _: String -> it(progress, eta) } }, null)

    fun execute(
        request: YoutubeDLRequest,
        callback: ((Float, Long, String) -> Unit)?,
        processCallback: ((Process) -> Unit)?,
    ): YoutubeDLResponse = run(request, null, callback, processCallback)

    private fun findExecutable(): File? {
        val path = System.getenv("PATH") ?: return null
        for (name in EXECUTABLES) {
            for (dir in path.split(File.pathSeparator)) {
                val file = File(dir, name)
                if (file.isFile && file.canExecute()) return file
            }
        }
        return null
    }

    private fun run(
        request: YoutubeDLRequest,
        pidCallback: ((String) -> Unit)?,
        progressCallback: ((Float, Long, String) -> Unit)?,
        processCallback: ((Process) -> Unit)?,
    ): YoutubeDLResponse {
        if (!initialized) throw YoutubeDLException("instance not initialized")
        val executable = findExecutable()
            ?: throw YoutubeDLException("no ${EXECUTABLES.joinToString(" or ")} executable on the PATH")
        val command = listOf(executable.absolutePath) + request.buildCommand()
        val startTime = System.currentTimeMillis()
        val process = try {
            ProcessBuilder(command).start()
        } catch (e: Exception) {
            throw YoutubeDLException(e.message, e)
        }
        process.outputStream.close()
        try {
            pidCallback?.invoke(process.pid().toString())
        } catch (e: UnsupportedOperationException) {
            // no process id on this runtime: nothing to report
        }
        processCallback?.invoke(process)

        val err = StringBuilder()
        val errReader = Thread { err.append(process.errorStream.bufferedReader().readText()) }
        errReader.start()
        val out = StringBuilder()
        readLines(process.inputStream) { line ->
            out.append(line).append('\n')
            if (progressCallback != null) {
                PROGRESS.find(line)?.let { match ->
                    val (percent, hours, minutes, seconds) = match.destructured
                    val eta = (hours.toLongOrNull() ?: 0L) * 3600 +
                        (minutes.toLongOrNull() ?: 0L) * 60 + (seconds.toLongOrNull() ?: 0L)
                    progressCallback(percent.toFloat(), eta, line)
                }
            }
        }
        val exitCode = process.waitFor()
        errReader.join()
        if (exitCode != 0) throw YoutubeDLException(err.toString())
        return YoutubeDLResponse(
            command, exitCode, System.currentTimeMillis() - startTime,
            out.toString(), err.toString()
        )
    }

    /** youtube-dl rewrites its progress line with '\r', so both '\r' and '\n' end a line. */
    private fun readLines(input: InputStream, onLine: (String) -> Unit) {
        val reader = input.bufferedReader()
        val line = StringBuilder()
        while (true) {
            val c = reader.read()
            if (c == -1 || c == '\n'.code || c == '\r'.code) {
                if (line.isNotEmpty()) onLine(line.toString())
                line.setLength(0)
                if (c == -1) return
            } else {
                line.append(c.toChar())
            }
        }
    }
}
