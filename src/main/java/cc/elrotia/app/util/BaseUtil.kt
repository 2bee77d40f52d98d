/*
 * Shared top-level helpers for an Android UI: Glide thumbnail loading with a YouTube fallback
 * image, count and quality formatting, screen and dp metrics, picture-in-picture checks, keyboard
 * control, share intents and Firebase dynamic links, theme toggling, turning extractor stream data
 * into VideoFormat lists, dialog display and a playing-state overlay. The functions hold no state
 * of their own; the only shared value is MP3_List, read by addAudioMP3List. isPiPModeEnabled
 * builds on hasPiPPermission, and the preference-based helpers read and write through
 * SharedPreferencesRepository.
 */
package cc.elrotia.app.util

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cc.elrotia.BuildConfig
import cc.elrotia.R
import cc.elrotia.app.GlideApp
import cc.elrotia.app.GlideRequest
import cc.elrotia.app.repository.FirebaseRemoteConfigRepository
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.vo.VideoFormat
import cc.elrotia.app.vo.VideoInfo
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import java.io.File
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.ln
import kotlin.math.pow
import org.schabi.newpipe.extractor.stream.StreamInfo
import timber.log.Timber

/**
 * Each value becomes the abr of one synthetic mp3 VideoFormat in addAudioMP3List, appended in this
 * order.
 */
val MP3_List = listOf(64, 128, 192, 320)

fun glideForThumbnail(
    view: ImageView,
    thumbnail: String,
    originUrl: String,
    placeHolderRes: Int = R.drawable.img_placeholder,
    roundCorner: Boolean = false,
    cropCircle: Boolean = false
) {

    // This is the primary request; errorRequest below only starts if loading this thumbnail fails.
    val thumbnailRequest = GlideApp.with(view)
        .asDrawable()
        .load(thumbnail)
    val errorRequest: GlideRequest<Drawable> = GlideApp.with(view)
        .load(
            if (originUrl.contains(SourceUrlPrefix.YOUTUBE.link)) {
                // With no v query parameter, getQueryParameter yields null, and it is interpolated
                // as the text null.
                val uri = Uri.parse(originUrl)
                val youtubeId = uri.getQueryParameter("v")
                //                                    https://img.youtube.com/vi/{vedio-id}/hqdefault.jpg
                "https://img.youtube.com/vi/$youtubeId/hqdefault.jpg"
            } else originUrl
        )
        .placeholder(placeHolderRes)
        .run {
            // The fallback request carries its own transform, so a rounded thumbnail stays rounded
            // when the fallback image is shown.
            if (roundCorner) {
                this.apply(
                    RequestOptions()
                        .transform(
                            /**========== Glide 4.x RoundCorner ===========*/
                            CenterCrop(),
                            RoundedCorners(16)
                        )
                )
            } else {
                this
            }
        }

    // error() chains errorRequest so that it runs only after the thumbnail load fails.
    val request = thumbnailRequest.error(errorRequest)
    if (roundCorner) {
        request.apply(
            RequestOptions()
                .transform(
                    /**========== Glide 4.x RoundCorner ===========*/
                    CenterCrop(),
                    RoundedCorners(16)
                )
        )
    }

    // circleCrop is added after any rounded-corner transform, so with both flags the request ends
    // with circle cropping.
    if (cropCircle) {
        request.circleCrop()
    }

    request.placeholder(placeHolderRes).into(view)
}

fun getAnotherYoutubeThumbnail(input: String): String {
    // Same id extraction as in glideForThumbnail, but with the maxresdefault image; non-YouTube
    // input is returned unchanged.
    return if (input.contains(SourceUrlPrefix.YOUTUBE.link)) {
        val uri = Uri.parse(input)
        val youtubeId = uri.getQueryParameter("v")
        "https://img.youtube.com/vi/$youtubeId/maxresdefault.jpg"
    } else input
}

fun formatViewCount(count: Long): String {
    if (count < 1000) return "$count"
    // Counts from 1,000 up to 999,999 are shown in thousands, floored to two decimals.
    if (count < 1000000) {
        val df = DecimalFormat("0.00").apply {
            roundingMode = RoundingMode.FLOOR
        }
        val c = count.toDouble() / 1000
        return "${df.format(c)}k"
    }
    // exp is the power of 1000 in the count, e.g. 2,500,000 gives ln ratio ≈ 2.13, so exp = 2, 2.5
    // is formatted and formatStr[1] = 'M', giving "2.50M"; %.2f rounds rather than floors here,
    // and uses the default locale.
    val exp: Int = (ln(count.toDouble()) / ln(1000.0)).toInt()
    println("exp:$exp")
    // Index exp - 1 maps exp 1..6 to k..E; a Long's maximum has exp 6, so the index stays in
    // range.
    val formatStr = "kMGTPE"
    return String.format("%.2f%c", count / 1000.0.pow(exp.toDouble()), formatStr[exp - 1])
}

