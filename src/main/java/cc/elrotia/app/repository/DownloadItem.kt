/*
 * Carries one download's progress percentage and DownloadManager status value.
 */
package cc.elrotia.app.repository

data class DownloadItem(val progress:Int, val status:Int) {
}
