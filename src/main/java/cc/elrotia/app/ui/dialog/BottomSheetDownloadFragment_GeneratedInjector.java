/*
 * Contract the Hilt component fulfils to inject a BottomSheetDownloadFragment.
 */
package cc.elrotia.app.ui.dialog;

public interface BottomSheetDownloadFragment_GeneratedInjector {
    void injectBottomSheetDownloadFragment(BottomSheetDownloadFragment bottomSheetDownloadFragment);
}
