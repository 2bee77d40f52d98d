// Replacement for the spotlight coach-mark library (not served; README.md, "Stand-ins"): one step
// of a spotlight: where the hole is (window coordinates of its centre), its shape, and the view
// shown over the dimmed screen while it is the current step.
package cc.spotlight

import android.graphics.PointF
import android.view.View
import cc.spotlight.shape.Shape

class Target(
    val anchor: PointF,
    val shape: Shape,
    val overlay: View?,
) {
    class Builder {
        var anchor: PointF = PointF()
        /**
         * No default: build() without a shape throws, unlike the library's default circle.
         */
        lateinit var shape: Shape
        var overlay: View? = null

        fun build(): Target = Target(anchor, shape, overlay)
    }
}
