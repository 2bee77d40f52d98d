/*
 * File-private duplicate that returns the wrapped fragment on every call.
 */
package cc.elrotia.app.ui.pip

import androidx.fragment.app.Fragment

private class FragmentSelfProducerCopy(private val f: Fragment): Function0<Fragment> {
    override fun invoke(): Fragment = f
}
