package cc.elrotia.app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import cc.elrotia.BuildConfig
import cc.elrotia.R
import cc.elrotia.app.advertisement.AppOpenManager
import cc.elrotia.app.repository.SharedPreferencesRepository
import com.google.firebase.FirebaseApp
import dagger.hilt.android.HiltAndroidApp
import timber.log.Timber
import javax.inject.Inject

/**
 * Process-wide mutable list that starts empty; every caller in the process shares the same
 * contents.
 */
val regexList = mutableListOf<String>()

/**
 * The application. Hilt_App injects it before onCreate; WorkManager builds its workers through the
 * injected HiltWorkerFactory, because the manifest removes WorkManager's default initializer.
 */
@HiltAndroidApp
class App : Hilt_App(), Configuration.Provider {
    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    @Inject
    lateinit var pref: SharedPreferencesRepository

    lateinit var appOpenManager: AppOpenManager

    override fun onCreate() {
        super.onCreate()
        // From res/values/firebase.xml; a no-op where FirebaseInitProvider has done it already.
        FirebaseApp.initializeApp(this)
        if (BuildConfig.DEBUG) {
            Timber.plant(Timber.DebugTree())
        }
        // The dark-mode choice ("DARK_MODE", toggled by changeTheme) holds from the first screen on.
        AppCompatDelegate.setDefaultNightMode(
            if (pref.isDarkMode()) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        )
        // Download and reminder notifications post to "id_download"; the player creates its own
        // "music" channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "id_download",
                getString(R.string.download),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
        appOpenManager = AppOpenManager(this)
    }

    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()
}
