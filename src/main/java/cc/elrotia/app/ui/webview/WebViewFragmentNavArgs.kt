/*
 * Returns the fragment's arguments Bundle when invoked, and throws IllegalStateException when the
 * fragment has none.
 */
package cc.elrotia.app.ui.webview

import android.os.Bundle

import androidx.fragment.app.Fragment

internal class WebViewFragmentNavArgs(private val fragment: Fragment) : Function0<Bundle> {
    override fun invoke() = fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
