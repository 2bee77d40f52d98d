/*
 * Returns the same fragment it was built with, on every invocation.
 */
package cc.elrotia.app.ui.webview

import androidx.fragment.app.Fragment

class ViewModelsOwnerFragment(
    private val viewModelsFragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return viewModelsFragment
    }
}
