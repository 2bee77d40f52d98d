/*
 * Contract the Hilt component fulfils to inject the dependencies of a
 * DownloadViaLinkBottomSheetDialogFragment.
 */
package cc.elrotia.app.ui.dialog;

public interface DownloadViaLinkBottomSheetDialogFragment_GeneratedInjector {
    void injectDownloadViaLinkBottomSheetDialogFragment(DownloadViaLinkBottomSheetDialogFragment downloadViaLinkBottomSheetDialogFragment);
}
