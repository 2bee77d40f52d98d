/*
 * Loads Google Mobile Ads app-open and native ads, and limits a remove-ad dialog to once per
 * calendar day. Both loaders run only in the online build flavor and step through a list of ad
 * unit IDs. On a load failure they call themselves with the next index, and they pass the error to
 * the caller only after the last ID fails. canShowRemoveAdDialog reads the display time that
 * showRemoveAdDialog writes, so checking before showing keeps the dialog to one per day as judged
 * by isSameDay.
 */
package cc.elrotia.app.advertisement

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import cc.elrotia.BuildConfig
import cc.elrotia.app.repository.SharedPreferencesRepository
import cc.elrotia.app.ui.dialog.RemoveAdDialogFragment
import cc.elrotia.app.util.isSameDay
import cc.elrotia.app.util.showDialogFragmentAllowStateLoss
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import timber.log.Timber

/**
 * Checks that the remove-ad placement is enabled and the dialog has not been displayed yet today.
 * */
fun canShowRemoveAdDialog(pref: SharedPreferencesRepository): Boolean {
    // The REMOVE_AD_DIALOG_SHOWN flag defaults to true, so an unset key does not block the dialog.
    return if (pref.removeAdEnabled
        && pref.pref.getBoolean("REMOVE_AD_DIALOG_SHOWN", true)
    ) {
        val lastDisplayTime =
            pref.pref.getLong("REMOVE_AD_DIALOG_DISPLAY_TIME", 0L)
        // A stored time of 0 means the dialog was never shown; otherwise it is shown again only
        // once the last display falls on a different day than now.
        val needShowRemoveAdDialog = lastDisplayTime == 0L
                || !isSameDay(System.currentTimeMillis(), lastDisplayTime)
        if (!needShowRemoveAdDialog) {
            Timber.d("Only show once a day")
        }
        needShowRemoveAdDialog
    } else {
        Timber.d("RemoveAd placement is disable.")
        false
    }
}

fun getAppOpenAd(
    context: Context,
    loadCallback: AppOpenAd.AppOpenAdLoadCallback?,
    adIdIndex: Int = 0
) {
    // Ads are only loaded in the online flavor
    if (BuildConfig.FLAVOR != "online") return

    // adIdIndex must lie within appOpenAdIds or this lookup throws; the default 0 starts at the
    // first ID.
    val adId = appOpenAdIds[adIdIndex]
    val adLoadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
        /**
         * Called when an app open ad has loaded.
         * @param ad the loaded app open ad.
         */
        override fun onAdLoaded(ad: AppOpenAd) {
            loadCallback?.onAdLoaded(ad)
        }

        /**
         * Called when an app open ad has failed to load.
         * @param loadAdError the error.
         */
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            // With three IDs, failures at index 0 and 1 retry with 1 and 2; a failure at 2 reports
            // that last error to loadCallback.
            if (adIdIndex + 1 < appOpenAdIds.size) {
                getAppOpenAd(context, loadCallback, adIdIndex + 1)
            } else {
                loadCallback?.onAdFailedToLoad(loadAdError)
            }
        }
    }

    // Request an ad.
    AppOpenAd.load(
        context, adId, AdRequest.Builder().build(),
        AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, adLoadCallback
    )
}

fun Fragment.getNativeAd(
    onLoadedCallback: NativeAd.OnNativeAdLoadedListener?,
    onFailedCallback: AdListener?,
    adIdList: List<String>,
    adIdIndex: Int = 0
) {
    // When the fragment is not attached to an activity, nothing is loaded and no callback runs.
    activity?.apply {
        getNativeAd(this, onLoadedCallback, onFailedCallback, adIdList, adIdIndex)
    }
}

fun getNativeAd(
    activity: Activity,
    onLoadedCallback: NativeAd.OnNativeAdLoadedListener?,
    onFailedCallback: AdListener?,
    adIdList: List<String>,
    adIdIndex: Int = 0
) {
    // Ads are only loaded in the online flavor
    if (BuildConfig.FLAVOR != "online") return

    // An empty adIdList makes this lookup throw.
    val adId = adIdList[adIdIndex]
    val adLoader = AdLoader.Builder(activity, adId)
        .forNativeAd(object : NativeAd.OnNativeAdLoadedListener {
            override fun onNativeAdLoaded(nativeAd: NativeAd) {
                // An ad that arrives after the activity is destroyed is released here and never
                // reaches onLoadedCallback.
                if (activity.isDestroyed) {
                    nativeAd.destroy()
                    return
                }
                onLoadedCallback?.onNativeAdLoaded(nativeAd)
            }
        })
        .withAdListener(object : AdListener() {
            /**
             * Called when an ad request failed.
             * @param adError the error that occurred, contains an error code and message.
             */
            override fun onAdFailedToLoad(adError: LoadAdError) {
                if (adIdIndex + 1 < adIdList.size) {
                    getNativeAd(
                        activity,
                        onLoadedCallback,
                        onFailedCallback,
                        adIdList,
                        adIdIndex + 1
                    )
                } else {
                    onFailedCallback?.onAdFailedToLoad(adError)
                }
            }
        })
        .withNativeAdOptions(
            NativeAdOptions.Builder().build()
        )
        .build()
    adLoader.loadAd(AdRequest.Builder().build())
}

fun showRemoveAdDialog(manager: FragmentManager?, pref: SharedPreferencesRepository) {
    val currentTime = System.currentTimeMillis()
    // The time is saved before the dialog is shown, so canShowRemoveAdDialog returns false for the
    // rest of the day even if the dialog never appears.
    pref.pref.edit()
        .putLong("REMOVE_AD_DIALOG_DISPLAY_TIME", currentTime)
        .apply()

    showDialogFragmentAllowStateLoss(
        manager,
        RemoveAdDialogFragment.newInstance("window_intro1"),
        "RemoveAdDialogFragment"
    )
}