fun getScreenWidth(context: Context): Int {
    // Uses the resources' metrics, while getScreenHeight reads the activity's default display.
    return context.resources.displayMetrics.widthPixels
}

fun getScreenHeight(activity: Activity): Int {

    val displayMetrics = DisplayMetrics()
    activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
    return displayMetrics.heightPixels
}

fun dp2px(dps: Int): Int {
    // Uses system density and truncates, e.g. 10 dp at density 2.75 gives 27.5, returned as 27.
    return (dps * Resources.getSystem().displayMetrics.density).toInt()
}

fun getQuality(height: Int, abr: Int): String? {
    // The string comparison is the same as height == 0; only then is abr used, e.g. height 720
    // gives "720P", height 0 with abr 0 gives null.
    return if (height.toString() == "0") {
        if (abr != 0) {
            abr2ReadableString(abr)
        } else {
            null
        }
    } else {
        "${height}P"
    }
}

fun hasPiPPermission(context: Context): Boolean {
    // Below API 28 the result is false without checking; a null AppOpsManager makes null ==
    // MODE_ALLOWED false as well.
    val appOpsManager: AppOpsManager? =
        context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager?
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // API 29+ uses unsafeCheckOpNoThrow; API 28 uses checkOpNoThrow, which is deprecated from
        // API 29 on.
        appOpsManager?.unsafeCheckOpNoThrow(
            AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
            Process.myUid(),
            BuildConfig.APPLICATION_ID
        ) == AppOpsManager.MODE_ALLOWED
    } else {
        appOpsManager?.checkOpNoThrow(
            AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
            Process.myUid(),
            BuildConfig.APPLICATION_ID
        ) == AppOpsManager.MODE_ALLOWED
    }
}

fun showSoftKeyboard(context: Context, view: View?) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

fun hideSoftKeyboard(context: Context, view: View?) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    // A null view gives a null window token.
    imm?.hideSoftInputFromWindow(view?.windowToken, 0)
}

fun isPiPModeEnabled(
    context: Context,
    pref: SharedPreferencesRepository,
): Boolean {

    // The checks run in order: device feature, then app-op permission, then the user preference;
    // the first failure is logged and returns false.
    return if (!context.packageManager
            .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
    ) {
        Timber.d("Detect the device is not support pip mode from PackageManager")
        false
    } else if (!hasPiPPermission(context)) {
        Timber.d("No pip permission")
        false
    } else if (!pref.isPiPModeEnabled()) {
        Timber.d("PiP pref is disable.")
        false
    } else {
        true
    }
}

fun generateDynamicLink(url: String, website: String): String {

    if (BuildConfig.FLAVOR == "online") {
        val link =
            Uri.parse("https://share-gp.example/openapp?url=$url")
        // buildDynamicLink assembles a long link locally, so this returns synchronously; the
        // online flavor sets no fallback URL, while the other flavor falls back to website.
        val dynamicLink =
        FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLink(link)
            .setDomainUriPrefix(Constants.DYNAMIC_LINK_DOMAIN_PREFIX)
            .setAndroidParameters(
                DynamicLink.AndroidParameters.Builder("cc.elrotia").build()
            )
            .buildDynamicLink()
        val refUri: Uri = dynamicLink.uri
        return refUri.toString()
    } else {
        val link =
            Uri.parse("https://share.example/openapp?url=$url")
        val dynamicLink =
            FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(link)
                .setDomainUriPrefix(Constants.DYNAMIC_LINK_DOMAIN_PREFIX)
                .setAndroidParameters(
                    DynamicLink.AndroidParameters.Builder("cc.elrotia")
                        .setFallbackUrl(Uri.parse(website)).build()
                )
                .buildDynamicLink()
        val refUri: Uri = dynamicLink.uri
        return refUri.toString()
    }
}

