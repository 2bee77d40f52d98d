/*
 * Contract the Hilt component fulfils to inject the dependencies of a
 * DownloadedFileMoreOptionDialogFragment.
 */
package cc.elrotia.app.ui.download;

public interface DownloadedFileMoreOptionDialogFragment_GeneratedInjector {
    void injectDownloadedFileMoreOptionDialogFragment(DownloadedFileMoreOptionDialogFragment downloadedFileMoreOptionDialogFragment);
}
