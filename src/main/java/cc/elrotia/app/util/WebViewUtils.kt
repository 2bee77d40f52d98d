package cc.elrotia.app.util

import android.net.Uri
import java.util.Locale

fun generateUrl(originUrl: String): String {
    var url = originUrl.trim()
    if (url.isValidUrl()) {
        if (!url.startsWith("http"))
            url = "https://$url"
    } else {
        val lang = Locale.getDefault().language
        // The search text is encoded so that '&' or '#' stay part of the query
        url = "https://www.google.com/search?hl=$lang&q=${Uri.encode(url)}&tbm=vid"
    }
    return url
}
