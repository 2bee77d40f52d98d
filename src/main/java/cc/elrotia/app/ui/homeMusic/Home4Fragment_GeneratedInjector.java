/*
 * Lets a Hilt component inject dependencies into a Home4Fragment instance.
 */
package cc.elrotia.app.ui.homeMusic;

public interface Home4Fragment_GeneratedInjector {
  void injectHome4Fragment(Home4Fragment unusedActivity);
}
