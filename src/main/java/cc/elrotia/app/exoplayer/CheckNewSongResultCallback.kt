/*
 * Runs once the device music source reports whether it is ready, and compares its local songs with
 * previously stored library records to announce newly added songs. Songs whose paths
 * isSelfAppDownloadFile rejects are appended to the shared otherAppLibrarySongs list. The
 * difference against originLibraryRecordList is written into the shared diffList reference, so the
 * caller can read both lists afterwards. When that difference is non-empty, one push notification
 * opens MainActivity with the newest song's path. The records reference must be filled first, for
 * example by loadOriginLibraryRecords, or no difference is computed.
 */
package cc.elrotia.app.exoplayer

import android.app.PendingIntent
import android.content.Intent

import cc.elrotia.R
import cc.elrotia.app.MainActivity
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.util.isSelfAppDownloadFile
import cc.elrotia.app.util.showCommonPushNotification
import cc.elrotia.app.vo.LibraryMedia

import kotlin.jvm.internal.Ref

import timber.log.Timber

/**
 * 检查是否有新歌曲
 */
internal class CheckNewSongResultCallback(
    private val services: MusicServices,
    private val otherAppLibrarySongs: MutableList<LibraryMedia>,
    private val originLibraryRecordList: Ref.ObjectRef<List<LibraryMedia>>,
    private val diffList: Ref.ObjectRef<List<LibraryMedia>>
) : (Boolean) -> Unit {
    override fun invoke(
        isInitialized: Boolean
    ) {
        Timber.d("checkNewSong isInitialized:$isInitialized")
        // When the source is not initialized nothing runs, and newSongChecking keeps its current
        // value.
        if (isInitialized) {
            val allLibraryList = services.deviceMusicSource.allLocalMedia
            Timber.d("allLibraryList size:${allLibraryList.size}")

            allLibraryList.forEach {
                if (!isSelfAppDownloadFile(it.filePath)) {
                    otherAppLibrarySongs.add(LibraryMedia(0, it.id, it.title, it.filePath, it.lastModified))
                }
            }
            Timber.d("otherAppLibrarySongs size:${otherAppLibrarySongs.size}")

            // With no stored records, diffList is left as it was, so an empty record table
            // produces no notification unless diffList already held entries.
            if (originLibraryRecordList.element.isNotEmpty()) {
                diffList.element = services.deviceMusicSource.extractMediaDiffList(
                    originLibraryRecordList.element, otherAppLibrarySongs
                )
            }
            Timber.d("diffList size:${diffList.element.size}")
            if (diffList.element.isNotEmpty()) {
                val singleSong: LibraryMedia =
                    if (diffList.element.size > 1) {
                        // Sorting by descending id and taking the first element picks the largest
                        // id; ids 3, 7 and 5 give the song with id 7.
                        diffList.element.sortedWith { song, song2 ->
                            when {
                                song.id > song2.id ->  -1
                                song.id == song2.id -> 0
                                else -> 1
                            }
                        }.first()
                    } else {
                        diffList.element.first()
                    }
                Timber.d("song title: ${singleSong.title}")
                val openAppWhenTapNotification =
                    Intent(services.applicationContext, MainActivity::class.java).apply {
                        putExtra("key_arg_new_songs_path", singleSong.filePath)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the
                // same request code 11, so tapping delivers the latest path.
                val pendingIntent =
                    PendingIntent.getActivity(
                        services.applicationContext, 11, openAppWhenTapNotification,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )

                val size = diffList.element.size
                // The title count is capped: 150 new songs give "99+", and 12 give "12".
                val num = if (size > 99) "99+" else size.toString()
                val title = String.format(
                    services.applicationContext.getString(R.string.new_songs_notification_title),
                    num
                )
                val content = singleSong.title

                AppEventReporter2.sendEvent("audio_add", mapOf("audio_add" to "show"))
                showCommonPushNotification(
                    services.applicationContext, 11000, title, content, pendingIntent
                )
            }
            // Cleared only on the initialized path, after any notification has been shown.
            services.newSongChecking = false
            Timber.d("===checkNewSong end===")
        }
    }
}
