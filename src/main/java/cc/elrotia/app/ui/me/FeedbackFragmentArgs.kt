/*
 * Carries the from navigation argument for FeedbackFragment, writing it to a Bundle and reading it
 * back under the key "from". When the key is absent the value defaults to "1".
 */
package cc.elrotia.app.ui.me

import android.os.Bundle
import androidx.navigation.NavArgs

data class FeedbackFragmentArgs(
  val from: String = "1",
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("from", this.from)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FeedbackFragmentArgs {
      // The class loader is set before any value is read from the bundle.
      bundle.classLoader = FeedbackFragmentArgs::class.java.classLoader
      val __from : String?
      if (bundle.containsKey("from")) {
        __from = bundle.getString("from")
        // A key that is present but holds null is rejected, while a missing key falls back to the
        // default "1".
        if (__from == null) {
          throw IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value.")
        }
      } else {
        __from = "1"
      }
      return FeedbackFragmentArgs(__from)
    }
  }
}
