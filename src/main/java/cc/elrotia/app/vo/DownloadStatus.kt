/*
 * Lists download states, each paired with a fixed int value.
 */
package cc.elrotia.app.vo

enum class DownloadStatus(val value: Int) {
    DOWNLOADING(0),
    FINISHED(1),
    PAUSE(2),
    FAILED(3),
    EXPIRED(4),
    CONVERTING(5)
}
