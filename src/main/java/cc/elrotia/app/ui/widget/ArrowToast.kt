/*
 * Builds a PopupWindow whose content sits in a FrameLayout painted by ArrowBubbleDrawable, so the
 * bubble and arrow grow with the content. show() measures the container, places it above the
 * attached view with the arrow tip under the view's centre, or centres it in the window when no
 * view is set, and may post its own dismiss. dismiss() closes the popup from the last show(),
 * fading the container first when a duration is set. Most setters only store values that show()
 * reads.
 */
package cc.elrotia.app.ui.widget

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow

/**
 * A small toast in a PopupWindow: a dark rounded bubble with an arrow under it that points at the
 * view it is attached to. The setters chain and take effect on show().
 */
class ArrowToast(private val activity: Activity) {

    private val density = activity.resources.displayMetrics.density
    /**
     * Also half the arrow's base width; truncated to whole px, so density 2.75 gives 22.
     */
    private val arrowHeight = (8 * density).toInt()
    private val bubble = ArrowBubbleDrawable(BUBBLE_COLOR, 8 * density, arrowHeight.toFloat())
    /**
     * As the container's background the bubble is sized to the container, padding included.
     */
    private val container = FrameLayout(activity).apply { background = bubble }

    private var gravity = Gravity.NO_GRAVITY
    private var outsideCancel = false
    private var matchParent = false
    private var dismissDuration = 0L
    private var dismissFromAlpha = 1f
    private var dismissToAlpha = 0f
    private var attachedView: View? = null
    private var autoDismissTime = 0L
    private var popupWindow: PopupWindow? = null

    fun setContentView(view: View): ArrowToast {
        container.removeAllViews()
        container.addView(view)
        return this
    }

    /**
     * Gravity for PopupWindow.showAtLocation; with NO_GRAVITY the computed x and y are measured
     * from the window's top left.
     */
    fun setGravity(gravity: Int): ArrowToast {
        this.gravity = gravity
        return this
    }

    /**
     * Padding between the bubble's edge and the content, in px. The arrow is added below it.
     */
    fun setBackgroundPadding(left: Int, top: Int, right: Int, bottom: Int): ArrowToast {
        container.setPadding(left, top, right, bottom + arrowHeight)
        return this
    }

    /**
     * A touch outside the toast dismisses it.
     */
    fun setOutSideCancel(): ArrowToast {
        outsideCancel = true
        return this
    }

    fun setMatchParent(matchParent: Boolean): ArrowToast {
        this.matchParent = matchParent
        return this
    }

    /**
     * On dismiss the toast fades from fromAlpha to toAlpha over durationMillis before it closes.
     */
    fun setAnimationAlphaDismiss(durationMillis: Long, fromAlpha: Float, toAlpha: Float): ArrowToast {
        dismissDuration = durationMillis
        dismissFromAlpha = fromAlpha
        dismissToAlpha = toAlpha
        return this
    }

    /**
     * Shows the toast above view, centred on it as far as the window allows, with the arrow at
     * the view's centre.
     */
    fun setLocationByAttachedView(view: View): ArrowToast {
        attachedView = view
        return this
    }

    /**
     * The toast closes by itself after timeMillis; 0 keeps it until dismissed.
     */
    fun setAutoDismissTime(timeMillis: Long): ArrowToast {
        autoDismissTime = timeMillis
        return this
    }

    fun show() {
        // Returns before any popup is made, so popupWindow keeps its earlier value and no dismiss
        // is scheduled.
        if (activity.isFinishing || activity.isDestroyed) return
        val decorView = activity.window.decorView
        val width = if (matchParent) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        val popup = PopupWindow(container, width, ViewGroup.LayoutParams.WRAP_CONTENT, false).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = outsideCancel
        }
        popupWindow = popup

