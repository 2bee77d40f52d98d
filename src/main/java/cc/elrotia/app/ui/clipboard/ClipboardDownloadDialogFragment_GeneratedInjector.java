/*
 * Contract the Hilt component fulfils to inject a ClipboardDownloadDialogFragment.
 */
package cc.elrotia.app.ui.clipboard;

public interface ClipboardDownloadDialogFragment_GeneratedInjector {
    void injectClipboardDownloadDialogFragment(ClipboardDownloadDialogFragment clipboardDownloadDialogFragment);
}
