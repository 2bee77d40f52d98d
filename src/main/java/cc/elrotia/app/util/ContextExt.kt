/*
 * Small Context and ContentResolver helpers: a network check, a gate on the download library's
 * readiness flag, and a content observer registration. The JvmName twins expose the same calls to
 * Java as plain static functions that take the Context.
 */
package cc.elrotia.app.util

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Handler
import android.os.Looper

/**
 * True while the system reports an active network. Whether that network reaches the internet is
 * not checked.
 */
fun Context.hasNetworkToDownload(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // activeNetwork is null when no network is connected.
    return cm.activeNetwork != null
}

/**
 * The extension compiles to a static hasNetworkToDownload(Context), the same JVM signature as this
 * function. The JvmName keeps the two from clashing.
 */
@JvmName("hasNetworkToDownloadFor")
fun hasNetworkToDownload(context: Context): Boolean = context.hasNetworkToDownload()

/**
 * The download library is ready once YtInitWorker has unzipped it and stored IS_INITIALIZED in
 * the UI_PREF preferences (SharedPreferencesRepository.setInitialized). callback runs when it is
 * ready; onInitializing runs instead while it is not.
 */
fun Context.checkLibraryIsInitialized(callback: () -> Unit, onInitializing: () -> Unit) {
    // The file name and key must match what SharedPreferencesRepository writes. A missing flag
    // reads as false, so a fresh install goes to onInitializing.
    val initialized = getSharedPreferences("UI_PREF", Context.MODE_PRIVATE)
        .getBoolean("IS_INITIALIZED", false)
    if (initialized) callback() else onInitializing()
}

@JvmName("checkLibraryIsInitializedFor")
fun checkLibraryIsInitialized(
    context: Context,
    onInitialized: () -> Unit,
    onInitializing: () -> Unit
) = context.checkLibraryIsInitialized(onInitialized, onInitializing)

/**
 * Registers an observer for uri and its descendants; action runs on the main thread. The caller
 * keeps the returned observer to unregister it.
 */
fun ContentResolver.registerObserver(uri: Uri, action: (selfChange: Boolean) -> Unit): ContentObserver {
    // The Handler on the main looper makes onChange run on the main thread, whichever thread
    // called notifyChange.
    val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            action(selfChange)
        }
    }
    registerContentObserver(uri, true, observer)
    return observer
}
