// Replacement for the spotlight coach-mark library (not served; README.md, "Stand-ins"): a
// rounded rectangle of the given size, in pixels.
package cc.spotlight.shape

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF

class RoundedRectangle(
    private val height: Float,
    private val width: Float,
    private val radius: Float,
) : Shape {

    override fun draw(canvas: Canvas, point: PointF, paint: Paint) {
        val rect = RectF(
            point.x - width / 2,
            point.y - height / 2,
            point.x + width / 2,
            point.y + height / 2
        )
        // Always full size; the library's rectangle grows with the animation's progress.
        canvas.drawRoundRect(rect, radius, radius, paint)
    }
}
