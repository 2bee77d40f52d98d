/*
 * Holds the navigation arguments for a bottom-sheet download screen and converts them to and from
 * a Bundle under fixed string keys. toBundle writes the video info as Parcelable or Serializable,
 * depending on which interface VideoInfo implements, followed by two booleans and two strings.
 * fromBundle reads the same keys back: it requires the video info and the argNav2DownloadPage
 * flag, and falls back to the constructor defaults for the other three. The key strings in both
 * methods must stay identical for a round trip to work.
 */
package cc.elrotia.app.ui.dialog

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import cc.elrotia.app.vo.VideoInfo
import java.io.Serializable

data class BottomSheetDownloadFragmentArgs(
    val argVideoInfo: VideoInfo,
    val argNav2DownloadPage: Boolean,
    val argIsFromIntent: Boolean = false,
    val argDownloadSource: String = "",
    val argFragmentRequestKey: String = ""
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The Parcelable check runs first, so a VideoInfo implementing both interfaces is stored
        // as Parcelable; if it implements neither, every call throws.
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
        // Empty-string defaults are written as they are, so a round trip keeps the key with ""
        // instead of dropping it.
        result.putString("argDownloadSource", this.argDownloadSource)
        result.putString("argFragmentRequestKey", this.argFragmentRequestKey)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BottomSheetDownloadFragmentArgs {
            // Setting the class loader lets the bundle rebuild VideoInfo from the app's classes
            // before get is called.
            bundle.classLoader = BottomSheetDownloadFragmentArgs::class.java.classLoader
            val __argVideoInfo : VideoInfo?
            if (bundle.containsKey("argVideoInfo")) {
                if (Parcelable::class.java.isAssignableFrom(VideoInfo::class.java) ||
                        Serializable::class.java.isAssignableFrom(VideoInfo::class.java)) {
                    // get returns whichever Parcelable or Serializable form toBundle stored; a key
                    // holding some other type fails the cast with a ClassCastException.
                    __argVideoInfo = bundle.get("argVideoInfo") as VideoInfo?
                } else {
                    throw UnsupportedOperationException(VideoInfo::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__argVideoInfo == null) {
                    throw IllegalArgumentException("Argument \"argVideoInfo\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"argVideoInfo\" is missing and does not have an android:defaultValue")
            }
            // Unlike argIsFromIntent, this flag has no fallback, so a bundle without the key is
            // rejected.
            val __argNav2DownloadPage : Boolean
            if (bundle.containsKey("argNav2DownloadPage")) {
                __argNav2DownloadPage = bundle.getBoolean("argNav2DownloadPage")
            } else {
                throw IllegalArgumentException("Required argument \"argNav2DownloadPage\" is missing and does not have an android:defaultValue")
            }
            val __argIsFromIntent : Boolean
            if (bundle.containsKey("argIsFromIntent")) {
                __argIsFromIntent = bundle.getBoolean("argIsFromIntent")
            } else {
                // An absent key falls back to false, matching the constructor default.
                __argIsFromIntent = false
            }
            val __argDownloadSource : String
            if (bundle.containsKey("argDownloadSource")) {
                // A key that is present but holds null is rejected, while an absent key gets "" in
                // the branch below.
                __argDownloadSource = bundle.getString("argDownloadSource") ?: throw IllegalArgumentException("Argument \"argDownloadSource\" is marked as non-null but was passed a null value.")
            } else {
                __argDownloadSource = ""
            }
            val __argFragmentRequestKey : String
            if (bundle.containsKey("argFragmentRequestKey")) {
                __argFragmentRequestKey = bundle.getString("argFragmentRequestKey") ?: throw IllegalArgumentException("Argument \"argFragmentRequestKey\" is marked as non-null but was passed a null value.")
            } else {
                __argFragmentRequestKey = ""
            }
            // For example, a bundle holding only argVideoInfo and argNav2DownloadPage=true
            // produces args with argIsFromIntent=false and both strings empty.
            return BottomSheetDownloadFragmentArgs(__argVideoInfo, __argNav2DownloadPage, __argIsFromIntent,
                    __argDownloadSource, __argFragmentRequestKey)
        }
    }
}
