/*
 * Checks the first-run coach-mark tour on home. On a fresh start the tour shows a next control,
 * and back opens no dialog while it runs. Clicking next steps through the targets until none is
 * shown, and a second launch shows no tour. nextButton searches the window's visible view tree for
 * either of two next-control ids.
 */
package cc.elrotia.app.ui.homeMusic

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import cc.elrotia.R
import cc.elrotia.app.AppTestHost
import cc.elrotia.app.FeedServerRule
import cc.elrotia.app.MainActivity
import cc.elrotia.app.TutorialSpotlight
import cc.elrotia.app.idleMainUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class CoachMarksTest {
    @get:Rule
    val host = AppTestHost.Rule()

    @get:Rule
    val feed = FeedServerRule()

    @Test
    fun coachMarksShowOnFirstStartAndNotAgain() {
        TutorialSpotlight.clean() // a new process: no tour playing
        val first = launch()
        idleMainUntil { nextButton(first) != null }
        // the tour takes back until it ends
        first.onBackPressed()
        idleMainUntil { true }
        // Back during the tour opened no DialogFragment, such as the exit sheet.
        assertTrue(first.supportFragmentManager.fragments.none { it is DialogFragment })

        var steps = 0
        // steps counts clicks; the loop ends once no shown next control is left.
        while (nextButton(first) != null) {
            nextButton(first)!!.performClick()
            idleMainUntil { true }
            steps++
        }
        // the targets laid out when the tour starts: this week's first track, the search bar and,
        // when laid out by then, the recommendations
        assertTrue("steps: $steps", steps in 2..3)
        first.finish()

        val second = launch()
        // Waits for home's weekly list to show before checking, so a tour would have had time to
        // start.
        idleMainUntil { second.findViewById<View>(R.id.list_this_week)?.isShown == true }
        assertEquals(null, nextButton(second))
    }

    private fun launch(): MainActivity {
        val context = AppTestHost.prepareDevice()
        return AppTestHost.startMain(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).get()
    }

    /** The visible "next" of the coach mark on show, if any. */
    private fun nextButton(activity: MainActivity): View? {
        fun find(view: View): View? {
            // Returning at a hidden view prunes its whole subtree, since nothing under it can be
            // shown.
            if (!view.isShown) return null
            if (view.id == R.id.button_next || view.id == R.id.text_next) return view
            // firstNotNullOfOrNull gives the first match in child order, searching depth-first.
            return (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        }
        return find(activity.window.decorView)
    }
}
