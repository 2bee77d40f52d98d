/*
 * Holds string fields that describe one download for reporting; every field defaults to an empty
 * string.
 */
package cc.elrotia.app.report

data class DownloadReportItem(
    var source: String = "",
    var selectedType: String = "",
    var isMusic: String = "",
    var domain: String = "",
    var url: String = "",
    var successful: String = "",
    var reason: String = ""
)
