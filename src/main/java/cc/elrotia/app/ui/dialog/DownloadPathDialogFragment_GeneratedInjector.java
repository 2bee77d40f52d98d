/*
 * Contract the Hilt component fulfils to inject a DownloadPathDialogFragment.
 */
package cc.elrotia.app.ui.dialog;

public interface DownloadPathDialogFragment_GeneratedInjector {
    void injectDownloadPathDialogFragment(DownloadPathDialogFragment downloadPathDialogFragment);
}
