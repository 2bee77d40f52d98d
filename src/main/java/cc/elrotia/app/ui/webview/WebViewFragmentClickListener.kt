/*
 * Forwards a view click to the fragment: a classId of 0 calls the refresh handler, and any other
 * value calls the download handler.
 */
package cc.elrotia.app.ui.webview

import android.view.View

class WebViewFragmentClickListener (private val classId: Int, private val fragment: WebViewFragment): View.OnClickListener {
    override fun onClick(v: View) {
        when (classId) {
            0 -> {
                fragment.onRefreshClick(v)
            }
            else -> {
                fragment.onDownloadClick(v)
            }
        }
    }
}
