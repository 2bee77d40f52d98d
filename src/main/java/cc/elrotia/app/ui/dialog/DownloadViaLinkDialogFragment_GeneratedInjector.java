/*
 * Contract the Hilt component fulfils to inject a DownloadViaLinkDialogFragment.
 */
package cc.elrotia.app.ui.dialog;

public interface DownloadViaLinkDialogFragment_GeneratedInjector {
    void injectDownloadViaLinkDialogFragment(DownloadViaLinkDialogFragment downloadViaLinkDialogFragment);
}
