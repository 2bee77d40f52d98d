/*
 * Lets a Hilt component inject dependencies into a Search2Fragment instance.
 */
package cc.elrotia.app.ui.search;

public interface Search2Fragment_GeneratedInjector {
  void injectSearch2Fragment(Search2Fragment unusedActivity);
}
