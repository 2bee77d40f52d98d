/*
 * Contract the Hilt component fulfils to inject a MoreGenreFragment.
 */
package cc.elrotia.app.ui.discover;

public interface MoreGenreFragment_GeneratedInjector {
    void injectMoreGenreFragment(MoreGenreFragment moreGenreFragment);
}
