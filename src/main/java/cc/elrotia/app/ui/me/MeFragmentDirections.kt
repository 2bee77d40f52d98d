/*
 * Builds NavDirections for the actions that leave the me screen. Three of them carry no arguments,
 * and the feedback action carries a "from" string that defaults to "2". The private constructor
 * leaves the companion factories as the only way in.
 */
package cc.elrotia.app.ui.me

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import cc.elrotia.R

class MeFragmentDirections private constructor() {
    private data class ActionMeToFeedback(val from: String = "2") : NavDirections {
        override val actionId: Int = R.id.action_me_to_feedback

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // A new Bundle is built on each read, and the destination must read the value
                // under the key "from".
                result.putString("from", this.from)
                return result
            }
    }

    companion object {
        fun actionMeToAbout(): NavDirections = ActionOnlyNavDirections(R.id.action_me_to_about)

        fun actionMeToHowtouse(): NavDirections = ActionOnlyNavDirections(R.id.action_me_to_howtouse)

        fun actionMeToSettings(): NavDirections = ActionOnlyNavDirections(R.id.action_me_to_settings)

        /**
         * Callers that pass no value send "2".
         */
        fun actionMeToFeedback(from: String = "2"): NavDirections = ActionMeToFeedback(from)
    }
}
