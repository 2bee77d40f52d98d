/*
 * Supplies the fragment itself, typed as Any, whenever it is invoked.
 */
package cc.elrotia.app.ui.webview

import androidx.fragment.app.Fragment

internal class WebViewFragmentViewModelOwner3(
    private val fragment: Fragment
): Function0<Any> {
    override fun invoke(): Any = fragment
}
