/*
 * Lets a Hilt component inject dependencies into a MeFragment instance.
 */
package cc.elrotia.app.ui.me;

public interface MeFragment_GeneratedInjector {
  void injectMeFragment(MeFragment unusedActivity);
}
