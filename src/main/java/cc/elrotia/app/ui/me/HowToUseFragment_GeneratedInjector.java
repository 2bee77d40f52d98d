/*
 * Lets a Hilt component inject dependencies into a HowToUseFragment instance.
 */
package cc.elrotia.app.ui.me;

public interface HowToUseFragment_GeneratedInjector {
  void injectHowToUseFragment(HowToUseFragment unusedActivity);
}
