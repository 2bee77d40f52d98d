/*
 * Contract the Hilt component fulfils to inject a ForceUpdateDialogFragment.
 */
package cc.elrotia.app.ui.dialog;

public interface ForceUpdateDialogFragment_GeneratedInjector {
    void injectForceUpdateDialogFragment(ForceUpdateDialogFragment forceUpdateDialogFragment);
}
