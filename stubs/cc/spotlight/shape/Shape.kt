// Replacement for the spotlight coach-mark library (not served; README.md, "Stand-ins"): the
// shape of the hole a spotlight cuts around its target.
package cc.spotlight.shape

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF

/**
 * No progress value: the hole shows at full size at once, while the library's shapes grow with
 * one.
 */
interface Shape {
    /** Draws the shape centred on [point] with [paint]. */
    fun draw(canvas: Canvas, point: PointF, paint: Paint)
}
