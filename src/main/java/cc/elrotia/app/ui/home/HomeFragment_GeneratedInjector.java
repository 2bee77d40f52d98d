/*
 * Lets a Hilt component inject dependencies into a HomeFragment instance.
 */
package cc.elrotia.app.ui.home;

public interface HomeFragment_GeneratedInjector {
  void injectHomeFragment(HomeFragment unusedActivity);
}
