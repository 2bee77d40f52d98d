/*
 * Passes showTutorial a callback that either opens the what's-new dialog or sets needShowUpdate,
 * and may turn on the home tooltip. checkAppUpdateState runs as soon as showTutorial returns,
 * whether or not the callback has run.
 */
package cc.elrotia.app

import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.ui.dialog.WhatsNewDialogType
import cc.elrotia.app.util.safeNavigate

class SplashResultTutorialAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.showTutorial {
            // Flavor check, always true in this build
            if ("offline" == "offline") {
                // The dialog opens only while the stored value is below 30443 and no spotlight is
                // pending. Saving 30443 before navigating keeps it from opening again.
                if (activity.pref.pref.getInt("SHOWED_WHATSNEW_VERSION", 0) < 30443
                    && !activity.pref.isNeedShowSpotlight()
                ) {
                    activity.pref.pref.edit().putInt("SHOWED_WHATSNEW_VERSION", 30443).apply()
                    activity.navController.safeNavigate(
                        NavGraphDirections.actionGlobalOpenWhatnewDialog(
                            WhatsNewDialogType.UpdatedUser
                        )
                    )
                } else {
                    activity.needShowUpdate = true
                }
            }
            // The tooltip shows only while the HOME_PAGE_SHOW_TAP_2_DOWNLOAD key is absent from
            // sharedPref and no spotlight is pending.
            if ("HOME_PAGE_SHOW_TAP_2_DOWNLOAD" !in activity.sharedPref &&
                !activity.pref.isNeedShowSpotlight()
            ) {
                AppEventReporter2.tooltipEvent("show")
                activity.showToolTipViewModel.setShowToolTip(true)
            }
        }
        activity.checkAppUpdateState()
    }
}
