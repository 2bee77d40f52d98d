/*
 * Contract the Hilt component fulfils to inject an InitializingDialogFragment.
 */
package cc.elrotia.app.ui.dialog;

public interface InitializingDialogFragment_GeneratedInjector {
    void injectInitializingDialogFragment(InitializingDialogFragment initializingDialogFragment);
}
