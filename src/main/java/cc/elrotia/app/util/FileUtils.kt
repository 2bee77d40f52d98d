/*
 * Helpers that name, locate, delete and register downloaded media files, plus a few small checks.
 * Filenames come from createFilename, which cleans the title with buildName and may append a
 * quality tag. checkMediaFile and getFileFromRecord build those names and probe the public folder
 * first, then fall back to the app-private folder. Audio deletion and ringtone setting go through
 * the content resolver, mostly matching rows on the DATA path column. Failed file deletions are
 * logged and reported to Crashlytics rather than thrown.
 */
package cc.elrotia.app.util

import android.content.ContentValues
import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

import cc.elrotia.app.vo.DownloadRecord
import cc.elrotia.app.vo.VideoFormat
import cc.elrotia.app.vo.VideoInfo

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.Calendar

import timber.log.Timber

/**
 * Legacy name form with no quality tag: title "My Song" and ext "mp3" give "My Song.mp3".
 * getFileFromRecord still probes this form.
 */
fun oldCreateFilenameWithExt(title: String, ext: String) = "${buildName(title)}.${ext}"

/**
 * The match ignores case, and a null receiver gives false.
 */
fun String?.isVideo() = "mp4".equals(this, true) || "webm".equals(this, true)

/**
 * Case-insensitive match on the three listed audio extensions only.
 */
fun isAudio(extension: String) = "m4a".equals(extension, true) || "mp3".equals(extension, true) || "opus".equals(extension, true)

/**
 * This is a substring match, so the prefix may appear anywhere in the URL. A null URL gives false.
 */
fun isYoutubeUrl(url: String?) =
    (url?.contains(SourceUrlPrefix.YOUTUBE.link) == true || url?.contains(SourceUrlPrefix.YOUTUBE_APP.link) == true)

/**
 * True when the path lies under the public download folder. Calling this also creates that folder
 * if it is missing.
 */
fun isSelfAppDownloadFile(filePath: String) =
    filePath.startsWith(getPublicFolder().absolutePath)

fun getDownloadDir(context: Context): File {
    // The default of 1 selects the public folder. Any other stored value selects the app-private
    // one.
    val type = context.getSharedPreferences("UI_PREF", Context.MODE_PRIVATE)
        .getInt("DOWNLOAD_FOLDER_TYPE", 1)

    return if (type == 1) {
        getPublicFolder()
    } else {
        getPrivateFolder(context)
    }
}

fun checkMediaFile(context: Context, info: VideoInfo, videoFormat: VideoFormat): File {
    val filename = createFilename(
        title = info.title,
        extension = videoFormat.ext,
        qualityStr = StringBuilder().apply {
            // Height 0 is treated as audio-only. An abr of 128 gives "128K", while a height of 720
            // gives "720P", producing "Song (720P).mp4".
            if (videoFormat.height == 0) {
                append(videoFormat.abr)
                append('K')
            } else {
                append(videoFormat.height)
                append('P')
            }
        }.toString()
    )

    val file = File(getPublicFolder(), filename)
    val fileElrotia15 = File(getPrivateFolder(context), filename)

    // The private-folder file is returned even when it does not exist, so callers must check
    // exists() themselves.
    return if (file.exists()) file else {
        fileElrotia15
    }
}

fun getFileFromRecord(context: Context, record: DownloadRecord): File {
    // Candidates are probed in this order: the legacy name in the public folder, the
    // quality-tagged name in the public folder, then the quality-tagged name in the private
    // folder. The last one is returned whether it exists or not.
    var file: File? = File(getPublicFolder(), oldCreateFilenameWithExt(record.title, record.fileExtension))
    if (file?.exists() != true) {
        file = null
    }
    // 备份思路
    if (file == null) {

        val file15 = File(getPublicFolder(), createFilename(record.title, record.fileExtension, record.getQualityString()))
        file = file15
        val fileElrotia15 = File(getPrivateFolder(context), createFilename(record.title, record.fileExtension, record.getQualityString()))
        if (!file15.exists()) {
            file = fileElrotia15
        }
    }

    return file!!
}

fun getPrivateFolder(context: Context): File {
    return File(
        context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
        "elrotia"
    ).apply {
        // mkdir creates only this last level, so it relies on the parent download directory
        // already existing.
        if (!exists()) mkdir()
    }
}

fun getPublicFolder(): File {
    return File(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
        "elrotia"
    ).apply {
        if (!exists()) mkdir()
    }
}

fun getShareImageFile(): File {
    val sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
    val dir = File(sdCard, "elrotia")
    if (!dir.exists()) {
        dir.mkdir()
    }
    // Only the path is built here. The image file itself is not created.
    return File(dir.absolutePath, "app_share_ad_image.png")
}

fun deleteAudio(context: Context, path: String?) {
    Timber.d("deleteAudio path:" + path)
    // A null or empty path is a no-op.
    if (path.isNullOrEmpty()) return

    context.contentResolver.apply {
        val deleteRows = delete(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Audio.Media.DATA + "=?",
            arrayOf(path)
        )

        Timber.d("deleteRows:" + deleteRows)
        // The file is deleted directly only when the MediaStore had no row for the path. If a row
        // was removed, the file itself is not touched here.
        if (deleteRows == 0) {
            try {
                val file = File(path)
                file.delete()
            } catch (e: SecurityException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Timber.e(e)
            } catch (e: IOException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Timber.e(e)
            }
        }
    }
}


