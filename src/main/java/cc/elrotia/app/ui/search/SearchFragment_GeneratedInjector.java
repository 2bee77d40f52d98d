/*
 * Lets a Hilt component inject dependencies into a SearchFragment instance.
 */
package cc.elrotia.app.ui.search;

public interface SearchFragment_GeneratedInjector {
  void injectSearchFragment(SearchFragment unusedActivity);
}