fun changeTheme(pref: SharedPreferencesRepository): Boolean {

    val currentThemeState = pref.isDarkMode()
    val isDarkMode = !currentThemeState
    // The new value is written under DARK_MODE with apply(), which persists asynchronously, before
    // the night mode is switched.
    pref.pref.edit().putBoolean("DARK_MODE", isDarkMode).apply()
    AppCompatDelegate.setDefaultNightMode(if (isDarkMode) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO)

    return isDarkMode
}

fun isNewPipeLibraryEnabled(
    remoteConfigRepository: FirebaseRemoteConfigRepository,
    url: String
): Boolean {
    // All three conditions must hold: the remote flag, API 26 or higher, and a YouTube URL; the
    // remote flag is read first.
    return remoteConfigRepository.instance
        .getBoolean("elrotia_converting_library_enabled") && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && isYoutubeUrl(
        url
    )
}

fun sendShareIntent(context: Context, shareLink: String) {
    Timber.d("shortLink: $shareLink")
    // The message is the share_tips text, a space and the link; the same text titles the chooser.
    val content = "${context.resources.getString(R.string.share_tips)} $shareLink"
    val sendIntent: Intent = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, content)
        type = "text/plain"
    }

    val shareIntent = Intent.createChooser(
        sendIntent,
        context.resources.getString(R.string.share_tips)
    )
    context.startActivity(shareIntent)
}

fun addAudioMP3List(videoInfo: VideoInfo) {
    var formatId = ""
    var mP3FormatId = ""

    // The first m4a format decides the branch; its formatId is reused for all four mp3 entries.
    val m4aFormat = videoInfo.videoFormats?.find { it.ext == "m4a" }
    if (m4aFormat != null) {
        formatId = m4aFormat.formatId
    }
    val hasAudioContent = m4aFormat != null
    Timber.d("hasAudioContent : ${hasAudioContent}, m4aFormatId:${formatId}")
    if (hasAudioContent) {
        MP3_List.forEach {
            // Estimated size is abr × duration / 8 × 1024, e.g. abr 128 and duration 200 give 3200
            // × 1024 = 3,276,800.
            val fileSize = ((it * videoInfo.duration / 8) * 1024)
            videoInfo.videoFormats?.add(
                VideoFormat(
                    formatId = formatId,
                    ext = "mp3",
                    abr = it,
                    fileSize = fileSize.toLong()
                )
            )
        }
    } else {
        // Used only when no m4a exists; the mp3 entries then point at the first mp4 format's id.
        val mp4Format = videoInfo.videoFormats?.find { it.ext == "mp4" }
        if (mp4Format != null) {
            println("it.formatId: ${mp4Format.formatId}")
            mP3FormatId = mp4Format.formatId
        }
        val hasVideoContent = mp4Format != null
        println("hasVideoContent : ${hasVideoContent}, mp3FormatId:${mP3FormatId}")
        if (hasVideoContent) {
            /**
             *  純影片
             *  mp4 影片 轉 mp3
             * */
            MP3_List.forEachIndexed { index, abrValue ->
                val fileSize = ((abrValue * videoInfo.duration / 8) * 1024)
                videoInfo.videoFormats?.add(
                    VideoFormat(
                        formatId = mP3FormatId,
                        ext = "mp3",
                        abr = abrValue,
                        fileSize = fileSize.toLong()
                    )
                )
            }
            /**
             * 去除 mp4 影片
             */
            videoInfo.videoFormats?.let {
                // The list holds at least the mp4 match here, so removeAt(0) never runs on an
                // empty list; it drops whichever entry is first.
                it.removeAt(0)
            }
        }
    }
}

fun killProcess(pid: String) {
    try {
        // isDigitsOnly returns true for an empty string, hence the blank check; a digit string
        // beyond Int range, such as "99999999999", makes toInt throw NumberFormatException, which
        // is caught and recorded.
        if (TextUtils.isDigitsOnly(pid) && !pid.isBlank()) {
            Process.killProcess(pid.toInt())
        }
    } catch (e: NumberFormatException) {
        FirebaseCrashlytics.getInstance().recordException(e)
        Timber.e(e)
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
        Timber.e(e)
    }
}