        val anchor = attachedView
        if (anchor != null) {
            val windowWidth = decorView.width
            // Measured before showing because the popup's width is needed to centre it: AT_MOST
            // caps it at the window width, EXACTLY forces that width for matchParent, and height
            // is unbounded.
            container.measure(
                View.MeasureSpec.makeMeasureSpec(windowWidth, if (matchParent) View.MeasureSpec.EXACTLY else View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            val popupWidth = container.measuredWidth
            val location = IntArray(2)
            anchor.getLocationInWindow(location)
            val anchorCenterX = location[0] + anchor.width / 2
            // Centres on the anchor, then clamps inside the window: window 1080, popup 400 and
            // anchor centre 1000 give 800, clamped to 680, so the arrow is drawn at 320 rather
            // than the middle.
            val x = (anchorCenterX - popupWidth / 2).coerceIn(0, maxOf(0, windowWidth - popupWidth))
            // Puts the popup's bottom at the anchor's top; near the top of the window y clamps to
            // 0 and the toast covers the anchor.
            val y = maxOf(0, location[1] - container.measuredHeight)
            bubble.arrowCenterX = (anchorCenterX - x).toFloat()
            popup.showAtLocation(anchor, gravity, x, y)
        } else {
            // arrowCenterX is not set here, so on a first show the drawable puts the arrow in the
            // middle.
            popup.showAtLocation(decorView, Gravity.CENTER, 0, 0)
        }

        if (autoDismissTime > 0) {
            // The delayed dismiss() does nothing if the toast was already closed, because
            // popupWindow is then null.
            container.postDelayed({ dismiss() }, autoDismissTime)
        }
    }

    fun dismiss() {
        // Clearing the reference first makes a second call, such as the auto-dismiss after a
        // manual one, return at once.
        val popup = popupWindow ?: return
        popupWindow = null
        if (!popup.isShowing) return
        if (dismissDuration > 0) {
            container.alpha = dismissFromAlpha
            // The end action checks isShowing again because the popup may close during the fade,
            // for example by an outside touch.
            container.animate()
                .alpha(dismissToAlpha)
                .setDuration(dismissDuration)
                .withEndAction { if (popup.isShowing) popup.dismiss() }
                .start()
        } else {
            popup.dismiss()
        }
    }

    /**
     * A rounded rectangle with a downward arrow under it; the arrow tip sits at arrowCenterX
     * (the middle when unset).
     */
    private class ArrowBubbleDrawable(
        color: Int,
        private val cornerRadius: Float,
        private val arrowHeight: Float
    ) : Drawable() {
        /**
         * Any negative value means unset and draw() then uses the bubble's centre; setting it
         * redraws.
         */
        var arrowCenterX = -1f
            set(value) {
                field = value
                invalidateSelf()
            }

        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        private val path = Path()
        private val rect = RectF()

        override fun draw(canvas: Canvas) {
            val b = bounds
            rect.set(b.left.toFloat(), b.top.toFloat(), b.right.toFloat(), b.bottom - arrowHeight)
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
            val center = if (arrowCenterX < 0) b.exactCenterX() else b.left + arrowCenterX
            // The arrow base spans tipX plus or minus arrowHeight, so the tip stays cornerRadius
            // plus arrowHeight from each side to keep the base on the straight edge: radius 16 and
            // arrow 16 on a 200 px bubble allow tips from 32 to 168.
            val minX = b.left + cornerRadius + arrowHeight
            val maxX = b.right - cornerRadius - arrowHeight
            // A bubble narrower than twice that margin has no valid range, so the arrow is
            // centred.
            val tipX = if (minX <= maxX) center.coerceIn(minX, maxX) else b.exactCenterX()
            path.reset()
            path.moveTo(tipX - arrowHeight, rect.bottom)
            path.lineTo(tipX + arrowHeight, rect.bottom)
            path.lineTo(tipX, b.bottom.toFloat())
            path.close()
            canvas.drawPath(path, paint)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
            invalidateSelf()
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
            invalidateSelf()
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }

    companion object {
        private val BUBBLE_COLOR = Color.parseColor("#E6333333")
    }
}
