/*
 * Lets a Hilt component inject dependencies into a Home3Fragment instance.
 */
package cc.elrotia.app.ui.homeNew;

public interface Home3Fragment_GeneratedInjector {
  void injectHome3Fragment(Home3Fragment unusedActivity);
}
