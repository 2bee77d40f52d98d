/*
 * Contract the Hilt component fulfils to inject a DownloadFragment.
 */
package cc.elrotia.app.ui.download;

public interface DownloadFragment_GeneratedInjector {
    void injectDownloadFragment(DownloadFragment downloadFragment);
}
