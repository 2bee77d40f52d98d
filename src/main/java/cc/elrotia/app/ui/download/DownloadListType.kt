/*
 * Names the two download lists, with integer values 0 and 1.
 */
package cc.elrotia.app.ui.download

enum class DownloadListType(val value: Int) {
    DOWNLOADING(0),
    FINISHED(1);
}
