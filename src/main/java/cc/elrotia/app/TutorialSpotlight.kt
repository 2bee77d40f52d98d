/*
 * Shared singleton state for a tutorial spotlight. Callers fill targetArray and set builder, and
 * start then builds a Spotlight from the non-null targets and runs it. The listener from init sets
 * isPlaying when the spotlight starts and calls clean when it ends, so the next run begins with
 * three empty target slots.
 */
package cc.elrotia.app

import android.graphics.PointF
import android.view.View
import cc.spotlight.OnSpotlightListener
import cc.spotlight.Spotlight
import cc.spotlight.Target
import cc.spotlight.shape.Shape
import timber.log.Timber

/**
 * Holds the state of the tutorial spotlight; call [clean] once it has finished.
 */
object TutorialSpotlight {

    var isPlaying: Boolean = false

     var builder: Spotlight.Builder? = null

    var spotlight: Spotlight? = null

    var targetArray: Array<Target?> = arrayOfNulls(3)
    var isNetworkError=false

    fun clean(){
        Timber.i("clean")
        isPlaying = false
        builder = null
        spotlight = null
        targetArray = arrayOfNulls(3)
    }

    /**
     * The listener of the spotlight MainActivity builds: onInit runs once the tutorial has ended.
     */
    fun init(onInit: () -> Unit): OnSpotlightListener = TutorialSpotlightInitListener(onInit)

    fun start(){
        Timber.i("start, $builder")
        // start does nothing while a run is in progress or when builder is null. An empty target
        // list throws inside the try and is handled like a build failure, by finishing any
        // spotlight and resetting the state.
        if (isPlaying.not()){
            try {
                builder?.let { builder->
                    builder.targets = targetArray.filterNotNull()
                        .ifEmpty {
                            throw IllegalArgumentException("targets should not be empty. ")
                        }
                        .toTypedArray()
                    spotlight=builder.build()
                    spotlight?.start()
                }
            }catch (e:Exception){
                spotlight?.finishSpotlight()
                clean()
                Timber.e("start, $e")
            }
        }
    }

    fun createTarget(
        anchorView: View,
        shape: Shape,
        overlayView: View,
    ):Target{
        val target = Target.Builder()
        val targetLocation = IntArray(2)
        anchorView.getLocationInWindow(targetLocation)

        // The anchor is the centre of the view in window coordinates, so a 100×40 view at (20,
        // 300) gives (70, 320).
        target.anchor = PointF(
            targetLocation[0] + anchorView.width / 2f,
            targetLocation[1] + anchorView.height / 2f
        )
        target.shape = shape
        target.overlay = overlayView
        return target.build()
    }
}
