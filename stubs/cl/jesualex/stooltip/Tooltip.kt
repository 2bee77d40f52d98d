// Replacement for the STooltip library (not served; README.md, "Stand-ins"): a PopupWindow that
// shows a text bubble with an arrow beside its anchor view, built with Tooltip.on(view)...show().
package cl.jesualex.stooltip

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

class Tooltip private constructor(private val anchor: View, private val popup: PopupWindow) {

    private val closeRunnable = Runnable { closeNow() }

    /** Hides the tooltip at once. */
    fun closeNow() {
        anchor.removeCallbacks(closeRunnable)
        if (popup.isShowing) popup.dismiss()
    }

    companion object {
        @JvmStatic
        fun on(view: View): TooltipBuilder = TooltipBuilder(view)
    }

    class TooltipBuilder internal constructor(private val anchor: View) {
        private var text: CharSequence = ""
        private var textColor: Int = 0xFFFFFFFF.toInt()
        private var color: Int = 0xFF000000.toInt()
        private var corner: Int = 0
        private var paddingTop = 0
        private var paddingRight = 0
        private var paddingBottom = 0
        private var paddingLeft = 0
        private var arrowHeight = 0
        private var arrowWidth = 0
        private var position = Position.TOP
        private var clickToHide = false

        fun text(text: CharSequence): TooltipBuilder = apply { this.text = text }

        fun textColor(color: Int): TooltipBuilder = apply { textColor = color }

        fun padding(top: Int, right: Int, bottom: Int, left: Int): TooltipBuilder = apply {
            paddingTop = top
            paddingRight = right
            paddingBottom = bottom
            paddingLeft = left
        }

        /** The colour of the bubble and its arrow. */
        fun color(color: Int): TooltipBuilder = apply { this.color = color }

        fun clickToHide(clickToHide: Boolean): TooltipBuilder = apply { this.clickToHide = clickToHide }

        /** The corner radius of the bubble, in pixels. */
        fun corner(corner: Int): TooltipBuilder = apply { this.corner = corner }

        fun arrowSize(height: Int, width: Int): TooltipBuilder = apply {
            arrowHeight = height
            arrowWidth = width
        }

        fun position(position: Position): TooltipBuilder = apply { this.position = position }

        /** Shows the tooltip and hides it after [duration] ms (0: until closed). */
        fun show(duration: Long): Tooltip {
            val context = anchor.context
            val bubble = TextView(context).apply {
                text = this@TooltipBuilder.text
                setTextColor(textColor)
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
                background = GradientDrawable().apply {
                    setColor(color)
                    cornerRadius = corner.toFloat()
                }
            }
            val vertical = position == Position.TOP || position == Position.BOTTOM
            val arrow = View(context).apply { background = ArrowDrawable(color, position) }
            val arrowParams = if (vertical) {
                LinearLayout.LayoutParams(arrowWidth, arrowHeight)
            } else {
                LinearLayout.LayoutParams(arrowHeight, arrowWidth)
            }.apply { gravity = Gravity.CENTER }
            val content = LinearLayout(context).apply {
                orientation = if (vertical) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
                if (position == Position.TOP || position == Position.START) {
                    addView(bubble)
                    addView(arrow, arrowParams)
                } else {
                    addView(arrow, arrowParams)
                    addView(bubble)
                }
            }
            content.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            val popup = PopupWindow(
                content,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                false
            )
            val tooltip = Tooltip(anchor, popup)
            if (clickToHide) content.setOnClickListener { tooltip.closeNow() }

            val location = IntArray(2)
            anchor.getLocationOnScreen(location)
            val width = content.measuredWidth
            val height = content.measuredHeight
            val centreX = location[0] + anchor.width / 2
            val centreY = location[1] + anchor.height / 2
            val (x, y) = when (position) {
                Position.TOP -> centreX - width / 2 to location[1] - height
                Position.BOTTOM -> centreX - width / 2 to location[1] + anchor.height
                Position.START -> location[0] - width to centreY - height / 2
                Position.END -> location[0] + anchor.width to centreY - height / 2
            }
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)
            if (duration > 0) anchor.postDelayed(tooltip.closeRunnable, duration)
            return tooltip
        }
    }

    /** A triangle that points from the bubble towards the anchor. */
    private class ArrowDrawable(color: Int, private val position: Position) : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }

        override fun draw(canvas: Canvas) {
            val r = bounds
            val path = Path()
            when (position) {
                Position.TOP -> {
                    path.moveTo(r.left.toFloat(), r.top.toFloat())
                    path.lineTo(r.right.toFloat(), r.top.toFloat())
                    path.lineTo(r.exactCenterX(), r.bottom.toFloat())
                }
                Position.BOTTOM -> {
                    path.moveTo(r.left.toFloat(), r.bottom.toFloat())
                    path.lineTo(r.right.toFloat(), r.bottom.toFloat())
                    path.lineTo(r.exactCenterX(), r.top.toFloat())
                }
                Position.START -> {
                    path.moveTo(r.left.toFloat(), r.top.toFloat())
                    path.lineTo(r.left.toFloat(), r.bottom.toFloat())
                    path.lineTo(r.right.toFloat(), r.exactCenterY())
                }
                Position.END -> {
                    path.moveTo(r.right.toFloat(), r.top.toFloat())
                    path.lineTo(r.right.toFloat(), r.bottom.toFloat())
                    path.lineTo(r.left.toFloat(), r.exactCenterY())
                }
            }
            path.close()
            canvas.drawPath(path, paint)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
