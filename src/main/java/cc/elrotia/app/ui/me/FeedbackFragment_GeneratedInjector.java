/*
 * Lets a Hilt component inject dependencies into a FeedbackFragment instance.
 */
package cc.elrotia.app.ui.me;

public interface FeedbackFragment_GeneratedInjector {
  void injectFeedbackFragment(FeedbackFragment unusedActivity);
}
