/*
 * Contract the Hilt component fulfils to inject a TopArtistListFragment.
 */
package cc.elrotia.app.ui.discover;

public interface TopArtistListFragment_GeneratedInjector {
    void injectTopArtistListFragment(TopArtistListFragment topArtistListFragment);
}