fun deleteAudioWithContentUri(context: Context, contentUri: Uri) {
    Timber.d("deleteAudioWithContentUri contentUri:" + contentUri)
    if (contentUri.toString().isNullOrEmpty()) return

    context.contentResolver.apply {
        // With no selection, every row the URI addresses is deleted. The row count is only logged.
        val deleteRows = delete(contentUri, null, null)
        Timber.d("deleteAudioWithContentUri row:" + deleteRows)
    }
}

@Suppress("SameParameterValue")
fun createFilename(title: String, extension: String, qualityStr: String?): String {
    // A null quality falls back to the legacy form. Otherwise the result looks like "Title
    // (720P).mp4", and both forms pass the title through buildName.
    if (qualityStr == null) return oldCreateFilenameWithExt(title, extension)
    return "${buildName(title)} ($qualityStr).${extension}"
}

/**
 * 生成安全、无特殊字符的文件名
 *
 * 功能说明：
 * - 去除文件名中的非法字符（如 \ / : * ? " < > |）
 * - 保留 Unicode 字符（支持多语言），例如阿拉伯语、日语、韩语等
 * - 限制文件名长度
 * - 替换非法字符为下划线
 */
@Suppress("NAME_SHADOWING")
fun buildName(title: String): String {
    // 将路径分隔符替换为下划线，增强安全性（跨平台兼容）
    val title = title.replace(System.getProperty("file.separator") ?: "/", "_", true)

    // 定义需要替换的非法文件名字符正则
    val validUnicodeRegex = "[\\\\/&:*#?\"<>|%]".toRegex()
    // Each listed character becomes one underscore, so "a:b?c" becomes "a_b_c" and the length
    // stays the same.
    val filtered = title.replace(validUnicodeRegex, "_")
    // 不属于字母、数字、标点、空格等的字符也替换为下划线
    val filtered1 ="[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\s]".toRegex()
    .replace(filtered, "_")

    val maxLen = 90
    // Titles shorter than 90 characters pass unchanged. A 95-character title is cut to its first
    // 90, before callers append the quality tag and extension.
    return if(filtered1.length < maxLen) {
        filtered1
    } else {
        filtered1.substring(0, maxLen)
    }
}



/**
 * Sets the file as the default ringtone. The file is looked up in (or inserted into) the
 * MediaStore and marked as a ringtone.
 *
 * @param context the application's environment.
 * @param file the file to set as a ringtone.
 * @return `true` if the file is set as a ringtone.
 */
fun setRingtone(context: Context, file: File): Boolean {
    val resolver = context.contentResolver
    val values = ContentValues()
    values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true)
    // Returns false when the platform gives no content URI for this path.
    val uri = MediaStore.Audio.Media.getContentUriForPath(file.absolutePath) ?: return false
    val filter = MediaStore.Audio.Media.DATA + "=? "
    val filterArgs = arrayOf(file.absolutePath)
    // An existing MediaStore row for the path is reused. Otherwise a row is inserted, but only if
    // the file exists, and the function returns false if it does not.
    var newUri = context.contentResolver.query(
        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
        arrayOf(MediaStore.Audio.Media._ID),
        filter,
        filterArgs,
        null
    ).use { cursor ->
        if (cursor != null && cursor.moveToFirst()) {
            // The first matching row's id forms the URI that later becomes the default ringtone.
            val id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))
            cursor.close()
            Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "$id")
        } else {
            if (file.exists()) {
                val newValues = ContentValues()
                newValues.put(MediaStore.Audio.Media.DATA, file.absolutePath)

                context.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, newValues)
            } else {
                null
            }
        }
    } ?: return false
    // Reaching this line means newUri is non-null, since a missing file or a failed insert
    // returned false above. The IS_RINGTONE flag is written to rows whose DATA equals this path.
    resolver.update(uri, values, MediaStore.MediaColumns.DATA + " = ?", arrayOf(file.absolutePath))
    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri)
    // Success is judged by reading the default ringtone back and comparing it with the URI just
    // set.
    return (newUri == RingtoneManager.getActualDefaultRingtoneUri(context,
        RingtoneManager.TYPE_RINGTONE))
}




fun Context.createCacheInfo(url: String): File {
    // The same URL always maps to the same cache file, named as 32 hex characters followed by
    // ".json.info".
    return File(cacheDir, "${md5(url)}.json.info")
}

private fun md5(s: String) =
    MessageDigest.getInstance("MD5").digest(s.toByteArray())
        .fold(StringBuilder()) { mdStr, byte -> mdStr.append("%02x".format(byte))
        }.toString()

/**
 * Compares calendar days in the device's default time zone. For example, 23:59 and 00:01 of the
 * next day give false, though they are only two minutes apart.
 */
fun isSameDay(time1: Long, time2: Long): Boolean {
    // 使用 Calendar 来设置时间并比较日期
    val calendar1 = Calendar.getInstance().apply { timeInMillis = time1 }
    val calendar2 = Calendar.getInstance().apply { timeInMillis = time2 }

    return calendar1[Calendar.DAY_OF_YEAR] == calendar2[Calendar.DAY_OF_YEAR] && calendar1[Calendar.YEAR] == calendar2[Calendar.YEAR]
}
