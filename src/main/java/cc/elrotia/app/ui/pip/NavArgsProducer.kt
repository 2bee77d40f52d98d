/*
 * Returns the fragment's arguments bundle and throws IllegalStateException when no arguments were
 * set, so a missing argument fails at first read.
 */
package cc.elrotia.app.ui.pip

import android.os.Bundle
import androidx.fragment.app.Fragment

internal class NavArgsProducer(private val fragment: Fragment): Function0<Bundle> {
    override fun invoke(): Bundle {
        val args = fragment.arguments
        return args ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
