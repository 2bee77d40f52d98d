/*
 * Contract the Hilt component fulfils to inject a WhatsNewDialogFragment.
 */
package cc.elrotia.app.ui.dialog;

public interface WhatsNewDialogFragment_GeneratedInjector {
    void injectWhatsNewDialogFragment(WhatsNewDialogFragment whatsNewDialogFragment);
}
