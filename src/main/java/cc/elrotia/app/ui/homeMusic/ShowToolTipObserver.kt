/*
 * Shows or hides the tooltip on Home5Fragment's adapterThisWeek as a Boolean flag changes, and
 * hides a shown tooltip again after ten seconds.
 */
package cc.elrotia.app.ui.homeMusic

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Observer

class ShowToolTipObserver(
    private val fragment: Home5Fragment,
) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        // Null emissions are ignored.
        if (value != null) {
            // Each true posts its own delayed hide. Example: true at 0 s and again at 4 s gives
            // hides at 10 s and 14 s, so the second show lasts only 6 s.
            if (value) {
                fragment.adapterThisWeek.showToolTip(true)

                // hide the tooltip and clear its state after the delay
                val handler = Handler(Looper.getMainLooper())
                // After 10000 ms (10 s) on the main looper, the tooltip is hidden and the view
                // model flag cleared.
                handler.postDelayed(
                    { hideToolTipAndClearState(fragment) },
                    10000
                )
            } else {
                // false hides the tooltip at once and leaves the view model flag untouched.
                fragment.adapterThisWeek.showToolTip(false)
            }
        }
    }

    companion object {
        private fun hideToolTipAndClearState(fragment: Home5Fragment) {
            fragment.adapterThisWeek.showToolTip(false)
            fragment.showToolTipViewModel.setShowToolTip(false)
        }
    }
}
