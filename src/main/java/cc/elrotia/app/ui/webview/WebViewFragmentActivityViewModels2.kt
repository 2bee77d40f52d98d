/*
 * Supplies the hosting activity's default ViewModel factory when invoked, and throws if the
 * fragment is not attached.
 */
package cc.elrotia.app.ui.webview

import androidx.fragment.app.Fragment

internal class WebViewFragmentActivityViewModels2(
    private val fragment: Fragment
): Function0<Any> {
    override fun invoke(): Any = fragment.requireActivity().defaultViewModelProviderFactory
}
