// Replacement for the spotlight coach-mark library (not served; README.md, "Stand-ins"): an
// overlay added to the activity's decor view that dims the screen, cuts the current target's
// shape out of it and shows that target's overlay view; the targets are shown one at a time by
// index.
package cc.spotlight

import android.animation.TimeInterpolator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

class Spotlight private constructor(
    private val activity: Activity,
    private val targets: Array<Target>,
    private val backgroundColor: Int,
    private val duration: Long,
    private val interpolator: TimeInterpolator,
    private val listener: OnSpotlightListener?,
) {
    private val spotlightView = SpotlightView(activity, backgroundColor)

    /** The index of the target on show; -1 before [start]. */
    var currentIndex: Int = -1
        private set

    /** Dims the screen and shows the first target. */
    fun start() {
        val decorView = activity.window.decorView as ViewGroup
        decorView.addView(
            spotlightView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        spotlightView.alpha = 0f
        spotlightView.animate().alpha(1f).setDuration(duration).setInterpolator(interpolator).start()
        listener?.onStarted()
        showTarget(0)
    }

    /** Shows the target at [index]; an index outside the targets throws IndexOutOfBoundsException. */
    fun showTarget(index: Int) {
        if (index !in targets.indices) {
            throw IndexOutOfBoundsException("no target $index among ${targets.size}")
        }
        currentIndex = index
        // No target callbacks and no animation between steps here; the library tells each target's
        // listener when that target starts and ends.
        spotlightView.show(targets[index])
    }

    /** Removes the overlay and tells the listener; does nothing when the spotlight is not on show. */
    fun finishSpotlight() {
        val parent = spotlightView.parent as? ViewGroup ?: return
        // The overlay is removed at once and onEnded is called straight away; the library fades
        // the overlay out first and tells the listener when that ends.
        spotlightView.animate().cancel()
        parent.removeView(spotlightView)
        listener?.onEnded()
    }

    class Builder(private val activity: Activity) {
        var targets: Array<Target> = emptyArray()
        private var backgroundColor: Int = Color.argb(0xCC, 0, 0, 0)
        private var duration: Long = 300L
        private var interpolator: TimeInterpolator = DecelerateInterpolator(2f)
        private var listener: OnSpotlightListener? = null

        fun setBackgroundColor(color: Int): Builder = apply { backgroundColor = color }

        fun setDuration(duration: Long): Builder = apply { this.duration = duration }

        fun setInterpolator(interpolator: TimeInterpolator): Builder = apply { this.interpolator = interpolator }

        fun setListener(listener: OnSpotlightListener): Builder = apply { this.listener = listener }

        fun build(): Spotlight = Spotlight(activity, targets, backgroundColor, duration, interpolator, listener)
    }

    /** Paints the dim colour with the target's shape cleared, under the target's overlay view. */
    @SuppressLint("ViewConstructor")
    private class SpotlightView(context: Context, private val backgroundColor: Int) : FrameLayout(context) {
        private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
        private var target: Target? = null

        init {
            setWillNotDraw(false)
            // the cleared shape needs a layer of its own, or it would clear the window beneath
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            // the dimmed screen takes the touches, so what lies beneath can't be tapped
            isClickable = true
        }

        fun show(target: Target) {
            this.target = target
            removeAllViews()
            target.overlay?.let { overlay ->
                (overlay.parent as? ViewGroup)?.removeView(overlay)
                addView(overlay, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            }
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            canvas.drawColor(backgroundColor)
            target?.let { it.shape.draw(canvas, it.anchor, clearPaint) }
        }
    }
}
