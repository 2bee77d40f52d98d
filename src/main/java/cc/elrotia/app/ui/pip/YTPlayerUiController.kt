/*
 * Builds the whole control overlay in code and keeps it in step with the player by listening to
 * it. The init block stacks a translucent container over the root, places the buttons and the seek
 * bar in it, and then registers this controller and the seek bar with the player. From then on,
 * state changes drive the play/pause icon, the cached isPlaying flag and the auto-hide timer.
 * Taps, state changes and the delayed hide all go through FadeControls, which is the only code
 * that changes the container's alpha and visibility. Each fade call cancels the previous animation
 * and any pending hide, so the latest request wins.
 */
package cc.elrotia.app.ui.pip

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import cc.elrotia.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBar
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBarListener

/**
 * The custom controls drawn over the YouTube player (the player's own controls are turned off):
 * back, play/pause, a seek bar and a full-screen button. rootView goes to
 * YouTubePlayerView.setCustomPlayerUi. A tap on the player shows or hides the controls; while
 * playing they hide by themselves after a few seconds.
 */
class YTPlayerUiController(
    private val youtubePlayerView: YouTubePlayerView,
    private val youTubePlayer: YouTubePlayer
) : AbstractYouTubePlayerListener(), YTPlayerCustomSeekBarListener {

    /**
     * A fun interface, so a caller can assign a lambda.
     */
    fun interface PlayerControllerListener {
        fun onBackClick()
    }

    /**
     * While this is null, a tap on the back button does nothing.
     */
    var onPlayerControllerListener: PlayerControllerListener? = null

    /**
     * Receives the tapped full-screen view. While this is null, the tap is ignored.
     */
    var onFullScreenButtonListener: View.OnClickListener? = null

    /**
     * The container has no click listener of its own, so taps that miss every button fall through
     * to this view's listener and toggle the controls.
     */
    val rootView: FrameLayout = FrameLayout(youtubePlayerView.context)

    /**
     * Holds every control; hidden in picture-in-picture.
     */
    val controlsContainer: FrameLayout = FrameLayout(youtubePlayerView.context)

    /**
     * Shared by the tap handler, onStateChange and the delayed hide. It is public, so holders can
     * set isDisabled or fade the controls directly.
     */
    val fadeControlsContainer = FadeControls(controlsContainer)

    /**
     * Converts dp to pixels. At density 2.75, buttonSize is 48 × 2.75 = 132 px and the play/pause
     * button is 64 × 2.75 = 176 px.
     */
    private val density = youtubePlayerView.resources.displayMetrics.density
    private val playPauseButton = ImageView(youtubePlayerView.context)
    private val seekBar = YouTubePlayerSeekBar(youtubePlayerView.context, null)
    /**
     * Starts false, so the first tap on play/pause calls play(). After that, only onStateChange
     * updates it.
     */
    private var isPlaying = false

    init {
        val matchParent = ViewGroup.LayoutParams.MATCH_PARENT
        rootView.layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        // The alpha byte 0x66 of 0xFF gives a roughly 40% black layer, so the video stays visible
        // under the controls.
        controlsContainer.setBackgroundColor(Color.parseColor("#66000000"))
        rootView.addView(controlsContainer, FrameLayout.LayoutParams(matchParent, matchParent))

        // Used for the back and full-screen buttons and also as the seek bar's end margin, so
        // those sizes stay consistent.
        val buttonSize = (48 * density).toInt()
        val backButton = imageButton(R.drawable.abc_ic_ab_back_material).apply {
            setColorFilter(Color.WHITE)
            setOnClickListener { onPlayerControllerListener?.onBackClick() }
        }
        controlsContainer.addView(
            backButton,
            FrameLayout.LayoutParams(buttonSize, buttonSize, Gravity.TOP or Gravity.START)
        )

        playPauseButton.apply {
            setImageResource(com.pierfrancescosoffritti.androidyoutubeplayer.R.drawable.ayp_ic_play_36dp)
            scaleType = ImageView.ScaleType.CENTER
            // Acts on the cached flag rather than asking the player. Because BUFFERING counts as
            // playing, a tap while buffering calls pause().
            setOnClickListener { if (isPlaying) youTubePlayer.pause() else youTubePlayer.play() }
        }
        controlsContainer.addView(
            playPauseButton,
            FrameLayout.LayoutParams((64 * density).toInt(), (64 * density).toInt(), Gravity.CENTER)
        )

        seekBar.youtubePlayerSeekBarListener = object : YouTubePlayerSeekBarListener {
            // Forwards a drag on the seek bar to this class's seekTo, which passes the time to the
            // player.
            override fun seekTo(time: Float) = this@YTPlayerUiController.seekTo(time)
        }
        controlsContainer.addView(
            seekBar,
            FrameLayout.LayoutParams(matchParent, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM).apply {
                // Keeps the seek bar clear of the full-screen button, which occupies the same
                // bottom-end corner.
                marginEnd = buttonSize
            }
        )

        val fullScreenButton = imageButton(
            com.pierfrancescosoffritti.androidyoutubeplayer.R.drawable.ayp_ic_fullscreen_24dp
        ).apply {
            setOnClickListener { view -> onFullScreenButtonListener?.onClick(view) }
        }
        controlsContainer.addView(
            fullScreenButton,
            FrameLayout.LayoutParams(buttonSize, buttonSize, Gravity.BOTTOM or Gravity.END)
        )

        rootView.setOnClickListener {
            // Toggles the controls: shown or fading in goes to alpha 0, hidden goes to alpha 1.
            fadeControlsContainer.fade(if (fadeControlsContainer.isVisible) 0.0f else 1.0f)
            // When the tap showed the controls during playback, this starts the 3-second hide.
            // When the tap hid them, isVisible is false, so this only clears a pending hide.
            if (isPlaying) fadeControlsContainer.scheduleFadeOut()
        }

        // Both listeners stay registered for as long as the player holds them, because nothing
        // here removes them.
        youTubePlayer.addListener(this)
        youTubePlayer.addListener(seekBar)
    }

    private fun imageButton(drawableRes: Int) = ImageView(youtubePlayerView.context).apply {
        setImageResource(drawableRes)
        scaleType = ImageView.ScaleType.CENTER
    }

    /**
     * The seek bar's listener in init also routes through this method.
     */
    override fun seekTo(time: Float) = youTubePlayer.seekTo(time)

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
        // BUFFERING counts as playing, so the icon shows pause while the video loads.
        isPlaying = state == PlayerConstants.PlayerState.PLAYING ||
                state == PlayerConstants.PlayerState.BUFFERING
        playPauseButton.setImageResource(
            if (isPlaying) com.pierfrancescosoffritti.androidyoutubeplayer.R.drawable.ayp_ic_pause_36dp
            else com.pierfrancescosoffritti.androidyoutubeplayer.R.drawable.ayp_ic_play_36dp
        )
        // PLAYING starts the hide timer. PAUSED and ENDED show the controls, and fade also cancels
        // any pending hide. Other states, such as BUFFERING, leave the controls as they are.
        when (state) {
            PlayerConstants.PlayerState.PLAYING -> fadeControlsContainer.scheduleFadeOut()
            PlayerConstants.PlayerState.PAUSED,
            PlayerConstants.PlayerState.ENDED -> fadeControlsContainer.fade(1.0f)
            else -> Unit
        }
    }

    /**
     * Fades the controls in and out. While disabled nothing fades, so the controls keep whatever
     * visibility they were given.
     */
    class FadeControls(private val targetView: View) {
        /**
         * fade returns at once while this is true. scheduleFadeOut still posts the runnable, but
         * its fade call is then ignored.
         */
        var isDisabled = false

        /**
         * Whether the controls are shown, or fading in. A tap shows hidden controls and hides
         * shown ones.
         */
        var isVisible = true
            private set

        /**
         * A single instance, so removeCallbacks can find and cancel a pending hide.
         */
        private val fadeOut = Runnable { fade(0.0f) }

        /**
         * Any alpha other than exactly 0 counts as showing.
         */
        fun fade(finalAlpha: Float) {
            if (isDisabled) return
            isVisible = finalAlpha != 0.0f
            // Clears the timed hide and the running animation so two fades never overlap. The end
            // listener reads isVisible at the time the animation ends, so a hide that is cut short
            // by a show never sets GONE.
            targetView.removeCallbacks(fadeOut)
            targetView.animate().cancel()
            // A GONE view would not show the alpha change, so the view is made visible before
            // fading in.
            if (isVisible) targetView.visibility = View.VISIBLE
            targetView.animate()
                .alpha(finalAlpha)
                .setDuration(ANIMATION_DURATION)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // The view becomes GONE only after the fade-out finishes. From then on its
                        // buttons take no taps, and taps reach rootView instead.
                        if (!isVisible) targetView.visibility = View.GONE
                    }
                })
                .start()
        }

        /**
         * Restarts the countdown on each call, and does nothing while the controls are hidden.
         */
        internal fun scheduleFadeOut() {
            targetView.removeCallbacks(fadeOut)
            if (isVisible) targetView.postDelayed(fadeOut, FADE_OUT_DELAY)
        }

        private companion object {
            /**
             * Example: a tap during playback fades the controls in over 300 ms. The hide then
             * fires at 3000 ms, and the controls are gone at 3300 ms.
             */
            const val ANIMATION_DURATION = 300L
            const val FADE_OUT_DELAY = 3000L
        }
    }
}
