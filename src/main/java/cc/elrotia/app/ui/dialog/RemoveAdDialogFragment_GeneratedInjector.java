/*
 * Contract the Hilt component fulfils to inject a RemoveAdDialogFragment.
 */
package cc.elrotia.app.ui.dialog;

public interface RemoveAdDialogFragment_GeneratedInjector {
    void injectRemoveAdDialogFragment(RemoveAdDialogFragment removeAdDialogFragment);
}
