/*
 * Holds one download list row: an optional title, an optional record and a type code.
 */
package cc.elrotia.app.ui.download

import cc.elrotia.app.vo.DownloadRecord

data class ItemDownloadList(val title: String? = "", val record: DownloadRecord? = null, val type: Int)
