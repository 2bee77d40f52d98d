/*
 * Contract the Hilt component fulfils to inject an AppExitBottomSheetDialogFragment.
 */
package cc.elrotia.app.ui.dialog;

public interface AppExitBottomSheetDialogFragment_GeneratedInjector {
    void injectAppExitBottomSheetDialogFragment(AppExitBottomSheetDialogFragment appExitBottomSheetDialogFragment);
}
