/*
 * Lets a Hilt component inject dependencies into a HomeTabFragment instance.
 */
package cc.elrotia.app.ui.homeNew;

public interface HomeTabFragment_GeneratedInjector {
  void injectHomeTabFragment(HomeTabFragment unusedActivity);
}
