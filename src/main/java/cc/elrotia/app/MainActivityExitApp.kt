/*
 * Waits 100 ms on the calling coroutine, then finishes the activity.
 */
package cc.elrotia.app

import kotlinx.coroutines.delay

/**
 * 退出应用
 */
suspend fun MainActivity.exitAppInternal() {
    delay(100)
    finish()
}
