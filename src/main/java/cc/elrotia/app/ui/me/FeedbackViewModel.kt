/*
 * Collects device details and sends them, together with the user's question and email, as one form
 * submission through the repository's feedback API, then publishes the outcome as a Boolean in
 * LiveData. submitFeedback does all of this in one coroutine on the IO dispatcher. It works out
 * the country, then the external storage figures, builds the field map, runs the call
 * synchronously, wraps the result in HttpResult and posts it. Observers of feedbackLiveData get
 * one value for each submission.
 */
package cc.elrotia.app.ui.me

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cc.elrotia.app.repository.FeedbackRepository
import cc.elrotia.app.repository.response.HttpResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.net.HttpURLConnection
import java.text.DecimalFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class FeedbackViewModel(private val repoFeedback: FeedbackRepository): ViewModel() {

    private val _feedback = MutableLiveData<Boolean>()
    /**
     * Values arrive through postValue because they are set from the IO thread: true only for an
     * HTTP 200 reply, false for any other code or any exception.
     */
    val feedbackLiveData: LiveData<Boolean>
        get() = _feedback

    fun submitFeedback(question: String, email: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The repository must hold a context before this runs; the !! otherwise throws inside
            // the coroutine.
            val appContext = repoFeedback.appContext!!

            // The SIM country is preferred; the locale country is the fallback.
            val simCountryIso: String = try {
                val tm = appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                tm.simCountryIso
            } catch (e: Exception) {
                // A failed SIM lookup is reported to Crashlytics and becomes an empty string, so
                // the locale fallback below is used.
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                ""
            }
            // Example: SIM "US" gives "us"; with no SIM and a default locale of en_US, the locale
            // branch also gives "us".
            val deviceCountry = if (!TextUtils.isEmpty(simCountryIso)) {
                simCountryIso.lowercase(Locale.getDefault())
            } else {
                Locale.getDefault().country.lowercase(Locale.ROOT)
            }

            var availableMemory = ""
            // Storage counts as available only when it is mounted and its root exists or can be
            // created.
            val isStorageAvailable = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val file = File(Environment.getExternalStorageDirectory().path)
                file.exists() || file.mkdirs()
            } else {
                false
            }
            // availableMemory stays empty when storage is unavailable, when the flag is still 1,
            // or when the path is missing.
            if (isStorageAvailable) {
                val sharedPreferences = appContext.getSharedPreferences("UI_PREF", Context.MODE_PRIVATE)
                // The flag is 1 while the storage is queried and 2 afterwards, so a query
                // that failed before is not tried again.
                if (sharedPreferences.getInt("get_memory_error", 0) != 1) {
                    val path = Environment.getExternalStorageDirectory().path
                    if (!TextUtils.isEmpty(path) && File(path).exists()) {
                        sharedPreferences.edit().putInt("get_memory_error", 1).apply()
                        val fs = StatFs(path)
                        val blockSize = fs.blockSizeLong
                        val availableBlocks = fs.availableBlocksLong
                        val blockCount = fs.blockCountLong
                        val format = DecimalFormat("0.0")
                        val megabyte = 1048576f
                        // Example: block size 4096 and 2,621,440 available blocks multiply as
                        // Longs to 10,737,418,240 bytes, and the Float division by 1048576 gives
                        // "10240.0" for the free part.
                        availableMemory = format.format(availableBlocks * blockSize / megabyte) + "/" +
                                format.format(blockSize * blockCount / megabyte) + "MB"
                        // The flag reaches 2 only after the StatFs query and formatting finish.
                        sharedPreferences.edit().putInt("get_memory_error", 2).apply()
                    }
                }
            }
            Timber.d("device country: $deviceCountry, storage: $availableMemory")

            // Form fields of the feedback submission.
            val data = hashMapOf<String, String>()
            data["entry.1505279256"] = question
            data["entry.1558582620"] = email
            data["entry.1757990235"] = Build.MODEL
            data["entry.544537840"] = Build.VERSION.RELEASE
            data["entry.1259983607"] = "3.4.4.3_elrotia"
            data["entry.1884707874"] = deviceCountry
            data["entry.98602910"] = availableMemory

            val submitResult = try {
                // execute() blocks this IO thread until the reply arrives, and any exception it
                // throws is turned into HttpResult.Error.
                val response = repoFeedback.feedbackApi.submitFeedback(data).execute()
                // Only the status code is kept, so a reply with a non-200 code still counts as
                // Success at this point.
                HttpResult.Success(response.raw().code)
            } catch (e: Exception) {
                Timber.d("Exception: $e")
                HttpResult.Error(e)
            }

            when (val result = submitResult) {
                is HttpResult.Success -> {
                    // Only an exact 200 posts true; any other code, 204 for example, posts false.
                    if (result.result == HttpURLConnection.HTTP_OK) {
                        _feedback.postValue(true)
                    } else {
                        _feedback.postValue(false)
                    }
                }
                is HttpResult.Error -> {
                    _feedback.postValue(false)
                }
            }
        }
    }
}
