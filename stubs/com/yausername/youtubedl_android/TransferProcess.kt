// Part of the youtube-dl replacement (README.md, "Stand-ins"): the handle of one running download,
// in the form of the Process the library hands its caller. destroy() stops the transfer at the
// next chunk; it has no streams of its own.
package com.yausername.youtubedl_android

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.CountDownLatch

internal class TransferProcess : Process() {
    @Volatile
    var destroyed = false
        private set
    @Volatile
    private var exitCode = 0
    private val finished = CountDownLatch(1)

    fun finish(code: Int) {
        exitCode = code
        finished.countDown()
    }

    override fun getOutputStream(): OutputStream = ByteArrayOutputStream()
    override fun getInputStream(): InputStream = ByteArrayInputStream(ByteArray(0))
    override fun getErrorStream(): InputStream = ByteArrayInputStream(ByteArray(0))

    override fun waitFor(): Int {
        finished.await()
        return exitCode
    }

    override fun exitValue(): Int {
        if (finished.count > 0) throw IllegalThreadStateException("the download is still running")
        return exitCode
    }

    /**
     * Unlike Process.destroy, this ends nothing by itself: it only raises the flag, and waitFor
     * keeps blocking until the download loop stops and finish is called.
     */
    override fun destroy() {
        destroyed = true
    }
}
