/*
 * Attach listener that, when its view joins a window, sets the overlay's bottom padding to the
 * window's stable bottom inset.
 */
package cc.elrotia.app.ui.homeMusic

import android.view.View

class OverlayInsetsAttachListener10(
    private val attachedView: View,
    private val overlay: View
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        // Unregisters itself first, so a later reattach does not apply the padding again.
        attachedView.removeOnAttachStateChangeListener(this)
        val insets = v.rootWindowInsets
        val bottomInset = insets?.stableInsetBottom ?: 0
        // setPadding also sets the left, top and right padding to 0, and a null rootWindowInsets
        // yields 0 at the bottom too.
        overlay.setPadding(0, 0, 0, bottomInset)
    }

    override fun onViewDetachedFromWindow(v: View) {
        // no-op
    }
}
