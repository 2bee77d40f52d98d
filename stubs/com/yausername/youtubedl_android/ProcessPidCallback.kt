// Part of the youtube-dl replacement (README.md, "Stand-ins"): the library hands the id of the
// process it starts to this callback. The replacement runs in the app's own process and starts
// none, so it has no id to hand on and never calls it.
package com.yausername.youtubedl_android

fun interface ProcessPidCallback {
    fun onProcessStarted(pid: String)
}
