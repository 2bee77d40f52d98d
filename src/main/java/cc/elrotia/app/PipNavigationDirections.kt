/*
 * Builds the navigation actions that open the video-format bottom sheet and the initializing
 * dialog, as NavDirections a NavController can follow. The outer class has a private constructor,
 * so callers go through the companion factories. The bottom-sheet action keeps its five values and
 * writes them into a fresh Bundle each time arguments is read, with each key named after its
 * property.
 */
package cc.elrotia.app

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import cc.elrotia.R
import cc.elrotia.app.vo.VideoInfo
import java.io.Serializable

class PipNavigationDirections private constructor() {
  data class ActionGlobalOpenBottomsheetVideoformat(
    val argVideoInfo: VideoInfo,
    val argNav2DownloadPage: Boolean,
    val argIsFromIntent: Boolean,
    val argDownloadSource: String,
    val argFragmentRequestKey: String
  ) : NavDirections {
    public override val actionId: Int = R.id.action_global_open_bottomsheet_videoformat

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The test is on VideoInfo's class, not on the instance, so every read takes the same
        // branch. If VideoInfo is neither Parcelable nor Serializable, reading arguments throws
        // instead of returning a Bundle.
        if (Parcelable::class.java.isAssignableFrom(VideoInfo::class.java)) {
          result.putParcelable("argVideoInfo", this.argVideoInfo as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(VideoInfo::class.java)) {
          result.putSerializable("argVideoInfo", this.argVideoInfo as Serializable)
        } else {
          throw UnsupportedOperationException(VideoInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("argNav2DownloadPage", this.argNav2DownloadPage)
        result.putBoolean("argIsFromIntent", this.argIsFromIntent)
        result.putString("argDownloadSource", this.argDownloadSource)
        result.putString("argFragmentRequestKey", this.argFragmentRequestKey)
        return result
      }
  }

  companion object {
    fun actionGlobalOpenBottomsheetVideoformat(
      argVideoInfo: VideoInfo,
      argNav2DownloadPage: Boolean,
      argIsFromIntent: Boolean,
      argDownloadSource: String,
      argFragmentRequestKey: String
    ): NavDirections = ActionGlobalOpenBottomsheetVideoformat(argVideoInfo, argNav2DownloadPage,
        argIsFromIntent, argDownloadSource, argFragmentRequestKey)

    /**
     * This action carries only its action id and no arguments.
     */
    fun actionGlobalInitializingDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_initializing_dialog)
  }
}
