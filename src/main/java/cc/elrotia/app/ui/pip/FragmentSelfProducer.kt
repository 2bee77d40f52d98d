/*
 * Returns the fragment it was built with, as a zero-argument function.
 */
package cc.elrotia.app.ui.pip

import androidx.fragment.app.Fragment

class FragmentSelfProducer(private val fragment: Fragment): Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
