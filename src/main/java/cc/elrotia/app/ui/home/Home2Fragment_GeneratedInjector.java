/*
 * Lets a Hilt component inject dependencies into a Home2Fragment instance.
 */
package cc.elrotia.app.ui.home;

public interface Home2Fragment_GeneratedInjector {
  void injectHome2Fragment(Home2Fragment unusedActivity);
}
