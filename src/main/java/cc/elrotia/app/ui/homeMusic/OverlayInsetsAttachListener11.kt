/*
 * On attach to a window, pads the overlay's bottom by the stable bottom inset, then stops
 * listening so this runs once.
 */
package cc.elrotia.app.ui.homeMusic

import android.view.View

class OverlayInsetsAttachListener11(
    private val attachedView: View,
    private val overlay: View
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        attachedView.removeOnAttachStateChangeListener(this)
        // rootWindowInsets can be null here, and the elvis operator then turns the bottom inset
        // into 0.
        val insets = v.rootWindowInsets
        val bottomInset = insets?.stableInsetBottom ?: 0
        // Any existing left, top and right padding on the overlay is replaced with 0.
        overlay.setPadding(0, 0, 0, bottomInset)
    }

    override fun onViewDetachedFromWindow(v: View) {
        // no-op
    }
}
