/*
 * Contract the Hilt component fulfils to inject a PromotedFeedbackDialogFragment.
 */
package cc.elrotia.app.ui.dialog;

public interface PromotedFeedbackDialogFragment_GeneratedInjector {
    void injectPromotedFeedbackDialogFragment(PromotedFeedbackDialogFragment promotedFeedbackDialogFragment);
}
