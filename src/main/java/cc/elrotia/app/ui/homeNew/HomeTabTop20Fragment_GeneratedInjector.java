/*
 * Lets a Hilt component inject dependencies into a HomeTabTop20Fragment instance.
 */
package cc.elrotia.app.ui.homeNew;

public interface HomeTabTop20Fragment_GeneratedInjector {
  void injectHomeTabTop20Fragment(HomeTabTop20Fragment unusedActivity);
}
