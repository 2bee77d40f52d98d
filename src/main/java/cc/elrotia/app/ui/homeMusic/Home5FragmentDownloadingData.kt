/*
 * Returns a suspend callback that reduces download records to their URLs and passes that list to
 * the this-week adapter.
 */
package cc.elrotia.app.ui.homeMusic

import cc.elrotia.app.vo.DownloadRecord

internal fun downloadingVideoBlock(fragment: Home5Fragment): suspend (List<DownloadRecord>) -> Unit = { downloadedList ->
    val tempList = downloadedList.map { it.url }
    fragment.adapterThisWeek.setDownloadingData(tempList)
}
