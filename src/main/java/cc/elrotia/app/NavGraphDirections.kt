/*
 * Builds NavDirections for the graph's global actions, each pairing an action id from R with a
 * Bundle that is rebuilt from the data class fields on every read of arguments. Callers go through
 * the companion factories, which return only the NavDirections interface, so the data classes stay
 * private. Actions without arguments use ActionOnlyNavDirections instead. The receiving
 * destinations read these values by the Bundle key strings, so those keys must match the argument
 * names they declare.
 */
package cc.elrotia.app

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import cc.elrotia.R
import cc.elrotia.app.dto.OfflineUpdateInfo
import cc.elrotia.app.ui.dialog.WhatsNewDialogType
import cc.elrotia.app.vo.VideoInfo
import java.io.Serializable

/**
 * The global actions of the main graph (nav_graph): they open the format sheet, the player, the
 * picture-in-picture activity and the app-wide dialogs from any screen.
 */
class NavGraphDirections private constructor() {
  /**
   * Defaults mean an omitted argument is still written to the Bundle, as false or an empty string,
   * and is never absent.
   */
  private data class ActionGlobalOpenBottomsheetVideoformat(
    val argVideoInfo: VideoInfo,
    val argNav2DownloadPage: Boolean,
    val argIsFromIntent: Boolean = false,
    val argDownloadSource: String = "",
    val argFragmentRequestKey: String = ""
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_open_bottomsheet_videoformat

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check is on the class, not on the value, so the same branch runs on every call. The
        // throw is reached only if VideoInfo implements neither interface.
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

  private data class ActionPipActivity(
    val pipLink: String = "",
    val argFrom: String = ""
  ) : NavDirections {
    override val actionId: Int = R.id.action_pip_activity

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The key is "pip_link" and not the property name, unlike the other keys here, so the
        // receiving side must read it under that string.
        result.putString("pip_link", this.pipLink)
        result.putString("argFrom", this.argFrom)
        return result
      }
  }

  private data class ActionGlobalOpenWhatnewDialog(
    val argType: WhatsNewDialogType,
    val argUpdateInfo: OfflineUpdateInfo? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_open_whatnew_dialog

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The same class-based check as for VideoInfo, applied here to the enum-like dialog type.
        if (Parcelable::class.java.isAssignableFrom(WhatsNewDialogType::class.java)) {
          result.putParcelable("argType", this.argType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(WhatsNewDialogType::class.java)) {
          result.putSerializable("argType", this.argType as Serializable)
        } else {
          throw UnsupportedOperationException(WhatsNewDialogType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A null update info is still written under its key. If OfflineUpdateInfo implemented
        // neither interface, the key would be left out silently instead of causing a throw, which
        // differs from argType.
        if (Parcelable::class.java.isAssignableFrom(OfflineUpdateInfo::class.java)) {
          result.putParcelable("argUpdateInfo", this.argUpdateInfo as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(OfflineUpdateInfo::class.java)) {
          result.putSerializable("argUpdateInfo", this.argUpdateInfo as Serializable?)
        }
        return result
      }
  }

  private data class ActionGlobalOpenDownloadDialog(
    val argUrl: String = "",
    val argIsFromIntent: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_open_download_dialog

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("argUrl", this.argUrl)
        result.putBoolean("argIsFromIntent", this.argIsFromIntent)
        return result
      }
  }

  /**
   * Each factory takes the same parameters and defaults as the class it builds, and passes them
   * through in order.
   */
  companion object {
    fun actionGlobalOpenBottomsheetVideoformat(
      argVideoInfo: VideoInfo,
      argNav2DownloadPage: Boolean,
      argIsFromIntent: Boolean = false,
      argDownloadSource: String = "",
      argFragmentRequestKey: String = ""
    ): NavDirections = ActionGlobalOpenBottomsheetVideoformat(argVideoInfo, argNav2DownloadPage,
        argIsFromIntent, argDownloadSource, argFragmentRequestKey)

    /**
     * ActionOnlyNavDirections carries an empty arguments Bundle, so the player destination
     * receives only the action id.
     */
    fun actionGlobalOpenPlayer(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_open_player)

    fun actionPipActivity(pipLink: String = "", argFrom: String = ""): NavDirections =
        ActionPipActivity(pipLink, argFrom)

    fun actionGlobalInitializingDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_initializing_dialog)

    fun actionGlobalOpenWhatnewDialog(argType: WhatsNewDialogType,
        argUpdateInfo: OfflineUpdateInfo? = null): NavDirections =
        ActionGlobalOpenWhatnewDialog(argType, argUpdateInfo)

    fun actionGlobalOpenDownloadDialog(argUrl: String = "", argIsFromIntent: Boolean = false):
        NavDirections = ActionGlobalOpenDownloadDialog(argUrl, argIsFromIntent)
  }
}
