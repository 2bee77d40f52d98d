/*
 * Contract the Hilt component fulfils to inject a DefaultFormatDialogFragment.
 */
package cc.elrotia.app.ui.dialog;

public interface DefaultFormatDialogFragment_GeneratedInjector {
    void injectDefaultFormatDialogFragment(DefaultFormatDialogFragment defaultFormatDialogFragment);
}
