/*
 * Contract the Hilt component fulfils to inject a HomeMenuBottomSheetFragment.
 */
package cc.elrotia.app.ui.dialog;

public interface HomeMenuBottomSheetFragment_GeneratedInjector {
    void injectHomeMenuBottomSheetFragment(HomeMenuBottomSheetFragment homeMenuBottomSheetFragment);
}
