package cc.elrotia.app.ui.homeMusic

import cc.elrotia.app.vo.DownloadRecord

internal fun Home5Fragment.showDownloadingData(downloadedList: List<DownloadRecord>) {
    // The adapter receives only the records' URLs, in list order.
    val tempList = downloadedList.map { it.url }
    adapterThisWeek.setDownloadingData(tempList)
}
