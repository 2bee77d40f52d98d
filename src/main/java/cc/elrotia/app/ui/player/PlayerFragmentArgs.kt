/*
 * Carries the player screen's single string argument between a Bundle and a typed object: toBundle
 * writes it under the key "argMediaId" and fromBundle reads that same key back.
 */
package cc.elrotia.app.ui.player

import android.os.Bundle
import androidx.navigation.NavArgs

data class PlayerFragmentArgs(
        val argMediaId: String = ""
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("argMediaId", this.argMediaId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PlayerFragmentArgs {
            bundle.classLoader = PlayerFragmentArgs::class.java.classLoader
            val __argMediaId : String
            if (bundle.containsKey("argMediaId")) {
                __argMediaId = bundle.getString("argMediaId") ?:
                        throw IllegalArgumentException("Argument \"argMediaId\" is marked as non-null but was passed a null value.")
            } else {
                // An absent key yields the empty string, matching the constructor default, while a
                // key that is present but holds null throws instead.
                __argMediaId = ""
            }
            return PlayerFragmentArgs(__argMediaId)
        }
    }
}