fun shareMultipleFile(context: Context, filePath: String) {
    try {

        // getUriForFile throws if the path is not covered by the app's fileprovider configuration;
        // that exception is caught below and only logged.
        val fileUri = FileProvider.getUriForFile(
            context,
            BuildConfig.APPLICATION_ID + ".fileprovider",
            File(filePath)
        )

        /**
         * 自訂圖檔
         */
        val imageUri = FileProvider.getUriForFile(
            context,
            BuildConfig.APPLICATION_ID + ".fileprovider",
            getShareImageFile()
        )

        val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
        // The shared image URI goes first, then the requested file.
        val shareFileList = ArrayList<Uri>().apply {
            add(imageUri)
            add(fileUri)
        }

        shareIntent.putParcelableArrayListExtra(
            Intent.EXTRA_STREAM,
            shareFileList
        )

        shareIntent.type = "*/*"
        // Receivers get read access to both content URIs through this flag.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(shareIntent, "Share Sound File"))
    } catch (e: java.lang.Exception) {
        Timber.e(e)
    }
}

fun filterUrl(url: String): String {
    if (url.contains(SourceUrlPrefix.YOUTUBE.link)) {

        val filter = listOf("&pp", "&feature")
        // Tokens are tried in list order and the first one found decides the cut, e.g.
        // "watch?v=abc&pp=xyz" becomes "watch?v=abc".
        filter.forEach {
            val index = url.indexOf(it)
            if (index != -1) {
                return url.substring(0, index)
            }
        }

    }
    return url
}

/**
 * convert audio streams to valid formats
 */
fun filterFormatList(streamInfo: StreamInfo): List<VideoFormat> {

    // Keeps m4a audio streams in ascending bitrate; a stream with no format makes getFormat()!!
    // throw, and a missing content length becomes 0.
    var validAudioFormatList = streamInfo.audioStreams
        .filter {
            it.getFormat()!!.suffix.equals("m4a", true)
        }
        .sortedBy { it.bitrate }
        .map {
            VideoFormat(
                formatId = it.id,
                format = "",
                fileSize = it.itagItem?.contentLength ?: 0,
                url = it.content,
                ext = it.format?.suffix ?: "",
                abr = it.averageBitrate
            )
        }

    // Keeps video-only mp4 streams with a nonzero height, ascending by bitrate.
    val validMp4Formats = streamInfo.videoOnlyStreams
        .filter {
            it.getFormat()!!.suffix.equals("mp4", true) && it.getHeight() != 0
        }
        .sortedBy { it.bitrate }
        .map {
            VideoFormat(
                formatId = it.id,
                format = "",
                width = it.width,
                height = it.height,
                fps = it.fps.toFloat(),
                ext = it.format?.suffix ?: "",
                fileSize = it.itagItem?.contentLength ?: 0,
                url = it.content
            )
        }

    // The result lists all audio entries before all video entries, each group in its bitrate
    // order.
    val filteredFormatList = mutableListOf<VideoFormat>().apply {
        if (validAudioFormatList.isNotEmpty()) {
            addAll(validAudioFormatList)
        }
        if (validMp4Formats.isNotEmpty()) {
            addAll(validMp4Formats)
        }
    }

    return filteredFormatList
}

fun showDialogFragmentAllowStateLoss(
    manager: FragmentManager?,
    dialogFragment: DialogFragment,
    tagName: String
): Boolean {
    manager?.let {
        if (!it.isDestroyed) {
            try {
                val fragmentTransaction = manager.beginTransaction()
                // Any fragment already under this tag is removed in the same transaction, so only
                // one dialog per tag is added.
                val preFragment = manager.findFragmentByTag(tagName)
                if (preFragment != null) fragmentTransaction.remove(preFragment)
                // commitAllowingStateLoss lets this run after state is saved; true means
                // committed, false means a null or destroyed manager or a caught exception.
                fragmentTransaction.add(dialogFragment, tagName).commitAllowingStateLoss()
                return true
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }
    return false
}

/**
 * Shows the playing overlay only when the item is current and visible,
 * and returns the position of the current item, or null otherwise.
 */
fun updatePlaying(
    bg: View,
    bar: View,
    mask: View,
    icon: View,
    position: Int,
    isPlaying: Boolean,
    isCurrent: Boolean,
    isVisible: Boolean
): Int? {
    val showPlaying = isCurrent && isVisible
    bg.visibility = if (showPlaying) View.VISIBLE else View.GONE
    bar.visibility = if (showPlaying) View.VISIBLE else View.GONE
    mask.visibility = if (showPlaying) View.VISIBLE else View.GONE
    icon.visibility = if (showPlaying) View.VISIBLE else View.GONE
    // The icon drawable follows isPlaying even when the icon is hidden.
    icon.setBackgroundResource(if (isPlaying) R.drawable.ic_pause_24_white else R.drawable.ic_play_24_white)
    // The position is returned for the current item even when it is not visible.
    return if (isCurrent) position else null
}
