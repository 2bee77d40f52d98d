/*
 * Lets a Hilt component inject dependencies into a Home5Fragment instance.
 */
package cc.elrotia.app.ui.homeMusic;

public interface Home5Fragment_GeneratedInjector {
  void injectHome5Fragment(Home5Fragment unusedActivity);
}
